/* Stand-in for AutoLayout 1.4.x (com.zhy:autolayout, not served here): only the members this app calls. */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales a view's fixed pixel size, written for a design screen width, to the real screen width.
 * The design width comes from the application's manifest meta-data "design_width"; without it sizes
 * are left unchanged.
 */
public class AutoUtils {

    /** Layout params already scaled, so rebinding a recycled row does not scale it again. */
    private static final Set<ViewGroup.LayoutParams> SCALED =
            Collections.newSetFromMap(new WeakHashMap<ViewGroup.LayoutParams, Boolean>());
    /** Design width from the manifest, read once; 0 when absent. */
    private static Integer designWidth;

    /** Scales the view's own width and height where they are fixed (> 0); match/wrap sizes are kept. */
    public static void autoSize(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || SCALED.contains(lp)) {
            return;
        }
        int design = getDesignWidth(view.getContext());
        if (design <= 0) {
            return;
        }
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        if (lp.width > 0) {
            lp.width = Math.max(1, Math.round((float) lp.width * screenWidth / design));
        }
        if (lp.height > 0) {
            lp.height = Math.max(1, Math.round((float) lp.height * screenWidth / design));
        }
        SCALED.add(lp);
        view.setLayoutParams(lp);
    }

    private static synchronized int getDesignWidth(Context context) {
        if (designWidth == null) {
            int value = 0;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    value = meta.getInt("design_width", 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                value = 0;
            }
            designWidth = value;
        }
        return designWidth;
    }
}
