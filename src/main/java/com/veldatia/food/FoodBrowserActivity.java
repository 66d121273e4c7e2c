/*
 * Web screen on BaseBrowserActivity for a shop page: it supplies the webview_v1 layout, and
 * comeOnBaby passes the shop name and url under the base class's TITLE and URL keys.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;

/**
 * 文章里食物的购买链接 (店铺网页)，标题是店铺名。
 */
public class FoodBrowserActivity extends BaseBrowserActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.webview_v1;
    }

    public static void comeOnBaby(Context context, String title, String url) {
        Intent intent = new Intent(context, FoodBrowserActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }
}
