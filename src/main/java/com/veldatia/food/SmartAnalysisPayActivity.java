/*
 * Starts the BrowserActivity subclass on the given url, passed under the parent's URL extra; all
 * page behaviour comes from the parent.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;

/**
 * 智能营养分析的购买页：网页里的支付 (nice_pay) 与 BrowserActivity 一样唤起 app 支付。
 */
public class SmartAnalysisPayActivity extends BrowserActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SmartAnalysisPayActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }
}
