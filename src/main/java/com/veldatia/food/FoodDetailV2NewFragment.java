/*
 * Shows one food's detail page in the inherited web view and hands the parsed detail to a hosting
 * FoodDetailV2Activity. The food code goes from newInstance into the fragment arguments, and
 * onCreate reads it back. onActivityCreated then builds the page URL from it and installs a client
 * that sends every link to native handlers. It also registers a JavaScript bridge named
 * "androidI", loads the page and requests the same food's JSON through the "food" client. Both the
 * bridge and the network callback pass a Gson-parsed FoodDetail to the activity, but only when
 * that activity is a FoodDetailV2Activity. goBack lets the host use back presses for in-page
 * history.
 */
package com.veldatia.food;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldatia.food.model.FoodDetail;
import com.veldatia.food.url.CommonUrlUtilsKt;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.UrlUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.google.gson.Gson;

import org.json.JSONObject;

public class FoodDetailV2NewFragment extends BaseBrowserFragment {
    /**
     * Key under which newInstance stores the food code and onCreate reads it back.
     */
    private static final String PARAM_FOOD_CODE = "param_food_code";
    private String mFoodCode;
    private FoodDetail foodDetail;

    /**
     * Only foodCode goes into the arguments Bundle, so a fragment that is recreated from its
     * arguments gets the same code.
     */
    public static FoodDetailV2NewFragment newInstance(String foodCode, boolean isUpdate) {
        FoodDetailV2NewFragment fragment = new FoodDetailV2NewFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_FOOD_CODE, foodCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFoodCode = getArguments().getString(PARAM_FOOD_CODE);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.webview_v1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreate having set mFoodCode; the detail URL is derived from it and passed
        // through UrlUtils.handleUrl before loading.
        String url = UrlUtils.handleUrl(CommonUrlUtilsKt.getFoodDetail(mFoodCode));
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) return true;
                if (url.startsWith("file://")) {
                    BrowserActivity.comeOnBaby(getActivity(), "", url);
                } else {
                    BooHeeScheme.handleScheme(getActivity(), url);
                }
                // A link containing "food_nutrition" also records an analytics event with the food
                // name, but only when foodDetail is non-null.
                if (url.contains("food_nutrition")) {
                    if (foodDetail != null) {
                        SensorsUtils.toFoodNutrientElement(foodDetail.getName());
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        // JS bridge: the page passes the food detail JSON back to the hosting activity
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void passParam(String s) {
                // Empty payloads are ignored; otherwise the JSON is parsed into a FoodDetail and
                // given to the host only when it is a FoodDetailV2Activity.
                if (getActivity() instanceof FoodDetailV2Activity && !TextUtils.isEmpty(s)) {
                    ((FoodDetailV2Activity) getActivity()).setFoodDetail(new Gson().fromJson(s, FoodDetail.class));
                }
            }
        }, "androidI");
        webView.loadUrl(url);

        // The same food is also requested from /fb/v1/foods/<code>, so the host can receive a
        // FoodDetail both from this callback and from the page bridge; a null response is ignored.
        BooheeClient.build("food")
                .sendRequest(0, "/fb/v1/foods/" + mFoodCode, null, new JsonCallback(getContext()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        if (object != null && getActivity() instanceof FoodDetailV2Activity) {
                            ((FoodDetailV2Activity) getActivity()).setFoodDetail(new Gson().fromJson(object.toString()
                                    , FoodDetail.class));
                        }
                    }

                }, getContext());
    }

    /**
     * Returns true when the web view had history and stepped back, telling the caller the back
     * press was consumed.
     */
    public boolean goBack() {

        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }
}
