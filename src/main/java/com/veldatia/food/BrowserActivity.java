/*
 * Plain in-app browser on top of BaseBrowserActivity: it supplies the webview_v1 layout and an
 * empty initViews hook. Every launcher overload funnels into the four-argument comeOnBaby, which
 * puts the title and url into the intent under the base class's TITLE and URL keys.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldatia.food.util.LogUtils;

/**
 * 应用内网页：标题、分享、网页里的 scheme 和支付都由 BaseBrowserActivity 处理。
 */
public class BrowserActivity extends BaseBrowserActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.webview_v1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass overriding initViews sees whatever the base
        // class set up there.
        initViews();
    }

    /**
     * 网页之外的界面设置，留给基于本页的页面；普通网页不需要。
     */
    protected void initViews() {
    }

    public static void comeOnBaby(Context context, String url) {
        comeOnBaby(context, false, null, url);
    }

    public static void comeOnBaby(Context context, String title, String url) {
        comeOnBaby(context, false, title, url);
    }

    /**
     * isNewTask: 从非 Activity 的 context (如推送) 打开时需要新任务。地址为空时只提示。
     */
    public static void comeOnBaby(Context context, boolean isNewTask, String title, String url) {
        // A null context returns silently instead of throwing.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    /**
     * 用户协议、隐私政策页 (同意隐私政策之前也可打开)。
     */
    public static void comePrivacy(Context context, String url) {
        // Passes a null title and no new-task flag.
        comeOnBaby(context, null, url);
    }

    public static void start(Context context, String url) {
        comeOnBaby(context, url);
    }
}
