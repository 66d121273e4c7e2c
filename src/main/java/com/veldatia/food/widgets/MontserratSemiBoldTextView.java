/*
 * A text view that sets the Montserrat SemiBold font from the app's assets whenever it is
 * constructed, whether in code or from a layout.
 */
package com.veldatia.food.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MontserratSemiBoldTextView extends AppCompatTextView {

    public MontserratSemiBoldTextView(Context context) {
        this(context, null);
    }

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle as the default style keeps the theme's normal text view styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomTypeface();
    }

    private void setCustomTypeface() {
        // The font is read from assets again for each new view.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold" +
                ".otf");
        setTypeface(tf);
    }

}
