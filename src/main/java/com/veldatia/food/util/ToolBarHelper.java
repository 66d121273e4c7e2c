/*
 * Builds, in the constructor, a vertical LinearLayout holding a white Toolbar with the screen's
 * own layout, inflated from the given id, below it. getContentView returns that whole stack, and
 * getToolBar returns the bar, whose title view callers find by its id. The bar's height follows
 * the theme's actionBarSize, and 56 dp is used when the theme does not define it.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.R;

/**
 * Puts a toolbar above a screen's layout. The toolbar holds a centered title view (id tv_title)
 * that the screen fills in.
 */
public class ToolBarHelper {

    private final LinearLayout mContentView;
    private final Toolbar      mToolBar;

    public ToolBarHelper(Context context, int layoutId) {
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mToolBar = new Toolbar(context);
        mToolBar.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        // The fixed id lets a screen find the title with findViewById and set its text.
        title.setId(R.id.tv_title);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setSingleLine(true);
        // Gravity.CENTER in Toolbar.LayoutParams centres the title across the bar instead of
        // placing it after the navigation icon.
        mToolBar.addView(title, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mContentView.addView(mToolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getActionBarSize(context)));

        // Passing the parent with attachToRoot false resolves the layout's attributes against a
        // LinearLayout without attaching it; the addView below then sets the size itself.
        View userView = LayoutInflater.from(context).inflate(layoutId, mContentView, false);
        // Height 0 with weight 1 gives the screen's layout all the space under the toolbar.
        mContentView.addView(userView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private static int getActionBarSize(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // Fallback when the theme lacks the attribute: at density 3.0 this is 56 × 3 + 0.5 =
        // 168.5, truncated to 168 px.
        return ViewUtils.dip2px(context, 56);
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public View getContentView() {
        return mContentView;
    }
}
