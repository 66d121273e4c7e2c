/*
 * Activity base that adds swipe-back and an up arrow: onCreate applies an action bar theme and
 * creates the helper, and every touch goes to the helper before normal dispatch.
 */
package com.veldatia.food.widgets;

import android.os.Bundle;
import android.view.MotionEvent;

import com.veldatia.food.R;
import com.veldatia.food.widgets.swipeback.BaseCompatActivity;
import com.veldatia.food.widgets.swipeback.SwipeBackHelper;

/**
 * 可右滑返回、带 AppCompat ActionBar 的页面基类：其子类直接调用 getSupportActionBar()，所以这里使用有
 * ActionBar 的主题。
 */
public class SwipeBackAppcompatActivity extends BaseCompatActivity {
    private SwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so that the window is built with this theme; otherwise
        // getSupportActionBar below can return null.
        setTheme(R.style.AppCompatActionBarTheme);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSwipeBackHelper = new SwipeBackHelper(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mSwipeBackHelper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
