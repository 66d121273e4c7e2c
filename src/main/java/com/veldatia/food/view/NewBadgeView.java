/*
 * The constructor styles the badge with white text and an 18dp height, and its FrameLayout params
 * pin it to the top-right. It has no background until setBackground(radius, colour) is called.
 * setTargetView places the badge over the target, and the other setters change its gravity,
 * background and count.
 */
package com.veldatia.food.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge drawn over a target view. setTargetView puts the target and the badge together in
 * a FrameLayout that takes the target's place in its parent.
 */
public class NewBadgeView extends TextView {

    public NewBadgeView(Context context) {
        this(context, null);
    }

    public NewBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(11);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = dip2px(5);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dip2px(18));
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(18),
                Gravity.RIGHT | Gravity.TOP));
    }

    public void setTargetView(View target) {
        // The badge is detached first, so setTargetView can be called again to move it to another
        // target.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Without a parent view group there is nowhere to put the badge, so it stays detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A FrameLayout parent already stacks its children, so the badge is added last, above the
        // target, and no wrapper is needed.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The container takes the target's index and params, so the parent lays it out where the
        // target was. The target is then added to it with default params.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target);
        container.addView(this);
    }

    public void setBadgeGravity(int gravity) {
        // These are the FrameLayout params set in the constructor, which addView keeps, so
        // changing the gravity moves the badge within its frame.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * A rounded background of the given corner radius (dp) and colour.
     */
    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dip2px(dipRadius));
        background.setColor(badgeColor);
        setBackground(background);
    }

    /**
     * Any int is shown as it is, including 0 and negative numbers.
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    private int dip2px(float dip) {
        // Rounds to the nearest pixel. For example, 18dp at density 2.75 is 49.5 + 0.5, so 50px.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
