/* Stand-in for the Android-PickerView wheel (com.contrarywind:wheelview 4.x, not served here): only the members this app calls. */
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical picker wheel showing the adapter's items with the selected one centred between two
 * lines. Drags scroll it, a fling keeps it going a little, a tap on an outer item moves to that
 * item, and on release it snaps to the nearest item; when it settles on a different item the
 * listener is told the new index.
 */
public class WheelView extends View {

    /** Items shown at once: the centre one and three on each side. */
    private static final int VISIBLE_ITEMS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;

    private WheelAdapter<?> adapter;
    private boolean cyclic = true;
    private OnItemSelectedListener onItemSelectedListener;
    /** Index the wheel last settled on. */
    private int selectedIndex;
    /** Scroll position in pixels: item i is centred when scrollPos == i * itemHeight. */
    private float scrollPos;

    private ValueAnimator animator;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        centerPaint.setTextSize(18 * sp);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(16 * sp);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(Math.max(1, sp));
        itemHeight = Math.round(18 * sp * 2.2f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Whether scrolling past the last item wraps round to the first (default true). */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        stopAnimation();
        int count = getCount();
        selectedIndex = count == 0 ? 0 : Math.min(Math.max(selectedIndex, 0), count - 1);
        scrollPos = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    /** Moves straight to the item, without telling the listener. */
    public void setCurrentItem(int index) {
        stopAnimation();
        selectedIndex = index;
        scrollPos = index * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widest = 0;
        for (int i = 0; i < getCount(); i++) {
            widest = Math.max(widest, (int) Math.ceil(centerPaint.measureText(itemText(i))));
        }
        int width = widest + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private String itemText(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int first = (int) Math.floor(scrollPos / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(scrollPos / itemHeight) + VISIBLE_ITEMS / 2 + 1;
        for (int i = first; i <= last; i++) {
            int index = cyclic ? floorMod(i, count) : i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollPos;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            // Baseline that centres the text on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(itemText(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = event.getY();
                lastY = downY;
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                scrollPos = clamp(scrollPos - (event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                float target;
                if (moved) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // Let a fling carry on for a tenth of a second's worth of travel.
                    target = scrollPos - velocityTracker.getYVelocity() * 0.1f;
                } else {
                    // A tap moves the tapped item to the centre.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    target = scrollPos + (event.getY() - centerY);
                }
                snapTo(Math.round(clamp(target) / itemHeight));
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapTo(Math.round(scrollPos / itemHeight));
                recycleTracker();
                break;
        }
        return true;
    }

    /** Keeps a non-cyclic wheel between its first and last item. */
    private float clamp(float pos) {
        if (cyclic) {
            return pos;
        }
        return Math.max(0, Math.min(pos, (getCount() - 1) * itemHeight));
    }

    /** Animates to the item at position (not yet wrapped for a cyclic wheel), then settles. */
    private void snapTo(final int position) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(scrollPos, position * itemHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollPos = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settle(position);
                }
            }
        });
        animator.start();
    }

    private void settle(int position) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int index = floorMod(position, count);
        scrollPos = index * itemHeight;
        invalidate();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    /** Modulo that is never negative (Math.floorMod needs API 24). */
    private static int floorMod(int value, int count) {
        int m = value % count;
        return m < 0 ? m + count : m;
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
