/* Stand-in for LoadingDialog 1.x (com.xiasuhuei321:loadingdialog, not served here): only the members this app calls. */
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinning progress bar and a loading text. It cannot be dismissed by
 * touching outside; the back key closes it.
 */
public class LoadingDialog {

    private final Dialog dialog;
    private final TextView textView;
    // Kept for the library's loadSuccess()/loadFailed(), which this app never calls.
    private String successText;
    private String failedText;
    private long showTime;

    public LoadingDialog(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        content.setMinimumWidth(Math.round(120 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        content.addView(progressBar);

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, Math.round(10 * density), 0, 0);
        textView.setText("加载中...");
        content.addView(textView);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public LoadingDialog setLoadingText(String text) {
        textView.setText(text);
        return this;
    }

    public LoadingDialog setSuccessText(String text) {
        this.successText = text;
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        this.failedText = text;
        return this;
    }

    /** How long (ms) the success or failure state stays up before closing. */
    public LoadingDialog setShowTime(long time) {
        this.showTime = time;
        return this;
    }

    public void show() {
        dialog.show();
    }

    /** Dismisses the dialog if it is showing. */
    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
