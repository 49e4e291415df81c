/*
 * Shows a splash screen for three seconds and then opens the login screen when no user id is
 * stored, otherwise the main screen. Tapping the finish view does the same at once. isClick,
 * shared between the click handler and the timer, stops onFinish from navigating a second time
 * after a tap, and onDestroy cancels the timer.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

public class SplashActivity extends BaseActivity {
    private TextView tvFinish;
    private LinearLayout rl_title;
    /**
     * Countdown length in milliseconds; with the 1000 ms interval onTick runs roughly once a
     * second.
     */
    private int time = 3000;
    private MyCountDownTimer myCountDownTimer;
    private FrameLayout root;
    private boolean isClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        rl_title = (LinearLayout) findViewById(R.id.rl_title);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Top padding equal to the status bar height keeps the title row below the status bar.
        rl_title.setPadding(0, getStatusBarHeight(), 0, 0);
        rl_title.setLayoutParams(lp);
        myCountDownTimer = new MyCountDownTimer(time, 1000);
        myCountDownTimer.start();
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before navigating so a timer that finishes later skips its own navigation.
                isClick = true;
                if (TextUtils.isEmpty(SharedPreferencesUtils.getUserId(SplashActivity.this))) {
                    SkipUtils.toLoginActivity(SplashActivity.this);
                } else {
                    SkipUtils.toUIActivity(SplashActivity.this);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would otherwise go on after the screen is gone.
        myCountDownTimer.cancel();
    }

    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the remaining time in milliseconds; dividing by 1000 truncates, so 2500 logs as
            // 2.
            Log.e("onTick", "onTick------------" + (l/1000));
        }

        @Override
        public void onFinish() {
            // Reached only if no tap has already routed away; the destination rule is the same as
            // in the click handler.
            if (!isClick) {
                if (TextUtils.isEmpty(SharedPreferencesUtils.getUserId(SplashActivity.this))) {
                    SkipUtils.toLoginActivity(SplashActivity.this);
                } else {
                    SkipUtils.toUIActivity(SplashActivity.this);
                }
                finish();
            }
        }
    }

}
