/* Stand-in for LabelsView 1.x (com.donkingliang:LabelsView, not served here): only the members this app calls. */
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xnbc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one TextView per label, flowing onto new lines when a line is full. Taps report to the
 * click listener and, depending on the XML attribute selectType (NONE, SINGLE, SINGLE_IRREVOCABLY,
 * MULTI; maxSelect limits MULTI, 0 = no limit), select or deselect labels.
 */
public class LabelsView extends ViewGroup {

    private static final int NONE = 1;
    private static final int SINGLE = 2;
    private static final int SINGLE_IRREVOCABLY = 3;
    private static final int MULTI = 4;

    private static final int COLOR_NORMAL_BG = 0xFFEEEEEE;
    private static final int COLOR_SELECTED_BG = 0xFF3F8CFF;
    private static final int COLOR_NORMAL_TEXT = 0xFF333333;
    private static final int COLOR_SELECTED_TEXT = Color.WHITE;

    private final int selectType;
    private final int maxSelect;
    private final int spacing;
    /** Data of each label, in the same order as the child TextViews. */
    private final List<Object> labelDatas = new ArrayList<>();

    private OnLabelClickListener onLabelClickListener;
    private OnLabelSelectChangeListener onLabelSelectChangeListener;

    private final OnClickListener labelClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onLabelTapped((TextView) v);
        }
    };

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        selectType = a.getInt(R.styleable.LabelsView_selectType, NONE);
        maxSelect = a.getInt(R.styleable.LabelsView_maxSelect, 0);
        a.recycle();
        // The spacing is fixed at 8dp and used both between labels and between lines, and only
        // selectType and maxSelect are read from XML, unlike the library's LabelsView, which takes
        // label margins, text size, colours, padding and background from its own XML attributes.
        spacing = dp(8);
    }

    /** Replaces the labels with one per item, texted by the provider; the selection is cleared. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelDatas.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = newLabel();
            labelDatas.add(data);
            label.setText(provider.getLabelText(label, i, data));
            addView(label);
        }
    }

    /** Data of the selected labels, in label order. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                result.add((T) labelDatas.get(i));
            }
        }
        return result;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.onLabelSelectChangeListener = listener;
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The 14sp size, the padding and the grey/blue selection colours set below are fixed in
        // this stub; the library builds each label from the view's label attributes instead.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(dp(12), dp(6), dp(12), dp(6));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(COLOR_SELECTED_BG));
        background.addState(new int[]{}, new ColorDrawable(COLOR_NORMAL_BG));
        label.setBackground(background);
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECTED_TEXT, COLOR_NORMAL_TEXT}));
        label.setOnClickListener(labelClick);
        return label;
    }

    private void onLabelTapped(TextView label) {
        int position = indexOfChild(label);
        if (position < 0) {
            return;
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, labelDatas.get(position), position);
        }
        boolean selected = label.isSelected();
        switch (selectType) {
            case SINGLE:
                if (selected) {
                    setLabelSelected(position, false);
                } else {
                    clearSelectionExcept(position);
                    setLabelSelected(position, true);
                }
                break;
            case SINGLE_IRREVOCABLY:
                if (!selected) {
                    clearSelectionExcept(position);
                    setLabelSelected(position, true);
                }
                break;
            case MULTI:
                if (selected) {
                    setLabelSelected(position, false);
                } else if (maxSelect <= 0 || getSelectLabelDatas().size() < maxSelect) {
                    setLabelSelected(position, true);
                }
                break;
            default:
                break;
        }
    }

    private void clearSelectionExcept(int keep) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i != keep) {
                setLabelSelected(i, false);
            }
        }
    }

    private void setLabelSelected(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        if (label.isSelected() == select) {
            return;
        }
        label.setSelected(select);
        if (onLabelSelectChangeListener != null) {
            onLabelSelectChangeListener.onLabelSelectChange(label, labelDatas.get(position), select, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + spacing + w > maxLine) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight + spacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        widest = Math.max(widest, lineWidth);
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Called when a label is tapped, before any selection change. */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /** Called when a label becomes selected or deselected. */
    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    /** Gives the text shown for one label. */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }
}
