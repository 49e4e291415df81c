/* Stand-in for SmartRefreshLayout 1.1.x (not served here): only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view. Pulling the content down while it is at its top starts a refresh, and
 * pulling it up while it is at its bottom starts a load-more; the content follows the finger at half
 * speed and springs back on release. There are no header or footer views.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Content offset, in dp, that a release must reach to trigger refresh or load-more. */
    private static final int TRIGGER_DP = 50;
    /** The content moves this fraction of the finger's distance. */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final float triggerOffset;

    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableOverScrollDrag = false;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    /** 0 when not dragging, 1 while pulling down, -1 while pulling up. */
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerOffset = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    /** When true the content can be dragged past its edges even where refresh or load-more is off. */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        this.enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        if (content == null) {
            setMeasuredDimension(resolveSize(padW, widthMeasureSpec), resolveSize(padH, heightMeasureSpec));
            return;
        }
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth() + padW, widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + padH, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content always fills this layout.
        content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - padW), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - padH), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    startDragIfPossible(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: keep the stream to watch for a drag.
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !startDragIfPossible(ev)) {
                    return true;
                }
                float offset = (ev.getY() - downY) * DRAG_RATE;
                // Never cross zero: a pull-down drag cannot turn into a pull-up one.
                offset = dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragDirection != 0) {
                    release(content.getTranslationY());
                }
                dragDirection = 0;
                content.animate().translationY(0).setDuration(200).start();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                content.animate().translationY(0).setDuration(200).start();
                return true;
        }
        return true;
    }

    /** Starts a drag once the finger has moved past the touch slop in a direction the content allows. */
    private boolean startDragIfPossible(MotionEvent ev) {
        View content = getContent();
        float dy = ev.getY() - downY;
        if (content == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        int direction = dy > 0 ? 1 : -1;
        boolean allowed = direction > 0 ? enableRefresh : enableLoadMore;
        // The innermost view under the finger gets the gesture while it can still scroll that way.
        if ((allowed || enableOverScrollDrag)
                && !canScroll(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop(), -direction)) {
            dragDirection = direction;
            content.animate().cancel();
            // Measure the drag from here, so the content does not jump by the slop.
            downY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    /** True if view, or a visible descendant under (x, y) in view's coordinates, can scroll vertically in direction. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + view.getScrollX() - child.getLeft();
                float cy = y + view.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the callback for a drag released at the given content offset, if it went far enough. */
    private void release(float offset) {
        if (listener == null || refreshing || loading) {
            return;
        }
        if (offset >= triggerOffset && enableRefresh) {
            refreshing = true;
            listener.onRefresh(this);
        } else if (-offset >= triggerOffset && enableLoadMore) {
            loading = true;
            listener.onLoadMore(this);
        }
    }
}
