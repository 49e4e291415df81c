/*
 * Shows text as a short toast through Toast.makeText with LENGTH_SHORT, in one call.
 */
package com.example.xnbc.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows short toasts. */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
