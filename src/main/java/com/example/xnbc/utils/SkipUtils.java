/*
 * Starts each screen of the app with an explicit Intent and writes its extras under the string
 * keys that screen reads. Two private helpers cover the shared shapes: toList gives a list screen
 * a keyword and a category, and toDetail gives a detail screen a record id and a title. The other
 * methods build their Intent inline with one or two extras, or with none. Keys are plain literals
 * with no shared constants, so a key renamed here but not in the receiving screen arrives there as
 * a missing extra.
 */
package com.example.xnbc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.xnbc.activity.ExpertDetailActivity;
import com.example.xnbc.activity.ExpertListActivity;
import com.example.xnbc.activity.ForgetPwdActivity;
import com.example.xnbc.activity.GovernmentDetailActivity;
import com.example.xnbc.activity.GovernmentListActivity;
import com.example.xnbc.activity.HomeActivity;
import com.example.xnbc.activity.HomeNoticeDetailActivity;
import com.example.xnbc.activity.HomeSearchActivity;
import com.example.xnbc.activity.LoginActivity;
import com.example.xnbc.activity.MeetDetailActivity;
import com.example.xnbc.activity.MeetListActivity;
import com.example.xnbc.activity.MineAboutActivity;
import com.example.xnbc.activity.MineApplyExpertActivity;
import com.example.xnbc.activity.MineApplyExpertDetailActivity;
import com.example.xnbc.activity.MineApplyInvestActivity;
import com.example.xnbc.activity.MineApplyInvestDetailActivity;
import com.example.xnbc.activity.MineApplyInvestNextActivity;
import com.example.xnbc.activity.MineApplyProjectActivity;
import com.example.xnbc.activity.MineApplyProjectDetailActivity;
import com.example.xnbc.activity.MineApplyProjectNextActivity;
import com.example.xnbc.activity.MineApplyServerActivity;
import com.example.xnbc.activity.MineApplyServerDetailActivity;
import com.example.xnbc.activity.MineCancelActivity;
import com.example.xnbc.activity.MineCollectActivity;
import com.example.xnbc.activity.MineContactActivity;
import com.example.xnbc.activity.MineContactMeActivity;
import com.example.xnbc.activity.MineHistoryActivity;
import com.example.xnbc.activity.MineHistoryDetailActivity;
import com.example.xnbc.activity.MineInformationActivity;
import com.example.xnbc.activity.MineMsgActivity;
import com.example.xnbc.activity.MineMsgDetailActivity;
import com.example.xnbc.activity.MineSettingActivity;
import com.example.xnbc.activity.MineSuggestActivity;
import com.example.xnbc.activity.MyWebActivity;
import com.example.xnbc.activity.RegisterActivity;
import com.example.xnbc.activity.SearchInvestActivity;
import com.example.xnbc.activity.SearchInvestDetailActivity;
import com.example.xnbc.activity.SearchProjectActivity;
import com.example.xnbc.activity.SearchProjectDetailActivity;
import com.example.xnbc.activity.SearchServerActivity;
import com.example.xnbc.activity.SearchServerDetailActivity;
import com.example.xnbc.activity.SkillDetailActivity;
import com.example.xnbc.activity.SkillListActivity;
import com.example.xnbc.activity.SkillPublishActivity;
import com.example.xnbc.root.MineRoot;
import com.example.xnbc.root.ServerCateRoot;

/**
 * Opens the screens, putting in the extras each one reads.
 */
public class SkipUtils {

    /** A list screen with a keyword ("name") and a category ("bean"), either of which may be empty. */
    private static void toList(Context context, Class<?> screen, String name, ServerCateRoot.DataBean bean) {
        // The category goes through putExtra's Serializable overload, since
        // ServerCateRoot.DataBean implements Serializable; the receiver gets a deserialized copy,
        // not the caller's object.
        Intent intent = new Intent(context, screen);
        intent.putExtra("name", name);
        intent.putExtra("bean", bean);
        // No Intent flags are added, so how the new screen joins the back stack is left to its
        // launch mode.
        context.startActivity(intent);
    }

