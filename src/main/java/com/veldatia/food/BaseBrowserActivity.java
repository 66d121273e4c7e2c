/*
 * Shows a web page in a WebView whose layout each subclass supplies, with a share menu item and
 * in-page payment. onCreate reads the title and URL from the intent, then configures the WebView
 * with JavaScript, DOM storage and a "jsObj" bridge. The first load waits until
 * onCreateOptionsMenu, so the menu exists when share visibility is set. Page scripts fill the
 * share fields through JSInterface. Pay requests arrive as NicePayEvent on the EventBus and are
 * acted on only while isActivityTop is true. PayService then calls back into onPaySuccess or
 * onPayFinished, which rely on the orderId stored from that event.
 */
package com.veldatia.food;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.veldatia.food.model.event.NicePayEvent;
import com.veldatia.food.pay.PayService;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.FoodPreference;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.UrlUtils;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBrowserActivity extends SwipeBackActivity implements PayService.OnFinishPayListener {
    public static final String TITLE = "title";
    public static final String URL   = "url";
    private Menu mMenu;
    private ProgressBar mProgressBar;
    private String      mShareContent;
    private String      mShareImageUrl;
    private String      mShareTitle;
    private String      mShareUrl;
    private String      mUrl;
    private WebView     webView;
    /**
     * True from creation, in onResume and after onPayFinished; set false after onStop, so pay
     * events are ignored while the screen is not in front.
     */
    private boolean isActivityTop = true;
    /**
     * Stays 0 until a pay event sets it; onPaySuccess compares it against -1.
     */
    private int     orderId;

    protected abstract int provideContentViewId();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject and initView, because both look up
        // views in it.
        setContentView(provideContentViewId());
        ButterKnife.inject(this);
        // Paired with the unregister in onDestroy; onEventMainThread receives NicePayEvent through
        // this registration.
        EventBus.getDefault().register(this);
        // handleIntent may call finish, but finish only schedules the close, so initView and the
        // rest of onCreate still run.
        handleIntent(getIntent());
        initView();
        androidBug5497Workaround();
    }

    /**
     * Hook for subclasses that need to adjust the layout when the soft keyboard is shown.
     */
    protected void androidBug5497Workaround() {
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            handleIntent(intent);
            if (webView != null) {
                // A new intent reloads right away, while the first load in onCreate is left to
                // onCreateOptionsMenu.
                webView.loadUrl(mUrl);
            }
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String title = intent.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            // An empty or missing result shows an error toast and closes the screen. A null intent
            // leaves mUrl unchanged.
            this.mUrl = UrlUtils.handleUrl(intent.getStringExtra(URL));
            if (TextUtils.isEmpty(this.mUrl)) {
                LogUtils.showLong(getString(R.string.error_parameter));
                finish();
                return;
            }
        }
    }

    private void initView() {
        this.webView = (WebView) findViewById(R.id.wv_content);
        this.mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Keeps the default user agent and appends a fixed suffix to it.
        this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString() + " App/boohee(food)");
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setTextZoom(100);
        // Page scripts reach JSInterface as jsObj; its set method is the only source of the share
        // title, text, URL and image.
        this.webView.addJavascriptInterface(new JSInterface(), "jsObj");
        this.webView.setWebViewClient(new WebViewClient() {
            // An empty URL returns false, so the WebView handles it itself. Every other URL
            // returns true: http and https load in this view and any other scheme goes to
            // BooHeeScheme. mUrl is not updated on navigation, so share visibility still follows
            // the starting URL.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    BooHeeScheme.handleScheme(BaseBrowserActivity.this, url);
                }
                BaseBrowserActivity.this.setupShareButton();
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseBrowserActivity.this.mProgressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // Skips titles containing "http", so a page reporting its address as its title
                // does not replace the screen title.
                if (!TextUtils.isEmpty(title) && !title.contains("http")) {
                    BaseBrowserActivity.this.setTitle(title);
                }
                BaseBrowserActivity.this.mProgressBar.setVisibility(View.GONE);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                BaseBrowserActivity.this.mProgressBar.setVisibility(View.VISIBLE);
                BaseBrowserActivity.this.mProgressBar.setProgress(newProgress);
                // Progress runs 0 to 100; the bar shows during loading and hides once it reaches
                // 100.
                if (newProgress >= 100) {
                    BaseBrowserActivity.this.mProgressBar.setVisibility(View.GONE);
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                // This check uses startsWith, unlike the contains check in onPageFinished, so a
                // title such as "About http" is applied here but not there.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    BaseBrowserActivity.this.setTitle(title);
                }
            }
        });
    }

    public void onPaySuccess() {
        // Example: orderId 42 yields the path "/webapp/orders/42/pay_successful?back=top", which
        // is expanded to a full URL. CLEAR_TOP removes activities above an existing
        // BrowserActivity in the task.
        if (this.orderId != -1) {
            Intent intent = new Intent(this.activity, BrowserActivity.class);
            intent.putExtra(URL, BooheeClient.build("one").getWebURL(String.format("/webapp/orders/%d/pay_successful?back=top", new Object[]{Integer.valueOf(this.orderId)})));
            intent.putExtra(TITLE, "支付成功");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public void onPayFinished() {
        // Re-opens the gate so later pay events are handled again.
        this.isActivityTop = true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        setupShareButton();
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        this.mMenu = menu;
        // The first page load happens here, once mMenu is set. It is skipped when the view is gone
        // or mUrl is empty.
        if (!(this.webView == null || TextUtils.isEmpty(this.mUrl))) {
            this.webView.loadUrl(this.mUrl);
        }
        return true;
    }

    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item is handled here; the tracking call runs on both branches before
        // returning.
        if (item.getItemId() == R.id.action_share) {
            shareContent();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
        this.isActivityTop = true;
    }

    public void onPause() {
        if (this.webView != null) {
            this.webView.onPause();
        }
        super.onPause();
    }

    protected void onStop() {
        if (this.webView != null) {
            // Loading stops when the screen is hidden; isActivityTop is cleared after
            // super.onStop.
            this.webView.stopLoading();
        }
        super.onStop();
        this.isActivityTop = false;
    }

    protected void onDestroy() {
        if (this.webView != null) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is none.
        if (this.webView == null || !this.webView.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }

    private void setupShareButton() {
        // Does nothing until the menu is inflated. After that, the item is shown only when mUrl
        // contains "share=true".
        if (this.mMenu != null && this.mMenu.size() > 0) {
            MenuItem item = this.mMenu.findItem(R.id.action_share);
            if (item == null) {
                return;
            }
            if (TextUtils.isEmpty(this.mUrl)) {
                item.setVisible(false);
                return;
            }
            item.setVisible(this.mUrl.contains("share=true"));
        }
    }

    private void shareContent() {
        MobclickAgent.onEvent(this.activity, "click_share_article");
        // The share fields are null if the page never called jsObj.set.
        MobUtils.onKeyShare(this, this.mShareTitle, this.mShareContent, this.mShareUrl, this.mShareImageUrl);
    }

    public void onEventMainThread(NicePayEvent event) {
        if (this.isActivityTop) {
            String url = event.getPayUrl();
            if (!TextUtils.isEmpty(url)) {
                // pay url has the form "<orderId>/<channel>"
                String[] parts = url.split("/");
                // Example: "123/weixinapp" gives orderId 123 and maps the channel to its short pay
                // type; any other channel keeps the default. Inputs with other part counts are
                // ignored. A non-numeric first part throws NumberFormatException, which is not
                // caught here.
                if (parts != null && parts.length == 2) {
                    this.orderId = Integer.parseInt(parts[0]);
                    // The order id is also saved to preferences, in addition to this field.
                    FoodPreference.setNiceOrderId(this.orderId);
                    String payType = "alipay";
                    if (TextUtils.equals("alipay", parts[1])) {
                        payType = "alipay";
                    } else if (TextUtils.equals("weixinapp", parts[1])) {
                        payType = "wx";
                    }
                    PayService service = new PayService(this.activity);
                    // Registering this activity routes the completion callbacks back to
                    // onPaySuccess and onPayFinished.
                    service.setOnFinishPayLinstener(this);
                    service.startNicePay(this.orderId, payType, event.isNew());
                }
            }
        }
    }

    public final class JSInterface {
        @JavascriptInterface
        public void set(String shareData) {
            try {
                JSONObject obj = new JSONObject(shareData);
                BaseBrowserActivity.this.mShareUrl = obj.optString(BaseBrowserActivity.URL);
                BaseBrowserActivity.this.mShareTitle = obj.optString(BaseBrowserActivity.TITLE);
                BaseBrowserActivity.this.mShareContent = obj.optString("description");
                BaseBrowserActivity.this.mShareImageUrl = obj.optString("image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
