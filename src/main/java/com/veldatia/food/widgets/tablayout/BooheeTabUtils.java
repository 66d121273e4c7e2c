/*
 * Static helpers that read a view's measured width, laid-out width, edges and margins; start and
 * end map to left and right in left-to-right layout and swap in right-to-left. A null view gives 0
 * from every helper that checks for it.
 */
package com.veldatia.food.widgets.tablayout;

import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measures of a tab in layout direction terms (start and end), used to centre tabs.
 */
class BooheeTabUtils {

    static int getMeasuredWidth(View v) {
        return v == null ? 0 : v.getMeasuredWidth();
    }

    static int getWidth(View v) {
        return v == null ? 0 : v.getWidth();
    }

    static int getStart(View v) {
        if (v == null) {
            return 0;
        }
        // Example: in right-to-left layout a tab spanning 100 to 180 starts at 180 and ends at
        // 100.
        return isLayoutRtl(v) ? v.getRight() : v.getLeft();
    }

    static int getEnd(View v) {
        if (v == null) {
            return 0;
        }
        return isLayoutRtl(v) ? v.getLeft() : v.getRight();
    }

    static int getMarginStart(View v) {
        // Layout params that carry no margins count as a margin of 0.
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) v.getLayoutParams());
    }

    static int getMarginEnd(View v) {
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) v.getLayoutParams());
    }

    static boolean isLayoutRtl(View v) {
        return ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
