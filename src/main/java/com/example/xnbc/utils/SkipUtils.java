package com.example.xnbc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.xnbc.activity.MineCollectActivity;
import com.example.xnbc.activity.MineContactActivity;
import com.example.xnbc.activity.MineContactMeActivity;
import com.example.xnbc.activity.SearchInvestActivity;
import com.example.xnbc.activity.SearchInvestDetailActivity;
import com.example.xnbc.activity.SearchProjectActivity;
import com.example.xnbc.activity.SearchProjectDetailActivity;
import com.example.xnbc.activity.SearchServerActivity;
import com.example.xnbc.activity.SearchServerDetailActivity;
import com.example.xnbc.root.ServerCateRoot;

/**
 * Opens the screens, putting in the extras each one reads.
 */
public class SkipUtils {

    /** A list screen with a keyword ("name") and a category ("bean"), either of which may be empty. */
    private static void toList(Context context, Class<?> screen, String name, ServerCateRoot.DataBean bean) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("name", name);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /** A detail screen for the record "id", titled "name". */
    private static void toDetail(Activity activity, Class<?> screen, String id, String name) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    public static void toSearchInvestActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, SearchInvestActivity.class, name, bean);
    }

    public static void toSearchProjectActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, SearchProjectActivity.class, name, bean);
    }

    public static void toSearchServerActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, SearchServerActivity.class, name, bean);
    }

    public static void toSearchInvestDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, SearchInvestDetailActivity.class, id, name);
    }

    public static void toSearchProjectDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, SearchProjectDetailActivity.class, id, name);
    }

    public static void toSearchServerDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, SearchServerDetailActivity.class, id, name);
    }

    public static void toMineCollectActivity(Context context) {
        context.startActivity(new Intent(context, MineCollectActivity.class));
    }

    public static void toMineContactActivity(Context context) {
        context.startActivity(new Intent(context, MineContactActivity.class));
    }

    public static void toMineContactMeActivity(Context context) {
        context.startActivity(new Intent(context, MineContactMeActivity.class));
    }
}
