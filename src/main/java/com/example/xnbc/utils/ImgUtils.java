/*
 * Loads images into ImageViews through Glide with shared placeholder and error drawables, in a
 * standard and a square variant. Each view's R.id.tag_glide tag remembers the last source
 * requested, so string and file loads skip Glide when the view already holds that source; empty
 * paths or missing files set the error drawable directly without a request.
 */
package com.example.xnbc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.xnbc.GlideApp;
import com.example.xnbc.R;

import java.io.File;

public class ImgUtils {
    public static void loader(Context mContext, String path, ImageView view) {
        if (!TextUtils.isEmpty(path)) {
            // The tag is cleared before the request and set to the path after it, so it names only
            // the latest source; calling again with the same path into the same view does nothing.
            if (!path.equals(view.getTag(R.id.tag_glide))) {
                view.setTag(R.id.tag_glide, null);
                GlideApp.with(mContext)
                        .load(path)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder_error)
                        .into(view);
                view.setTag(R.id.tag_glide, path);
            }
        } else {
            view.setImageResource(R.drawable.ic_placeholder_error);
        }
    }
    /**
     * Resource overloads never skip: the tag is stored as an Integer, which never equals a String
     * path, so a later string load into this view always goes to Glide.
     */
    public static void loader(Context mContext, int path, ImageView view) {
        view.setTag(R.id.tag_glide, null);
        GlideApp.with(mContext)
                .load(path)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder_error)
                .into(view);
        view.setTag(R.id.tag_glide, path);
    }
    public static void loaderSquare(Context mContext, String path, ImageView view) {
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(R.drawable.ic_placeholder_square_error);
        } else {
            if (!path.equals(view.getTag(R.id.tag_glide))) {
                view.setTag(R.id.tag_glide, null);
                GlideApp.with(mContext)
                        .load(path)
                        .placeholder(R.drawable.ic_placeholder_square)
                        .error(R.drawable.ic_placeholder_square_error)
                        .into(view);
                view.setTag(R.id.tag_glide, path);
            }
        }
    }
    public static void loaderSquare(Context mContext, int path, ImageView view) {
        view.setTag(R.id.tag_glide, null);
        GlideApp.with(mContext)
                .load(path)
                .placeholder(R.drawable.ic_placeholder_square)
                .error(R.drawable.ic_placeholder_square_error)
                .into(view);
        view.setTag(R.id.tag_glide, path);
    }

    public static void loaderSquare(Context mContext, File file, ImageView view) {
        if (!file.exists()) {
            view.setImageResource(R.drawable.ic_placeholder_square_error);
        } else {
            // Files are matched by name only, so a different file whose name equals the last one
            // loaded into this view is not requested again.
            if (!(file.getName()).equals(view.getTag(R.id.tag_glide))) {
                view.setTag(R.id.tag_glide, null);
                GlideApp.with(mContext)
                        .load(file)
                        .placeholder(R.drawable.ic_placeholder_square)
                        .error(R.drawable.ic_placeholder_square_error)
                        .into(view);
                view.setTag(R.id.tag_glide, file.getName());
            }
        }
    }
    /**
     * Uses the same placeholders, error drawable and tag check as loader(String), and adds no
     * transformation of its own.
     */
    public static void loaderRadius(Context mContext, String path, ImageView view) {
        if (!TextUtils.isEmpty(path)) {
            if (!path.equals(view.getTag(R.id.tag_glide))) {
                view.setTag(R.id.tag_glide, null);
                GlideApp.with(mContext)
                        .load(path)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder_error)
                        .into(view);
                view.setTag(R.id.tag_glide, path);
            }
        } else {
            view.setImageResource(R.drawable.ic_placeholder_error);
        }
    }

    // 空实现
    public static void loadCirclePic(Context context, String url, ImageView targetView) {
    }
}
