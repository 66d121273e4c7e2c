package com.veldatia.food.uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.upload.ListUploadActivity;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.JsonCallback;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My uploaded foods, push messages and order payment, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {
    private Application app;
    private String base;

    @Before
    public void setUp() {
        base = Net.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void myUploadedFoodsPageDeleteAndUpload() throws Exception {
        login("seed-token-2", "u1002");
        Activity home = App.launch();
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.view_item_food_upload).performClick();
        ListUploadActivity screen = App.follow(home);
        BooheeListView list = screen.findViewById(R.id.blv_content);
        Net.await(() -> list.getCount() == 10);
        assertEquals("紫薯干", name(list, 0));

        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Net.await(() -> list.getCount() == 11);

        // A delete the server never gets keeps the row, and says why.
        Net.unreachable();
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_light).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.await(() -> JsonCallback.NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getCount());
        Net.start();

        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_light).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Net.await(() -> list.getCount() == 10);
        assertEquals("燕麦脆片", name(list, 9));

        ListUploadActivity.comeOnBaby(screen);
        BooheeListView again = ((Activity) App.follow(screen)).findViewById(R.id.blv_content);
        Net.await(() -> again.getCount() == 10);
        assertFalse("紫薯干".equals(name(again, 0)));

        screen.findViewById(R.id.tv_upload).performClick();
        BrowserActivity form = App.follow(screen);
        assertEquals(DietitianUrlUtils.UPLOAD_FOOD_URL, form.getIntent().getStringExtra(BrowserActivity.URL));
        assertTrue(shadowOf((WebView) form.findViewById(R.id.wv_content)).getLastLoadedUrl()
                .startsWith(base + "/web/foodie.app.example/food-uploadfood?"));
    }

    @Test
    public void aPushedPageOrArticleOpensFromTheReceiver() {
        App.launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MiPushClient.getAllTopic(app).contains("3.1.4"));

        push("{\"url\":\"" + base + "/web/foodie.app.example/food-tags\"}");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        BrowserActivity browser = App.start(page);
        assertTrue(shadowOf((WebView) browser.findViewById(R.id.wv_content)).getLastLoadedUrl()
                .startsWith(base + "/web/foodie.app.example/food-tags?"));

        push("{\"item_id\":1,\"feed_type\":\"article\",\"feed_url\":\"" + base + "/food/fb/v1/feeds/1.html\"}");
        FeedDetailActivity article = App.start(shadowOf(app).getNextStartedActivity());
        assertEquals(base + "/food/fb/v1/feeds/1.html",
                shadowOf((WebView) article.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void payingAnOrderWithWeChatKeepsTheOrderAndStaysUnpaid() throws Exception {
        login("seed-token", "u1001");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity home = App.launch();
        WebView web = payPage(home);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "boohee://new_nice_pay/42/weixinapp");
        Net.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付暂不可用，订单仍未支付", ShadowToast.getTextOfLatestToast());
        SharedPreferences order = app.getSharedPreferences("food_preference", 0);
        assertEquals(10006, order.getInt("order_type", 0));
        assertEquals(42, order.getInt("nice_order_id", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- rules

    @Test
    public void whichPushOpensWhichScreen() {
        String feed = "\"item_id\":3,\"feed_type\":\"article\",\"feed_url\":\"" + base + "/f/3\"";
        push("{\"url\":\"" + base + "/p\"," + feed + "}");
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push("{\"url\":\"" + base + "/p\"}");
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        push("{" + feed + "}");
        Intent article = shadowOf(app).getNextStartedActivity();
        assertEquals(3, article.getIntExtra(FeedDetailActivity.FEED_ID, 0));
        assertEquals("article", article.getStringExtra(FeedDetailActivity.FEED_TYPE));
        for (String nothing : new String[]{"{\"item_id\":0,\"feed_type\":\"article\",\"feed_url\":\"" + base + "/f\"}",
                "{\"item_id\":3,\"feed_type\":\"article\"}", "{\"item_id\":3,\"feed_url\":\"" + base + "/f\"}", "not json", "  "}) {
            push(nothing);
            assertNull(nothing, shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void aRegisterKeepsAllAndTheVersionTopicAndDropsOldOnes() {
        shadowOf(Looper.getMainLooper()).idle();
        MiPushClient.subscribe(app, "ALL", null);
        MiPushClient.subscribe(app, "3.1.3", null);
        send("key_command", new MiPushCommandMessage("register", Collections.singletonList("r1"), 70000001L));
        assertTrue(MiPushClient.getAllTopic(app).contains("3.1.3"));
        send("key_command", new MiPushCommandMessage("register", Collections.singletonList("r1"), 0L));
        assertEquals(new HashSet<>(Arrays.asList("ALL", "3.1.4")), new HashSet<>(MiPushClient.getAllTopic(app)));
    }

    @Test
    public void payRulesWithoutWeChatAndForOtherOrders() throws Exception {
        login("seed-token", "u1001");
        WebView web = payPage(App.launch());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "boohee://nice_pay/7/weixinapp");
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        SharedPreferences order = app.getSharedPreferences("food_preference", 0);
        assertEquals(10003, order.getInt("order_type", 0));
        assertEquals(7, order.getInt("nice_order_id", 0));
    }

    // ---- helpers

    /** A page in the app's browser, as a web page that sells an order opens. */
    private WebView payPage(Activity from) {
        BrowserActivity.comeOnBaby(from, DietitianUrlUtils.URL_SMART_ANALYSIS);
        BrowserActivity page = App.follow(from);
        return page.findViewById(R.id.wv_content);
    }

    /** Hands the app's push receiver a message, as the push service does. */
    private void push(String content) {
        send("key_message", new MiPushMessage(content));
    }

    private void send(String extra, Serializable message) {
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(extra, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(BooheeListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    private static void login(String token, String key) throws Exception {
        AccountUtils.login(new JSONObject().put("token", token).put("user", new JSONObject().put("user_key", key)));
    }
}