    /** A detail screen for the record "id", titled "name". */
    private static void toDetail(Activity activity, Class<?> screen, String id, String name) {
        // Example: toSkillDetailActivity(activity, "12", "Demo") arrives here with
        // SkillDetailActivity as the screen, so the Intent carries id "12" and name "Demo".
        Intent intent = new Intent(activity, screen);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * The three search list openers differ only in their target class; each passes name and bean
     * through toList unchanged.
     */
    public static void toSearchInvestActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, SearchInvestActivity.class, name, bean);
    }

    public static void toSearchProjectActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, SearchProjectActivity.class, name, bean);
    }

    public static void toSearchServerActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, SearchServerActivity.class, name, bean);
    }

    /**
     * Detail openers need an Activity because toDetail is declared to take one; id and name go
     * through unchanged.
     */
    public static void toSearchInvestDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, SearchInvestDetailActivity.class, id, name);
    }

    public static void toSearchProjectDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, SearchProjectDetailActivity.class, id, name);
    }

    public static void toSearchServerDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, SearchServerDetailActivity.class, id, name);
    }

    /**
     * GovernmentListActivity and MeetListActivity get the same list shape, so they also receive
     * "name" and "bean".
     */
    public static void toGovernmentListActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, GovernmentListActivity.class, name, bean);
    }

    public static void toGovernmentDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, GovernmentDetailActivity.class, id, name);
    }

    public static void toMeetListActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, MeetListActivity.class, name, bean);
    }

    public static void toMeetDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, MeetDetailActivity.class, id, name);
    }

    /**
     * Here "bean" holds a MineRoot.DataBean, a different type from the category that toList puts
     * under the same key, so code reading "bean" cannot assume a single type across screens.
     */
    public static void toMineApplyServerActivity(Context context, MineRoot.DataBean bean) {
        context.startActivity(new Intent(context, MineApplyServerActivity.class).putExtra("bean", bean));
    }

    /**
     * status is put as an int, so the receiver must read it as an int; read as another type, the
     * extra is not found and the reader's default applies.
     */
    public static void toMineApplyServerDetailActivity(Context context, int status) {
        context.startActivity(new Intent(context, MineApplyServerDetailActivity.class).putExtra("status", status));
    }

    public static void toMineApplyExpertActivity(Context context, MineRoot.DataBean bean) {
        context.startActivity(new Intent(context, MineApplyExpertActivity.class).putExtra("bean", bean));
    }

    public static void toMineApplyExpertDetailActivity(Context context, int status) {
        context.startActivity(new Intent(context, MineApplyExpertDetailActivity.class).putExtra("status", status));
    }

    public static void toMineMsgActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MineMsgActivity.class));
    }

    /**
     * MineMsgDetailActivity gets the same id and name pair as the other detail screens.
     */
    public static void toMineMsgDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, MineMsgDetailActivity.class, id, name);
    }

    public static void toMineAboutActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MineAboutActivity.class));
    }

    public static void toMineCancelActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MineCancelActivity.class));
    }

    public static void toMineSuggestActivity(Context context) {
        context.startActivity(new Intent(context, MineSuggestActivity.class));
    }

    /**
     * SkillListActivity gets the same keyword and category pair as the search lists.
     */
    public static void toSkillListActivity(Context context, String name, ServerCateRoot.DataBean bean) {
        toList(context, SkillListActivity.class, name, bean);
    }

    public static void toSkillDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, SkillDetailActivity.class, id, name);
    }

    public static void toSkillPublishActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SkillPublishActivity.class));
    }

    public static void toMineHistoryActivity(Context context) {
        context.startActivity(new Intent(context, MineHistoryActivity.class));
    }

    /**
     * Carries the record id together with an int status instead of toDetail's pair, so no "name"
     * extra is present.
     */
    public static void toMineHistoryDetailActivity(Activity activity, String id, int status) {
        activity.startActivity(new Intent(activity, MineHistoryDetailActivity.class).putExtra("id", id).putExtra("status", status));
    }

    /**
     * Each apply flow opens its form with a MineRoot.DataBean under "bean" and its detail screen
     * with an int under "status"; only the invest and project flows also have a Next screen that
     * takes a String under "json".
     */
    public static void toMineApplyInvestActivity(Context context, MineRoot.DataBean bean) {
        context.startActivity(new Intent(context, MineApplyInvestActivity.class).putExtra("bean", bean));
    }

    /**
     * The Next screen gets its input as one String under "json", not as a bean; whatever the
     * caller serialized is passed on as is.
     */
    public static void toMineApplyInvestNextActivity(Activity activity, String json) {
        activity.startActivity(new Intent(activity, MineApplyInvestNextActivity.class).putExtra("json", json));
    }

    public static void toMineApplyInvestDetailActivity(Context context, int status) {
        context.startActivity(new Intent(context, MineApplyInvestDetailActivity.class).putExtra("status", status));
    }

    public static void toMineApplyProjectActivity(Context context, MineRoot.DataBean bean) {
        context.startActivity(new Intent(context, MineApplyProjectActivity.class).putExtra("bean", bean));
    }

    public static void toMineApplyProjectNextActivity(Activity activity, String json) {
        activity.startActivity(new Intent(activity, MineApplyProjectNextActivity.class).putExtra("json", json));
    }

    public static void toMineApplyProjectDetailActivity(Context context, int status) {
        context.startActivity(new Intent(context, MineApplyProjectDetailActivity.class).putExtra("status", status));
    }

    /**
     * Unlike the other list screens, ExpertListActivity opens with no extras, so it gets no
     * keyword or category.
     */
    public static void toExpertListActivity(Context context) {
        context.startActivity(new Intent(context, ExpertListActivity.class));
    }

    public static void toExpertDetailActivity(Activity activity, String id, String name) {
        toDetail(activity, ExpertDetailActivity.class, id, name);
    }

    /**
     * Only "id" is sent; unlike toDetail, there is no "name" extra.
     */
    public static void toHomeNoticeDetailActivity(Context context, String id) {
        context.startActivity(new Intent(context, HomeNoticeDetailActivity.class).putExtra("id", id));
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

    public static void toLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * The target is HomeActivity, opened with no extras and no flags.
     */
    public static void toUIActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    /**
     * The caller's id goes under "id" and is the only extra.
     */
    public static void toRegisterActivity(Activity activity, String id) {
        activity.startActivity(new Intent(activity, RegisterActivity.class).putExtra("id", id));
    }

    public static void toForgetPwdActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPwdActivity.class));
    }

    /**
     * url and title pass unchanged under "url" and "title".
     */
    public static void toMyWebActivity(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, MyWebActivity.class).putExtra("url", url).putExtra("title", title));
    }

    public static void toHomeSearchActivity(Context context) {
        context.startActivity(new Intent(context, HomeSearchActivity.class));
    }

    public static void toSettingActivity(Context context) {
        context.startActivity(new Intent(context, MineSettingActivity.class));
    }

    /**
     * Uses the same "bean" key and MineRoot.DataBean type as the apply forms, so a caller holding
     * that object can open any of these screens with it.
     */
    public static void toMineInformationActivity(Context context, MineRoot.DataBean bean) {
        context.startActivity(new Intent(context, MineInformationActivity.class).putExtra("bean", bean));
    }
}
