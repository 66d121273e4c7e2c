/*
 * Base for web-page fragments: onCreateView inflates the subclass's layout, looks up the WebView
 * and progress bar by fixed ids, switches on JavaScript and DOM storage, tags the user agent and
 * ties page progress to the bar. Subclasses use the protected webView after onCreateView to attach
 * their own client and load a page.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.veldatia.food.fragment.BaseFragment;

/**
 * 网页 Fragment 的基类：子类给出布局（含 wv_content 和 pb_loading），这里打开 JavaScript 并显示加载进度。
 * The subclass sets its own WebViewClient and loads the page.
 */
public abstract class BaseBrowserFragment extends BaseFragment {

    /**
     * Assigned only in onCreateView, so it is null until the view has been created.
     */
    protected WebView webView;

    protected abstract int provideContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(provideContentViewId(), container, false);
        webView = (WebView) view.findViewById(R.id.wv_content);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Appends an app tag to the platform's default user agent rather than replacing it, so
        // pages can tell they run inside the app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " App/boohee(food)");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows while loading and hides once progress reaches 100; for example, 40
                // shows it at 40, and 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        return view;
    }
}
