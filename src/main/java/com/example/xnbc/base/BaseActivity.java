package com.example.xnbc.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.xnbc.R;
import com.example.xnbc.utils.ActivityCollector;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.Tools;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of every screen: keeps the activity in ActivityCollector, drives the included title bar
 * (layout_title), receives HttpUtil answers, ends the registered refresh layout's refresh and
 * load-more when an answer arrives, and finishes the screen on a swipe from the left edge.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, HttpUtil.HttpCallBack {

    /** A swipe must start this close to the left edge (dp) to count as swipe-back. */
    private static final int SWIPE_EDGE_DP = 30;

    protected BaseActivity mContext;
    private SmartRefreshLayout smartRefreshLayout;

    private boolean swipeBackEnable = true;
    /** A touch that started at the left edge is being followed. */
    private boolean swipeTracking;
    /** The swipe finished the screen; the rest of that touch is swallowed. */
    private boolean swipeDone;
    private float swipeDownX;
    private float swipeDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void flush(String json, String flag) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(true);
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void loadFailed(String flag) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    /** Closes the screen; the title bar's back button calls it. */
    public void goBack(View view) {
        finish();
    }

    /** Shows the title bar's back button, which calls goBack. */
    public void setBtnBackEnable() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack(v);
                }
            });
        }
    }

    public void setTitleTxt(String title) {
        TextView tv = findViewById(R.id.tv_title_bar);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /** Shows the title bar's right icon (iv_right_icon); the screen sets its image and click. */
    public void setRightImgVisible() {
        View iv = findViewById(R.id.iv_right_icon);
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
        }
    }

    /** Sets the title bar's right text (tv_right_text); an empty text hides it. */
    public void setTitleRightTxt(String text) {
        TextView tv = findViewById(R.id.tv_right_text);
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** Registers the refresh layout whose refresh/load-more each answer ends. */
    public void setSmartRefreshLayout(SmartRefreshLayout srl, String tag) {
        smartRefreshLayout = srl;
    }

    public void hideInput() {
        Tools.closeJp(this);
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Turns the swipe-from-left-edge gesture that finishes the screen on or off. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swipeDone = false;
                swipeDownX = ev.getX();
                swipeDownY = ev.getY();
                swipeTracking = swipeBackEnable
                        && ev.getX() < SWIPE_EDGE_DP * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeDone) {
                    return true;
                }
                float dx = ev.getX() - swipeDownX;
                float dy = Math.abs(ev.getY() - swipeDownY);
                if (swipeTracking && dx > screenWidth() / 3f && dx > 2 * dy) {
                    // Cancel the touch for the views below so nothing gets clicked, then close.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    swipeTracking = false;
                    swipeDone = true;
                    finish();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swipeTracking = false;
                if (swipeDone) {
                    swipeDone = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int screenWidth() {
        int width = getWindow().getDecorView().getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }
}
