package com.example.xnbc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: a ScrollView holding one row per item, with offset blank rows above and
 * below so that every item can reach the centre. The centre row is the selection. After a scroll
 * settles the wheel snaps to the nearest row and reports it; indexes given to and reported by the
 * wheel count only the items, not the blank rows.
 */
public class WheelView extends ScrollView {

    /** Reports the selected item; selectedIndex is the index into the list given to setItems. */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int ROW_HEIGHT_DP = 40;
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");
    /** How often (ms) the scroll position is checked to see whether the scroll has settled. */
    private static final int SETTLE_CHECK_MS = 50;

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int rowHeight;
    /** Index into items of the centre row. */
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;
    private int lastScrollY;
    /** setSeletion could not scroll yet (no layout); done in onLayout. */
    private boolean scrollPending;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, SETTLE_CHECK_MS);
                return;
            }
            snap();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        rowHeight = Math.round(ROW_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /** Number of blank rows above and below the items; set before setItems. */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /** Replaces the rows; the first item becomes the selection (without calling the listener). */
    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        for (String item : items) {
            views.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createRow(""));
        }
        selectedIndex = 0;
        scrollPending = false;
        scrollTo(0, 0);
        refreshRows();
        requestLayout();
    }

    /** Selects items[position] and reports it to the listener. */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        int y = selectedIndex * rowHeight;
        scrollTo(0, y);
        // Before the rows are laid out scrollTo is clamped to 0; onLayout scrolls again.
        scrollPending = getScrollY() != y;
        refreshRows();
        notifySelected();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shows exactly 2 * offset + 1 rows.
        int height = rowHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending && views.getHeight() > 0) {
            scrollPending = false;
            scrollTo(0, selectedIndex * rowHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Highlight follows the row currently nearest the centre while scrolling.
        refreshRows(nearestIndex(t));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, SETTLE_CHECK_MS);
        }
        return handled;
    }

    /** Aligns the wheel on the nearest row and reports that row. */
    private void snap() {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = nearestIndex(getScrollY());
        int y = selectedIndex * rowHeight;
        if (getScrollY() != y) {
            smoothScrollTo(0, y);
        }
        refreshRows();
        notifySelected();
    }

    private int nearestIndex(int scrollY) {
        int index = Math.round(scrollY / (float) rowHeight);
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private void notifySelected() {
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(text);
        return tv;
    }

    private void refreshRows() {
        refreshRows(selectedIndex);
    }

    /** Dark text for the row of items[index], light for the others. */
    private void refreshRows(int index) {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == index + offset ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
