/*
 * Runs the article and web-page screens end to end. Each test starts a screen through its own
 * launcher, then follows taps, WebView link handling and network answers into the next screen with
 * App.start and App.follow. Every expected page address is built on the base URL from Net.start().
 * A Volley request-finished listener records each answered URL, so awaitAnswer can wait for one
 * specific request. forgetTaps runs before and after each test, so no tap is swallowed as a double
 * tap of an earlier one.
 */
package com.veldatia.food.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BaseBrowserActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.FoodBrowserActivity;
import com.veldatia.food.MoreArticleActivity;
import com.veldatia.food.R;
import com.veldatia.food.SmartAnalysisPayActivity;
import com.veldatia.food.home.activity.FoodWebActivity;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.volley.client.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The article and web-page jobs, each from the screen the app opens for it. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * A bare activity used only as the starting point from which the screens under test are
     * launched.
     */
    private Activity app;
    /**
     * A thread-safe list, because the request listener and awaitAnswer may run on different
     * threads.
     */
    private final List<String> answered = new CopyOnWriteArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        // Calling forgetTaps here too keeps leftover main-looper work and tap guards from
        // affecting the test's first tap.
        forgetTaps();
        base = Net.start();
        app = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the URL of every request the app's Volley queue finishes; awaitAnswer searches
        // these URLs by substring.
        VolleyUtil.getRequestQueue().addRequestFinishedListener(r -> answered.add(r.getUrl()));
    }

    @Test
    public void readAnArticle() {
        FeedDetailActivity a = openArticle(1);
        WebView web = a.findViewById(R.id.wv_content);
        // The article body loads from under base, at the same address openArticle passed to the
        // launcher.
        assertEquals(base + "/food/fb/v1/feeds/1.html", shadowOf(web).getLastLoadedUrl());
        ViewGroup related = a.findViewById(R.id.fbv_view);
        // Related articles arrive from the network, so the test waits for both rows before reading
        // the first title.
        Net.await(() -> related.getChildCount() == 2);
        assertEquals("一张图看懂常见食物的蛋白质", text(related.getChildAt(0), R.id.tv_feed_title));

        related.getChildAt(0).performClick();
        // Tapping the first related row opens another article screen with feed id 2.
        assertEquals(2, next(a).getIntExtra(FeedDetailActivity.FEED_ID, 0));
        // A web link is taken over and loaded in the same WebView. An app link instead goes
        // through BooHeeScheme and starts FoodWebActivity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/web/a.example/b"));
        assertEquals(base + "/web/a.example/b", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "boohee://food_recommend_detail/5");
        assertEquals(FoodWebActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void bookmarkAnArticle() throws Exception {
        FeedDetailActivity a = openArticle(2);
        // Waits for the article's info request, so the bookmark state is known before the tap.
        awaitAnswer("/feeds/info?item_id=2");
        a.findViewById(R.id.rl_collect).performClick();
        // While logged out, the bookmark tap only opens the sign-in screen.
        assertEquals(AuthActivity.class.getName(), next(a).getComponent().getClassName());
        login();
        // Posting LoginEvent after seeding the login makes the screen fetch the article state
        // again, now with a token. The fresh state still reads as not bookmarked.
        EventBus.getDefault().post(new LoginEvent());
        awaitAnswer("item_id=2&token=");
        TextView state = a.findViewById(R.id.tv_collect);
        assertEquals("收藏", state.getText().toString());

        // Resets the double-tap guard so the second tap is not dropped for coming too soon after
        // the first.
        forgetTaps();
        a.findViewById(R.id.rl_collect).performClick();
        Net.await(() -> "已收藏".equals(state.getText().toString()));
        // The server's favourite list confirms the bookmark, beyond the label change.
        JSONObject list = get("/fb/v1/user_habbit/favorite_articles?token=seed-token");
        assertEquals(2, list.optJSONArray("items").optJSONObject(0).optInt("item_id"));
    }

    @Test
    public void buyTheFoodsOfAnArticle() {
        FeedDetailActivity a = openArticle(1);
        View goods = a.findViewById(R.id.rl_goods);
        // The goods row becomes visible only after the article's goods have arrived.
        Net.await(() -> goods.getVisibility() == View.VISIBLE);
        goods.performClick();
        Activity shops = App.follow(a);
        // Drains pending main-thread work so the shop list has created its rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = shops.findViewById(R.id.rv_feed_list);
        assertEquals("燕麦片", text(rows.getChildAt(0), R.id.tv_sale_name));

        rows.getChildAt(0).findViewById(R.id.ll_layout).performClick();
        FoodBrowserActivity shop = App.follow(shops);
        assertEquals("轻食小店", shop.getTitle().toString());
        // The shop page is loaded through the server's /web/ path, with a query string added after
        // the product address.
        assertTrue(loaded(shop).startsWith(base + "/web/store.example/goods/yanmaipian?"));
    }

    @Test
    public void shareAWebPage() {
        // Two things together make the share action visible: share=true in the URL, and the page's
        // script handing jsObj a title and URL. The health test page below is opened without them,
        // so its share action stays hidden.
        BrowserActivity.comeOnBaby(app, "文章", base + "/food/fb/v1/food_articles/1.html?share=true");
        BrowserActivity page = App.start(next(app));
        WebView web = page.findViewById(R.id.wv_content);
        ((BaseBrowserActivity.JSInterface) shadowOf(web).getJavascriptInterface("jsObj"))
                .set("{\"title\":\"外卖怎么点更健康\",\"url\":\"" + base + "/s/1\"}");
        // menu() builds the options menu as the window would, because no menu is ever drawn in the
        // test.
        assertTrue(menu(page).findItem(R.id.action_share).isVisible());

        shadowOf(page).clickMenuItem(R.id.action_share);
        // The share sheet's title is the one the page's script set.
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("外卖怎么点更健康", shadowOf(sheet).getTitle().toString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "boohee://food_recommend_detail/5");
        assertEquals(FoodWebActivity.class.getName(), next(page).getComponent().getClassName());

        BrowserActivity.comeOnBaby(app, DietitianUrlUtils.getHealthTestUrl());
        BrowserActivity plain = App.start(next(app));
        assertFalse(menu(plain).findItem(R.id.action_share).isVisible());
    }

    @Test
    public void payInsideAWebPage() {
        login();
        // The product page loads through the server once a user is seeded. A pay link inside it
        // should end in a toast saying payment is unavailable and the order is unpaid, with the
        // page still open.
        SmartAnalysisPayActivity.start(app, DietitianUrlUtils.getEasyUrl());
        SmartAnalysisPayActivity page = App.start(next(app));
        assertTrue(loaded(page).startsWith(base + "/web/pixiu.app.example/product?"));
        WebView web = page.findViewById(R.id.wv_content);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "boohee://nice_pay/42/alipay");
        // The toast follows a network round trip, hence the wait.
        Net.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付暂不可用，订单仍未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void moreArticles() {
        MoreArticleActivity.comeOnBaby(app);
        MoreArticleActivity list = App.start(next(app));
        RecyclerView rows = list.findViewById(R.id.rv_main);
        // Two articles must have arrived before a row can be tapped; idling the looper then lets
        // the list create that row's view.
        Net.await(() -> rows.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        rows.getChildAt(0).findViewById(R.id.iv_content).performClick();
        BrowserActivity page = App.follow(list);
        // The tapped article opens as a shareable page for id 11, taken from the list's answer.
        assertTrue(loaded(page).startsWith(base + "/food/fb/v1/food_articles/11.html?share=true"));
    }

    @Test
    public void shareAnArticle() {
        FeedDetailActivity a = openArticle(1);
        // Waits until the article's data has loaded, shown by the goods row, before opening the
        // share sheet.
        Net.await(() -> a.findViewById(R.id.rl_goods).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.rl_share).performClick();
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("减脂期的主食怎么吃？", shadowOf(sheet).getTitle().toString());
        // The first entry of the sheet's list is the expected first share target.
        assertEquals("微信好友", sheet.getListView().getAdapter().getItem(0));
    }

    private void awaitAnswer(String path) {
        // Matches by substring, so a fragment such as item_id=2&token= matches whatever token
        // value follows it.
        Net.await(() -> answered.stream().anyMatch(u -> u.contains(path)));
    }

    private FeedDetailActivity openArticle(int id) {
        // Launches the article screen with its id, a type label and the page URL under base, then
        // builds it from the intent the launcher started.
        FeedDetailActivity.comeOnBaby(app, id, "article", base + "/food/fb/v1/feeds/" + id + ".html");
        return App.start(next(app));
    }

    /**
     * Seeds the user whose token is seed-token without a network sign-in. The checked
     * JSONException is rethrown as an AssertionError, so callers need no throws clause.
     */
    private static void login() {
        try {
            AccountUtils.login(new JSONObject("{\"token\":\"seed-token\",\"user\":{\"user_key\":\"u1001\"}}"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each test is a new user's first tap: the taps' re-enabling runs and the screens' double-tap
     * guard (500 ms) starts afresh.
     */
    @After
    public void forgetTaps() throws Exception {
        // Queued main-thread work runs first, so any pending re-enabling of tapped views finishes
        // before the guards are reset.
        shadowOf(Looper.getMainLooper()).idle();
        App.resetTapGuards();
    }

    /** The options menu as the window builds it. */
    private static Menu menu(Activity a) {
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m;
    }

    /**
     * Pops the next intent that a started, or null when none is left.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity a) {
        // Last URL given to the screen's content WebView, where every launcher's page is loaded.
        return shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl();
    }

    private JSONObject get(String path) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // Reads a path from the food service and blocks until an answer is stored. No fail
        // override exists, so only a successful answer ends the wait.
        BooheeClient.build("food").get(path, new JsonCallback(app) {
            @Override
            public void ok(JSONObject object) {
                answer.set(object);
            }
        }, app);
        Net.await(() -> answer.get() != null);
        return answer.get();
    }
}
