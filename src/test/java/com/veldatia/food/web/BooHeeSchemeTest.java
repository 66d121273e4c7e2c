/*
 * Checks how BooHeeScheme.handleScheme routes a link string from a bare FragmentActivity. It looks
 * at which links it claims by returning true, which screen intent it starts, and which dialog,
 * toast or EventBus event it produces instead. Started intents are read one at a time, in start
 * order, through Robolectric's shadow of the host, so a null from next() means nothing more was
 * started. Login state and camera permission change what the same link does, so those tests repeat
 * a link after changing that state.
 */
package com.veldatia.food.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodDetailV2Activity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.ScannerActivity;
import com.veldatia.food.home.activity.FoodWebActivity;
import com.veldatia.food.model.event.NicePayEvent;
import com.veldatia.food.testing.App;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BooHeeScheme;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** How BooHeeScheme dispatches the links of web pages, pushes and lists. */
@RunWith(RobolectricTestRunner.class)
public class BooHeeSchemeTest {
    /**
     * A freshly created activity per test, so intents started in one test never show up in
     * another.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void onlyAppSchemesAndWebLinksAreTaken() {
        // A null link, a non-web scheme and an app scheme with no key all return false and start
        // nothing, which the null from next() confirms.
        assertFalse(BooHeeScheme.handleScheme(host, null));
        assertFalse(BooHeeScheme.handleScheme(host, "tel:10086"));
        assertFalse(BooHeeScheme.handleScheme(host, "boohee://"));
        assertNull(next());

        // A web link is not claimed yet still opens BrowserActivity with the URL, so false does
        // not mean the link was ignored.
        assertFalse(BooHeeScheme.handleScheme(host, "https://a.example/p"));
        Intent web = next();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://a.example/p", web.getStringExtra(BrowserActivity.URL));
    }

    @Test
    public void keysIgnoreCaseAndValuesAreDecoded() {
        // The key matches regardless of case, and the foodlibrary scheme is accepted like boohee.
        // The id 7 ends up in the query of the local asset page.
        assertTrue(BooHeeScheme.handleScheme(host, "foodlibrary://FOOD_RECOMMEND_DETAIL/7"));
        Intent page = next();
        assertEquals(FoodWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/html/food_ranking_list.html?id=7&favorite=false", page.getStringExtra("url"));
        // A non-numeric id is still claimed but starts no screen.
        assertTrue(BooHeeScheme.handleScheme(host, "boohee://food_recommend_detail/seven"));
        assertNull(next());

        // Text with no valid escape comes back unchanged, and a literal plus stays a plus. Percent
        // escapes are decoded as UTF-8, so %20 becomes a space and %41 becomes A.
        assertEquals("50%off+1", BooHeeScheme.replaceAndDecode("50%off+1"));
        assertEquals("饭 A", BooHeeScheme.replaceAndDecode("%E9%A5%AD%20%41"));
        // Everything after the key is kept, slashes included.
        assertEquals("42/alipay", BooHeeScheme.parserSchemeParam("boohee://nice_pay/42/alipay"));
    }

    @Test
    public void foodLinksOpenTheirScreensWithTheCode() {
        BooHeeScheme.handleScheme(host, "foodlibrary://food_detail/F%20100");
        Intent detail = next();
        assertEquals(DetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The escaped space in the food code is decoded before it reaches the detail screen.
        assertEquals("F 100", detail.getStringExtra(DetailInfoActivity.KEY_FOOD_CODE));
        BooHeeScheme.handleScheme(host, "boohee://food_detail_v2/F100");
        assertEquals("F100", next().getStringExtra(FoodDetailV2Activity.KEY_FOOD_CODE));

        BooHeeScheme.handleScheme(host, "boohee://scan_code");
        // Without camera permission the first scan link only asks for it. Granting it and
        // repeating the link starts the scanner for a result with request code 175.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BooHeeScheme.handleScheme(host, "boohee://scan_code");
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(175, scan.requestCode);
    }

    @Test
    public void unknownKeysAskForAnUpdateAndMiniProgramsAskFirst() {
        assertTrue(BooHeeScheme.handleScheme(host, "boohee://goods_detail/1"));
        // An unrecognised key is still claimed and only shows a toast asking the user to upgrade
        // to the latest version.
        assertEquals("为了更好的使用该功能，请升级到最新版本", ShadowToast.getTextOfLatestToast());

        // A mini program link first shows a confirmation dialog instead of leaving the app at
        // once.
        assertTrue(BooHeeScheme.handleScheme(host, "boohee://mini_program/gh_1/pages/index"));
        assertEquals("将跳转至微信小程序", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void dietAnalysisAsksForALoginThenAProfile() throws Exception {
        BooHeeScheme.handleScheme(host, "boohee://diet_analysis");
        // Logged out, the link opens the sign-in screen; after AccountUtils.login the same link
        // opens the profile screen.
        assertEquals(AuthActivity.class.getName(), next().getComponent().getClassName());
        AccountUtils.login(new JSONObject("{\"token\":\"seed-token\",\"user\":{\"user_key\":\"u1001\"}}"));
        BooHeeScheme.handleScheme(host, "boohee://diet_analysis");
        assertEquals(ProfileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void payLinksReachOnlyBrowserPages() {
        // Listens on the default EventBus; last stays null until a pay event is posted.
        Payments payments = new Payments();
        EventBus.getDefault().register(payments);
        // From a plain activity the pay link posts no event.
        BooHeeScheme.handleScheme(host, "boohee://nice_pay/42/alipay");
        assertNull(payments.last);

        // Inside a BrowserActivity the new pay link posts a NicePayEvent. Its pay URL is the part
        // after the key, and it is marked new.
        BrowserActivity.comeOnBaby(host, "https://pixiu.app.example/product");
        BrowserActivity page = App.start(next());
        BooHeeScheme.handleScheme(page, "boohee://new_nice_pay/42/weixinapp");
        // Unregistered before the assertions, so the default bus is left without this listener
        // even if one of them fails.
        EventBus.getDefault().unregister(payments);
        assertEquals("42/weixinapp", payments.last.getPayUrl());
        assertTrue(payments.last.isNew());
    }

    /**
     * Pops the next intent the host started, or null when none is left.
     */
    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    /** Hears the pay events a page's link posts. */
    public static class Payments {
        /**
         * Holds the most recent pay event; EventBus finds onEvent by its method name and its event
         * type.
         */
        NicePayEvent last;

        public void onEvent(NicePayEvent event) {
            last = event;
        }
    }
}
