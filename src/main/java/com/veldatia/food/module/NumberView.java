/*
 * Adds no behaviour to TextView. Its three constructors forward to the matching TextView ones, so
 * it can be created in code or inflated from XML, with or without a default style attribute.
 */
package com.veldatia.food.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number on the diet card.
 */
public class NumberView extends TextView {

    public NumberView(Context context) {
        super(context);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
