/*
 * Keeps the browser behaviour of its base class and only supplies webview_v1 as the content
 * layout.
 */
package com.veldatia.food.home.activity;

import com.veldatia.food.BaseBrowserActivity;
import com.veldatia.food.R;

/**
 * 本地网页 (assets/html) 的页面，如食物榜单详情；地址由 extra "url" 给出。
 */
public class FoodWebActivity extends BaseBrowserActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.webview_v1;
    }
}
