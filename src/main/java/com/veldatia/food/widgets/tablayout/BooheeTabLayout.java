package com.veldatia.food.widgets.tablayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.veldatia.food.R;

/**
 * The scrolling tab row of the diet dialogs: the tab at the centre is the selected one, drawn
 * larger and in the accent colour.
 */
public class BooheeTabLayout extends BooheeTabLayoutV2 {

    public BooheeTabLayout(Context context) {
        this(context, null);
    }

    public BooheeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BooheeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelectColor(ContextCompat.getColor(context, R.color.global_red));
        setUnselectColor(ContextCompat.getColor(context, R.color.global_gray_light));
        setSelectTextSize(17);
    }
}
