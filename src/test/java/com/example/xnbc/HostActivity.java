package com.example.xnbc;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.example.xnbc.base.BaseActivity;

/**
 * A bare screen on the app's BaseActivity for the popups and utils that a screen hosts; it records
 * the clicks that the popups hand to their host.
 */
public class HostActivity extends BaseActivity {

    public View clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    public void onClick(View v) {
        clicked = v;
    }

    /** Drags a finger slowly up by dy pixels (down for a negative dy) across the view. */
    public static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - dy * i / 20f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** Turns the wheel (wheelview) of a PopupWheelSearch's content on by items. */
    public static void turn(View content, int items) {
        // One item of the wheel stand-in is 2.2 times its 18sp text high.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, content.getResources().getDisplayMetrics());
        drag(content.findViewById(R.id.wheelview), Math.round(18 * sp * 2.2f) * items);
    }
}
