/*
 * Base for swipe-back screens that use the framework ActionBar: it applies the ActionBar theme and
 * hands every dispatched touch to a SwipeBackHelper before normal dispatch.
 */
package com.veldatia.food;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.veldatia.food.widgets.swipeback.BaseActivity;
import com.veldatia.food.widgets.swipeback.SwipeBackHelper;

/**
 * 可右滑返回的页面基类，带系统 ActionBar：其子类直接调用 getActionBar()，所以这里使用有 ActionBar 的主题。
 */
public class SwipeBackActivity extends BaseActivity {
    protected Context ctx;
    private SwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because a theme set after the window is built does not
        // take effect.
        setTheme(R.style.ActionBarTheme);
        super.onCreate(savedInstanceState);
        ctx = this;
        mSwipeBackHelper = new SwipeBackHelper(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mSwipeBackHelper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
