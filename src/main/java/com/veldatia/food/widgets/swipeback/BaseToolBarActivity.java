/*
 * Activity base that wraps each layout passed to setContentView with a toolbar through
 * ToolBarHelper and installs it as the support action bar, unless the theme turns this off. The
 * title is shown in a custom text view inside the toolbar and is filled by setToolbarTitle.
 */
package com.veldatia.food.widgets.swipeback;

import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.util.ToolBarHelper;

/**
 * description: 带toolbar的activity的基类
 */

public class BaseToolBarActivity extends BaseCompatActivity {
    private ToolBarHelper mToolBarHelper;
    private Toolbar mToolbar;
    private TextView mTitle;

    @Override
    public void setContentView(int layoutResID) {
        if (isShowToolBar()) {
            // The helper builds the combined view from the layout, and that view, not the raw
            // layout, becomes the activity's content.
            mToolBarHelper = new ToolBarHelper(this, layoutResID);
            mToolbar = mToolBarHelper.getToolBar();
            super.setContentView(mToolBarHelper.getContentView());
            if (mToolbar != null) {
                mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_dark_center));
                // Clears the built-in title so only the custom tv_title text is shown.
                mToolbar.setTitle("");
                setSupportActionBar(mToolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                mTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    protected boolean isShowToolBar() {
        TypedArray ta = getTheme().obtainStyledAttributes(R.styleable.IsShowToolBar);
        // Reads the theme's IsShowToolBar attribute and shows the toolbar when the theme leaves it
        // unset; the array is recycled before the method returns.
        boolean isShow = ta.getBoolean(0, true);
        ta.recycle();
        return isShow;
    }

    public void setToolbarTitle(String title) {
        // Null or empty titles are ignored, and so is any call made when no title view was found.
        if (!TextUtils.isEmpty(title)) {
            if (mTitle != null) {
                mTitle.setText(title);
            }
        }
    }

    /**
     * Null when the theme hides the toolbar or before setContentView has run.
     */
    @Nullable
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
