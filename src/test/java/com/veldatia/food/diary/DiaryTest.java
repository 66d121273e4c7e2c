package com.veldatia.food.diary;

import static com.veldatia.food.diary.Diary.addDialog;
import static com.veldatia.food.diary.Diary.click;
import static com.veldatia.food.diary.Diary.day;
import static com.veldatia.food.diary.Diary.find;
import static com.veldatia.food.diary.Diary.host;
import static com.veldatia.food.diary.Diary.login;
import static com.veldatia.food.diary.Diary.record;
import static com.veldatia.food.diary.Diary.settle;
import static com.veldatia.food.diary.Diary.shows;
import static com.veldatia.food.diary.Diary.tap;
import static com.veldatia.food.diary.Diary.tapLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.veldatia.food.AuthActivity;
import com.veldatia.food.BrowserActivity;
import com.veldatia.food.DietSearchActivity;
import com.veldatia.food.EstimateFoodActivity;
import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.MyFavoriteActivity;
import com.veldatia.food.R;
import com.veldatia.food.ScannerActivity;
import com.veldatia.food.model.CollectFeed;
import com.veldatia.food.model.event.FoodFavoriteEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.fragment.SearchAddDietFragment;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.UploadFoodItem;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.view.DietPopView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** The diet diary's jobs, each from the screen the app opens for it, logged in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    private static FoodAnalysisActivity openDiary(Activity from) {
        FoodAnalysisActivity.comeOnBaby(from);
        FoodAnalysisActivity diary = App.follow(from);
        Net.await(() -> diary.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE
                || diary.findViewById(R.id.ll_analysis).getVisibility() == View.VISIBLE);
        return diary;
    }

    @Test
    public void keepADailyDiary() {
        Activity host = host();
        FoodAnalysisActivity.comeOnBaby(host);
        assertEquals(AuthActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        login("diary-day");
        record(day(0), "mifan", 11, 1, 1);
        record(day(0), "pingguo", 171, 2, 7);
        record(day(-1), "mantou", 0, 150, 3);
        FoodAnalysisActivity diary = openDiary(host);
        View breakfast = diary.findViewById(R.id.ll_card_breakfast);
        assertTrue(shows(breakfast, "早餐") && shows(breakfast, "米饭") && shows(breakfast, "1.0碗") && shows(breakfast, "174千卡"));
        assertTrue(shows(diary.findViewById(R.id.ll_card_snacks_lunch), "下午加餐"));
        assertEquals(View.GONE, diary.findViewById(R.id.ll_card_dinner).getVisibility());
        assertEquals("总摄入 : 358千卡", ((TextView) diary.findViewById(R.id.tv_day_calory)).getText().toString());

        diary.findViewById(R.id.iv_previous).performClick();
        Net.await(() -> diary.findViewById(R.id.ll_card_dinner).getVisibility() == View.VISIBLE);
        assertTrue(shows(diary.findViewById(R.id.ll_card_dinner), "150克"));
        assertEquals(View.GONE, diary.findViewById(R.id.ll_card_breakfast).getVisibility());
        assertTrue(shows(diary.getWindow().getDecorView(), day(-1)));

        DietPopView calendar = diary.findViewById(R.id.diet_pop_view);
        click(diary.getWindow().getDecorView(), day(-1));
        assertTrue(calendar.isShowing());
        calendar.bt_today.performClick();
        settle();
        Net.await(() -> diary.findViewById(R.id.ll_card_breakfast).getVisibility() == View.VISIBLE);
        assertFalse(calendar.isShowing());
        assertTrue(shows(diary.getWindow().getDecorView(), "今天"));
    }

    @Test
    public void twoQuickStepsBackShowOnlyTheDayReached() {
        Activity host = host();
        login("diary-steps");
        record(day(-1), "mantou", 0, 150, 3);
        record(day(-2), "mifan", 11, 1, 2);
        FoodAnalysisActivity diary = openDiary(host);
        diary.findViewById(R.id.iv_previous).performClick();
        diary.findViewById(R.id.iv_previous).performClick();
        Net.await(() -> diary.findViewById(R.id.ll_card_lunch).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(View.GONE, diary.findViewById(R.id.ll_card_dinner).getVisibility());
        assertEquals("总摄入 : 174千卡", ((TextView) diary.findViewById(R.id.tv_day_calory)).getText().toString());
    }

    @Test
    public void addAFoundFoodToAMeal() {
        Activity host = host();
        login("diary-add");
        FoodAnalysisActivity diary = openDiary(host);
        tapLater(diary.findViewById(R.id.tv_search));
        DietSearchActivity search = App.follow(diary);
        EditText query = search.findViewById(R.id.et_search);
        query.setText("米饭");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.lv_result);
        Net.await(() -> results.getAdapter() != null);
        int rice = 0;
        while (!"米饭".equals(((Food) results.getAdapter().getItem(rice)).name)) rice++;
        results.performItemClick(null, rice, rice);

        View dialog = addDialog(search, "addDietFragment", "米饭");
        click(dialog, "碗");
        click(dialog, "2");
        click(dialog, "午餐");
        assertTrue(shows(dialog, "348千卡"));
        click(dialog, "确定");
        Net.await(() -> search.findViewById(R.id.tv_number).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) search.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("", query.getText().toString());

        JSONObject eaten = Diary.eatings(day(0)).optJSONObject(0);
        assertEquals(2, eaten.optInt("time_type"));
        assertEquals("碗", eaten.optString("unit_name"));
        assertEquals(348, eaten.optDouble("calory"), 0.01);
        Net.await(() -> diary.findViewById(R.id.ll_card_lunch).getVisibility() == View.VISIBLE);
        assertTrue(shows(diary.findViewById(R.id.ll_card_lunch), "2.0碗"));
    }

    @Test
    public void recordAFoodFromItsPageOnAnotherDay() {
        Activity host = host();
        login("diary-detail");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(SearchAddDietFragment.newInstance("mantou"), "searchAddDietFragment").commitAllowingStateLoss();
        View dialog = addDialog(page, "searchAddDietFragment", "今天");
        Net.await(() -> shows(dialog, "个"));
        click(dialog, "估算");
        EstimateFoodActivity estimate = App.follow(page);
        assertTrue(((ListView) estimate.findViewById(R.id.lv_estimate)).getCount() > 0);

        String yesterday = DateFormatUtils.string2String(day(-1), "yyyy-MM-dd", "M-d");
        click(dialog, yesterday);
        click(dialog, "晚餐");
        click(dialog, "确定");
        Net.await(() -> "记录成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject eaten = Diary.eatings(day(-1)).optJSONObject(0);
        assertEquals("馒头", eaten.optString("food_name"));
        assertEquals(3, eaten.optInt("time_type"));
        assertEquals(100, eaten.optDouble("amount"), 0.01);
    }

    @Test
    public void pickFromHistoryFavouritesAndUploads() {
        Activity host = host();
        login("13800000000");
        PrefUtils.setDietSearchHistory("鸡蛋##苹果");
        DietSearchActivity.comeOnBaby(host, day(0));
        DietSearchActivity search = App.follow(host);
        View tabs = search.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history).getVisibility());
        click(tabs, "苹果");
        ListView results = search.findViewById(R.id.lv_result);
        Net.await(() -> results.getAdapter() != null && results.getVisibility() == View.VISIBLE);
        assertEquals("苹果", ((Food) results.getAdapter().getItem(0)).name);

        ((ViewPager) tabs).setCurrentItem(1);
        ListView favourites = ((ViewPager) tabs).getChildAt(1).findViewById(R.id.blv_content);
        Net.await(() -> favourites.getCount() == 2);
        ((ViewPager) tabs).setCurrentItem(2);
        ListView uploads = ((ViewPager) tabs).getChildAt(2).findViewById(R.id.blv_content);
        Net.await(() -> uploads.getCount() == 2);
        assertEquals("轻卡苏打饼干", ((UploadFoodItem) uploads.getItemAtPosition(0)).food_name);
        uploads.performItemClick(null, 0, 0);
        addDialog(search, "addDietFragment", "轻卡苏打饼干");
    }

    @Test
    public void changeThenDeleteARecordedFood() {
        Activity host = host();
        login("diary-edit");
        record(day(0), "mifan", 11, 1, 1);
        FoodAnalysisActivity diary = openDiary(host);
        tap((View) find(diary.findViewById(R.id.ll_card_breakfast), "米饭").getParent());
        View dialog = addDialog(diary, "editDietFragment", "1碗");
        click(dialog, "3");
        click(dialog, "晚餐");
        click(dialog, "确定");
        Net.await(() -> diary.findViewById(R.id.ll_card_dinner).getVisibility() == View.VISIBLE);
        assertTrue(shows(diary.findViewById(R.id.ll_card_dinner), "3.0碗") && shows(diary.findViewById(R.id.ll_card_dinner), "522千卡"));
        assertEquals(View.GONE, diary.findViewById(R.id.ll_card_breakfast).getVisibility());

        tap((View) find(diary.findViewById(R.id.ll_card_dinner), "米饭").getParent());
        click(addDialog(diary, "editDietFragment", "3碗"), "删除");
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Net.await(() -> diary.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        assertEquals(0, Diary.eatings(day(0)).length());
    }

    @Test
    public void theChangeDialogKeepsItsRecordWhenTheScreenIsRecreated() {
        Activity host = host();
        login("diary-recreate");
        record(day(0), "mifan", 11, 1, 1);
        FoodAnalysisActivity.comeOnBaby(host);
        ActivityController<FoodAnalysisActivity> diary = Robolectric.buildActivity(FoodAnalysisActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        Net.await(() -> diary.get().findViewById(R.id.ll_analysis).getVisibility() == View.VISIBLE);
        tap((View) find(diary.get().findViewById(R.id.ll_card_breakfast), "米饭").getParent());
        addDialog(diary.get(), "editDietFragment", "1碗");

        diary.recreate();
        View dialog = addDialog(diary.get(), "editDietFragment", "1碗");
        assertTrue(shows(dialog, "米饭"));
        click(dialog, "3");
        click(dialog, "确定");
        Net.await(() -> diary.get().getSupportFragmentManager().findFragmentByTag("editDietFragment") == null);
        assertEquals(3, Diary.eatings(day(0)).optJSONObject(0).optDouble("amount"), 0.01);
    }

    @Test
    public void addAScannedFood() {
        Activity host = host();
        login("diary-scan");
        FoodAnalysisActivity diary = openDiary(host);
        shadowOf(diary.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tapLater(diary.findViewById(R.id.iv_scan));
        ShadowActivity.IntentForResult scan = shadowOf(diary).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(diary).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("CODE_DATA", "6900000000000"));
        Net.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "很抱歉，我们没有找到这个食物".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        shadowOf(diary).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("CODE_DATA", "6901234560015"));
        addDialog(diary, "addDietFragment", "轻卡可乐");
    }

    @Test
    public void myFavouritesReloadOnTheirEvents() {
        Activity host = host();
        login("diary-favourites");
        favourite(24, "qk-kele");
        JsonParams article = new JsonParams();
        article.put("vote", 1);
        article.put("type", "article");
        article.put("item_id", 2);
        Diary.call(cb -> BooheeClient.build("food").post("/fb/v1/user_habbit/favorite_articles/update_status", article, cb, host));
        MyFavoriteActivity.comeOnBaby(host);
        MyFavoriteActivity favourites = App.follow(host);
        ViewPager pages = favourites.findViewById(R.id.vp_favorite);
        ListView foods = pages.getChildAt(0).findViewById(R.id.blv_content);
        ListView articles = pages.getChildAt(1).findViewById(R.id.blv_content);
        Net.await(() -> foods.getCount() == 1 && articles.getCount() == 1);
        assertEquals("一张图看懂常见食物的蛋白质", ((CollectFeed) articles.getItemAtPosition(0)).title);

        favourite(28, "tm-wutangsuannai");
        EventBus.getDefault().post(new FoodFavoriteEvent());
        Net.await(() -> foods.getCount() == 2);
        foods.performItemClick(null, 0, 0);
        assertEquals("tm-wutangsuannai", shadowOf(favourites).getNextStartedActivity().getStringExtra("key_food_code"));
    }

    /** Adds a favourite food as the food page does. */
    private static void favourite(int id, String code) {
        JsonParams food = new JsonParams();
        food.put("food_id", id);
        food.put("code", code);
        food.put("token", AccountUtils.getToken());
        Diary.call(cb -> BooheeClient.build("ifood").sendRequest(1, "/v2/favorite_foods/", food, cb, Diary.context()));
    }

    @Test
    public void theAnalysisButtonOpensTheDaysReport() {
        Activity host = host();
        login("diary-report");
        record(day(0), "mifan", 0, 100, 2);
        FoodAnalysisActivity diary = openDiary(host);
        assertEquals(View.GONE, diary.findViewById(R.id.ll_pay).getVisibility());
        tapLater(diary.findViewById(R.id.btn_analysis));
        Intent report = shadowOf(diary).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getExtras().toString().contains("nutrition?currentDate=" + day(0)));
    }
}
