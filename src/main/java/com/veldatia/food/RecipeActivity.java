/*
 * Shows a partner recipe page: onCreate prepares a WebView, shows the loading dialog and asks the
 * food client for the recipe of the intent's food code. The answer's name becomes the title and
 * its url is loaded. Back walks the page history before closing, and comeOnBaby refuses an empty
 * code.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;

import org.json.JSONObject;

/**
 * 合作菜谱网站的做法（recipe_type 为 "douguo" 的食物）：接口给出菜谱页面地址，在这里的网页里打开。
 */
public class RecipeActivity extends SwipeBackActivity {

    public static final String KEY_FOOD_CODE = "key_food_code";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_v1);
        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        showLoading();
        BooheeClient.build("food").get(String.format(Api.FOOD_RECIPE, getIntent().getStringExtra(KEY_FOOD_CODE)),
                new JsonCallback(this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        setTitle(object.optString("name"));
                        webView.loadUrl(object.optString("url"));
                    }

                    @Override
                    public void finish() {
                        super.finish();
                        dismissLoading();
                    }
                }, this);
    }

    @Override
    public void onBackPressed() {
        // Each press steps back one page until the history runs out, and then the screen closes.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    public static void comeOnBaby(Context context, String foodCode) {
        if (TextUtils.isEmpty(foodCode)) {
            LogUtils.showLong(context.getString(R.string.error_parameter));
            return;
        }
        Intent intent = new Intent(context, RecipeActivity.class);
        intent.putExtra(KEY_FOOD_CODE, foodCode);
        context.startActivity(intent);
    }
}
