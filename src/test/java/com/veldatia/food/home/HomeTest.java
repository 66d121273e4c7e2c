/*
 * Drives HomeActivity end to end under Robolectric. Each test starts the test server with
 * Net.start() and may log a user in through AccountUtils. It then launches the home screen into
 * the shared field home, taps views, and asserts on the Intent the activity started next or on
 * text that appears once replies arrive. Net.await polls a condition while server replies land,
 * and tap and tab idle the main looper so posted work and fragment transactions run before the
 * asserts. started() consumes the next started Intent, so in a loop each call checks the screen
 * opened by the tap just before it.
 */
package com.veldatia.food.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FeedDetailActivity;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.FoodSortListActivity;
import com.veldatia.food.HomeActivity;
import com.veldatia.food.MyFavoriteActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.PhotoListActivity;
import com.veldatia.food.ProfileActivity;
import com.veldatia.food.R;
import com.veldatia.food.ScannerActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.fragment.NewFeedFragment;
import com.veldatia.food.home.activity.FoodRecommendListActivity;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.TabDoubleClickEvent;
import com.veldatia.food.new_app.account.AppSettingActivity;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.upload.ListUploadActivity;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.widgets.FoodSearchWidgetProvider;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/** The home screen's jobs, each from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The activity under test, set by launch() or directly by a test; every helper that searches
     * views or started intents reads it, so they only work after it is assigned.
     */
    private HomeActivity home;

    @Before
    public void server() {
        // Started before each test so that the requests the home screen sends at launch have a
        // server to answer them.
        Net.start();
        // ButterKnife's click debounce is shared: a test that ended before its re-enable ran leaves it closed.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void openTheAppShowsThreeTabsAndFetchesTheOpenScreenBanner() {
        launch();
        TabLayout tabs = home.findViewById(R.id.view_tabs);
        // Expected labels in tab order: entry i of this array is compared with the custom view of
        // tab i.
        String[] names = {"首页", "逛吃", "我的"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.tv_tab)).getText().toString());
            assertNotNull(((android.widget.ImageView) tab.findViewById(R.id.iv_icon)).getDrawable());
        }
        // The open-screen banner is stored in preferences after a network reply, so the stored
        // value is polled until it names the image the server returns, instead of being read once.
        Net.await(() -> home.getSharedPreferences("food_preference", 0).getString("screen_banner", "").contains("open-1.png"));
    }

    @Test
    public void theLaunchSchemeIsHandedToTheSchemeHandler() {
        // Launches with a food_scheme extra instead of the launcher intent, and expects the first
        // started screen to be the detail page for that scheme.
        home = (HomeActivity) App.launch(new Intent().putExtra("food_scheme", "foodlibrary://food_detail/pingguo"));
        assertEquals(DetailInfoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUsersProfileIsLoadedAndWithoutAProfileSentToTheProfileScreen() {
        // This token belongs to a user the server reports without a profile. The wait covers the
        // profile request, after which the cellphone from the reply is stored and the next screen
        // is ProfileActivity.
        login("seed-token-new", "u1005", "新用户");
        launch();
        Net.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("13800000009", AccountUtils.getUser().cellphone);
        assertTrue(App.follow(home) instanceof ProfileActivity);
    }

    @Test
    public void toolsTabShowsTheCategoryGridAndATileOpensItsFoods() {
        launch();
        // The category tiles come from the network, so the first label is awaited and the section
        // headers are checked only after it.
        Net.await(() -> text("主食类") != null);
        assertNotNull(text("食物分类"));
        assertNotNull(text("热门标签"));
        // click() climbs from the label to the tile that owns the click listener.
        click(text("主食类"));
        assertEquals(FoodSortListActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void toolsTabLooksUpAScannedBarcode() {
        launch();
        // Camera permission is granted beforehand, so the scan tap goes straight to
        // ScannerActivity, as the next assert expects.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(home.findViewById(R.id.iv_scan));
        Intent scanner = started();
        assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // Feeds the scanner's reply back as an activity result with the barcode in CODE_DATA. The
        // lookup then goes over the network, so the detail screen is awaited rather than asserted
        // at once.
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("CODE_DATA", "6901234560015"));
        Net.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(DetailInfoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void calorieCardShowsPlaceholdersLoggedOutAndTodaysEatingsLoggedIn() {
        launch();
        View card = home.findViewById(R.id.view_food_analysis);
        // When logged out, both figures on the calorie card show the dash placeholder.
        assertEquals("- -", textOf(card, R.id.tv_recommend));
        assertEquals("- -", textOf(card, R.id.tv_eat));
        // Finished before login, so the second launch builds a new card in the logged-in state.
        home.finish();
        login("seed-token-2", "u1002", "轻食阿杰");
        // Records two apples before launch (183.6 kcal per eat's comment); the card is then
        // expected to show 183 eaten against a 1900 target.
        eat(2);
        launch();
        View loggedIn = home.findViewById(R.id.view_food_analysis);
        Net.await(() -> "183".equals(textOf(loggedIn, R.id.tv_eat)));
        assertEquals("1900", textOf(loggedIn, R.id.tv_recommend));
        assertEquals("剩余", textOf(loggedIn, R.id.tv_remain_title));
    }

    @Test
    public void theBannerCarouselAsksBeforeAThirdPartyLinkAndCanBeClosed() {
        launch();
        View adv = home.findViewById(R.id.fl_adv);
        // The banner frame only becomes visible after the banner list arrives.
        Net.await(() -> adv.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_close).getVisibility());
        // The banner widget's first child is its pager, and the first page of that pager is
        // tapped.
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        tap(pager.getChildAt(0));
        // Tapping this banner shows a confirmation dialog, and the negative button is the one that
        // goes on to BrowserActivity here.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(BrowserActivity.class.getName(), started().getComponent().getClassName());
        // Closing takes two taps: the first hides the close icon itself, and the second hides the
        // whole banner frame.
        tap(home.findViewById(R.id.iv_close));
        assertEquals(View.GONE, home.findViewById(R.id.iv_close).getVisibility());
        tap(home.findViewById(R.id.iv_close));
        assertEquals(View.GONE, adv.getVisibility());
    }

    @Test
    public void toolsTabShortcutsOpenTheirScreens() {
        launch();
        // ids and screens are parallel arrays. When logged out, the last two shortcuts both lead
        // to AuthActivity.
        int[] ids = {R.id.tv_search, R.id.ll_home_compare, R.id.ll_food_list, R.id.ll_home_discern, R.id.view_food_analysis};
        Class<?>[] screens = {SearchActivity.class, FoodCompareActivity.class, FoodRecommendListActivity.class,
                AuthActivity.class, AuthActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(home.findViewById(ids[i]));
            // The index in the message tells which shortcut failed.
            assertEquals("shortcut " + i, screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void feedTabPagesACategoryAndATapOpensTheArticle() {
        launch();
        // Tab 1 is the feed tab, and its category labels arrive from the network.
        tab(1);
        Net.await(() -> text("减肥") != null);
        RecyclerView list = feedList(0);
        // The first load of this category gives 11 items; scrolling to position 10 below loads
        // more and brings the count to 12.
        Net.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        click(text("减脂期的主食怎么吃？"));
        assertEquals(FeedDetailActivity.class.getName(), started().getComponent().getClassName());
        list.smoothScrollToPosition(10);
        Net.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void leavingTheFeedTabWhileItsListReloadsDoesNotCrash() throws Exception {
        // Builds the activity through its own controller rather than App.launch(), so the test can
        // drive pause, stop and destroy itself.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        tab(1);
        Net.await(() -> text("减肥") != null);
        RecyclerView list = feedList(0);
        Net.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // The pull-to-refresh listener is read by reflection from the SwipeRefreshLayout parent
        // and called directly to start a reload.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(list.getParent(), "mListener");
        pull.onRefresh();
        // The activity is torn down while that reload is still in flight.
        controller.pause().stop().destroy();
        // The real sleep lets the network reply arrive, and idling the looper then delivers it to
        // the destroyed screen. The test passes as long as nothing throws.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoCategoryIsAGridAndACardOpensThePhoto() {
        launch();
        tab(1);
        Net.await(() -> text("晒图") != null);
        click(text("晒图"));
        // After the photo category is clicked, its page sits at position 3 of the feed pager.
        RecyclerView grid = feedList(3);
        // A photo category lays out its list as a staggered grid, so the layout manager type is
        // the check, together with at least one card on screen.
        Net.await(() -> grid.getLayoutManager() instanceof StaggeredGridLayoutManager && grid.getChildCount() > 0);
        tap(grid.getChildAt(0));
        Intent card = started();
        assertEquals(PhotoDetailActivity.class.getName(), card.getComponent().getClassName());
        PhotoDetailActivity detail = App.start(card);
        // The description view is read through the activity's tvDesc field, and its text arrives
        // from the network.
        TextView description = ReflectionHelpers.getField(detail, "tvDesc");
        Net.await(() -> "鸡胸肉配西兰花，简单又饱腹".equals(description.getText().toString()));
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void meTabLoggedOutOffersLogin() {
        launch();
        tab(2);
        // When logged out, both the login row and the photo list row lead to AuthActivity.
        click(text("登录 / 注册"));
        assertEquals(AuthActivity.class.getName(), started().getComponent().getClassName());
        tap(home.findViewById(R.id.view_item_photo_list));
        assertEquals(AuthActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void meTabLoggedInShowsTheUserAndOpensTheRows() {
        login("seed-token", "u1001", "小食");
        launch();
        tab(2);
        assertNotNull(text("小食"));
        assertNotNull(text("我的美食卡片"));
        // On the me tab, the calorie card from the tools tab is not on screen.
        assertTrue(!home.findViewById(R.id.view_food_analysis).isShown());
        // The plan row is hidden for this user after launch work completes, so it is awaited
        // before the rows are tapped.
        Net.await(() -> home.findViewById(R.id.view_item_plan).getVisibility() == View.GONE);
        int[] ids = {R.id.view_item_photo_list, R.id.view_item_food_upload, R.id.view_item_my_favorite, R.id.iv_setting,
                R.id.tv_change_profile};
        Class<?>[] screens = {PhotoListActivity.class, ListUploadActivity.class, MyFavoriteActivity.class,
                AppSettingActivity.class, ProfileActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(home.findViewById(ids[i]));
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void afterLoginAnEvaluatedUserLandsOnTheMeTab() {
        launch();
        login("seed-token", "u1001", "小食");
        // Here login happens after launch, and the posted LoginEvent is what tells the running
        // home screen about it.
        EventBus.getDefault().post(new LoginEvent());
        TabLayout tabs = home.findViewById(R.id.view_tabs);
        // seed-token belongs to an evaluated user, so the screen switches to tab 2.
        Net.await(() -> tabs.getSelectedTabPosition() == 2);
        assertNotNull(text("小食"));
    }

    @Test
    public void afterLoginAnUnevaluatedUserIsSentToTheHealthTest() {
        launch();
        login("seed-token-new", "u1005", "新用户");
        EventBus.getDefault().post(new LoginEvent());
        Net.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The started browser is checked through its URL extra, which must be the health test
        // address.
        assertEquals(DietitianUrlUtils.getHealthTestUrl(), started().getStringExtra(BrowserActivity.URL));
    }

    @Test
    public void doubleTappingTheHomeTabPostsRefresh() {
        launch();
        // Heard counts the TabDoubleClickEvent posts seen on the default EventBus.
        Heard listener = new Heard();
        EventBus.getDefault().register(listener);
        // The tab's custom view sits inside the tab view, so touches go to its parent.
        View firstTab = (View) ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(0).getCustomView().getParent();
        App.resetTapGuards(); // an earlier test's tap must not count here
        for (int i = 0; i < 2; i++) {
            // The first pass moves the looper clock a full second so that any earlier tap is well
            // in the past. The second pass moves it 200 ms, so the two taps come close enough
            // together to count as a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 1000 : 200));
            try {
                Thread.sleep(5); // the guard reads the wall clock: the second tap comes a few ms after the first
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Only an ACTION_UP is dispatched to the tab view on each pass.
            firstTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        EventBus.getDefault().unregister(listener);
        // The pair of taps must produce exactly one refresh event.
        assertEquals(1, listener.refreshes);
    }

    @Test
    public void shakingSwitchesTheApiEnvironmentAndRestartsLoggedOut() {
        login("seed-token", "u1001", "小食");
        launch();
        // hearShake() is called directly rather than simulating motion, and it shows a dialog
        // listing the API environments.
        home.hearShake();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the list is QA. Choosing it logs the user out, finishes this activity and
        // starts a new HomeActivity, all of which is checked below.
        picker.getListView().performItemClick(null, 2, 2);
        assertEquals("QA", BlackTech.getApiEnvironment());
        assertTrue(!AccountUtils.isLogin() && home.isFinishing());
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theSearchWidgetOpensSearchAndTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Creating the widget through the shadow AppWidgetManager inflates its RemoteViews into a
        // view tree that can be tapped.
        int id = shadowOf(widgets).createWidget(FoodSearchWidgetProvider.class, R.layout.widgets_food_search);
        View widget = shadowOf(widgets).getViewFor(id);
        tap(widget.findViewById(R.id.view_search));
        // The widget starts activities from the application, so intents are read from the
        // application shadow rather than from home.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.hasExtra(FoodSearchWidgetProvider.KEY_NOT_RETURE_MAIN));
        tap(widget.findViewById(R.id.view_icon));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- rules

    @Test
    public void eatingMoreThanTheTargetShowsTheExcess() {
        // This new user's target is low enough that two apples exceed it. The remaining title then
        // shows the excess label, and tv_recommend shows 0.
        login("seed-token-new", "u1005", "新用户");
        eat(2);
        launch();
        View card = home.findViewById(R.id.view_food_analysis);
        Net.await(() -> "超过".equals(textOf(card, R.id.tv_remain_title)));
        assertEquals("0", textOf(card, R.id.tv_recommend));
    }

    @Test
    public void anUnknownBarcodeOffersTheUploadPageAfterLogin() {
        launch();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(home.findViewById(R.id.iv_scan));
        // A code the server does not know leads to a not-found dialog rather than a detail screen.
        shadowOf(home).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("CODE_DATA", "123"));
        Net.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "很抱歉，我们没有找到这个食物".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // When logged out, the positive button leads to AuthActivity, not to the upload page.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(AuthActivity.class.getName(), started().getComponent().getClassName());
    }

    // ---- helpers

    public static class Heard {
        /**
         * Read only after the listener is unregistered, once both taps have been handled.
         */
        int refreshes;

        /**
         * This EventBus finds subscriber methods named onEvent and delivers events by their
         * parameter type.
         */
        public void onEvent(TabDoubleClickEvent e) {
            refreshes++;
        }
    }

    /** Selects a bottom tab and lets its fragment transaction run. */
    private void tab(int i) {
        ((TabLayout) home.findViewById(R.id.view_tabs)).getTabAt(i).select();
        // One second of looper time lets the tab's fragment transaction and the work it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void launch() {
        home = (HomeActivity) App.launch();
    }

    private static void login(String token, String key, String name) {
        try {
            // The JSON has a token plus a user object with user_key and user_name; a JSON error
            // becomes a test failure.
            AccountUtils.login(new JSONObject().put("token", token).put("user", new JSONObject().put("user_key", key).put("user_name", name)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Records `amount` apples for today for the logged-in user through the app's client (183.6 kcal for 2). */
    private void eat(int amount) {
        // A one-element array lets the anonymous callback set the flag that Net.await polls.
        boolean[] done = {false};
        JsonParams p = new JsonParams();
        // record_on is today's date, so the entry falls on the day the home card shows.
        p.put("record_on", LocalDate.now().toString());
        p.put("amount", amount);
        p.put("code", "pingguo");
        p.put("food_unit_id", 171);
        p.put("time_type", 1);
        // The callback's finish() sets the flag, and eat returns only after that.
        BooheeClient.build("record").post("/api/v2/eatings", p, new JsonCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public void finish() {
                done[0] = true;
            }
        }, RuntimeEnvironment.getApplication());
        Net.await(() -> done[0]);
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started screens in order.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    /** The feed list of the feed tab's page at a position (the pages are the feed tab's child fragments). */
    private RecyclerView feedList(int position) {
        // Idling first lets the pager attach its page fragments before they are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment feed = null;
        // If several NewFeedFragment instances are listed, the last one in the list is used.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewFeedFragment) feed = f;
        }
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, and that
        // tag is how the page at a position is found.
        return feed.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.rv_main);
    }

    private TextView text(String s) {
        // Searches the whole decor view tree in order and returns the first shown TextView whose
        // text equals s exactly, or null if there is none.
        for (TextView t : views(home.getWindow().getDecorView(), TextView.class)) {
            if (t.isShown() && s.equals(t.getText().toString())) return t;
        }
        return null;
    }

    private static String textOf(View parent, int id) {
        // trim() removes spaces around the displayed text, so values compare without padding.
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    /** Clicks, then runs what the click posted (ButterKnife's debounce opens again only then). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view or its nearest ancestor that listens for clicks. */
    private static void click(View v) {
        assertNotNull(v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    private static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The search is depth-first and visits a parent before its children, so results come in
        // tree order.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }
}
