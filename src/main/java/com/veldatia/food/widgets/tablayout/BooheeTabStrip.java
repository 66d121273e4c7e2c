package com.veldatia.food.widgets.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds the tabs of a BooheeTabLayoutV2.
 */
class BooheeTabStrip extends LinearLayout {

    BooheeTabStrip(Context context, AttributeSet attrs) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
