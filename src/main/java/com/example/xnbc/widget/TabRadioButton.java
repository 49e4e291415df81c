/*
 * Subclasses AppCompatRadioButton without adding behaviour; each of its three constructors only
 * passes its arguments to the matching super constructor, so it works from code and layout XML.
 */
package com.example.xnbc.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/** Radio button used for the bottom tabs of HomeActivity. */
public class TabRadioButton extends AppCompatRadioButton {

    public TabRadioButton(Context context) {
        super(context);
    }

    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
