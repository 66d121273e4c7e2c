/*
 * Checks the diary's arithmetic against what the server stores: meal cards and the day total,
 * energy from amount and unit, and the kcal/kJ display. Each test logs a new user in by name and
 * records eatings through the API as the app does. It then opens FoodAnalysisActivity and reads
 * its texts, or reads the eatings back from the server.
 */
package com.veldatia.food.diary;

import static com.veldatia.food.diary.Diary.addDialog;
import static com.veldatia.food.diary.Diary.day;
import static com.veldatia.food.diary.Diary.find;
import static com.veldatia.food.diary.Diary.host;
import static com.veldatia.food.diary.Diary.login;
import static com.veldatia.food.diary.Diary.record;
import static com.veldatia.food.diary.Diary.shows;
import static com.veldatia.food.diary.Diary.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.FoodAnalysisActivity;
import com.veldatia.food.R;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.util.PrefUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the diary rests on: meals and day totals, amount × the unit's edible grams → energy, kcal or kJ. */
@RunWith(RobolectricTestRunner.class)
public class DiaryRulesTest {

    private static FoodAnalysisActivity diary(Activity host) {
        FoodAnalysisActivity.comeOnBaby(host);
        FoodAnalysisActivity diary = App.follow(host);
        // Once the analysis block is visible, the day's eatings have loaded.
        Net.await(() -> diary.findViewById(R.id.ll_analysis).getVisibility() == View.VISIBLE);
        return diary;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMealHasItsCardAndTheDayAddsThemUp() {
        Activity host = host();
        login("diary-meals");
        // One 50 g mantou is recorded for each meal, out of card order, plus a second breakfast
        // (time type 1). The cards still come out breakfast, morning snack, lunch, afternoon
        // snack, dinner, evening snack.
        int[] meals = {8, 1, 7, 2, 6, 3};
        for (int meal : meals) record(day(0), "mantou", 0, 50, meal);
        record(day(0), "mantou", 0, 50, 1);
        FoodAnalysisActivity diary = diary(host);
        LinearLayout cards = diary.findViewById(R.id.ll_record);
        String[] names = {"早餐", "上午加餐", "午餐", "下午加餐", "晚餐", "晚上加餐"};
        for (int i = 0; i < names.length; i++) {
            assertTrue(shows(cards.getChildAt(i), names[i]));
            // 50 g of mantou is 111.5 kcal, shown as 112. Breakfast holds two, 223, and all seven
            // make 780.5, shown as 781.
            assertTrue(shows(cards.getChildAt(i), i == 0 ? "223千卡" : "112千卡"));
        }
        assertEquals(2, ((LinearLayout) cards.getChildAt(0).findViewById(R.id.ll_list)).getChildCount());
        assertEquals("总摄入 : 781千卡", text(diary, R.id.tv_day_calory));
    }

    @Test
    public void energyIsTheAmountTimesTheUnitsEdibleGrams() {
        host();
        login("diary-units");
        // Unit 31 (根) gives 103 kcal, the same as 92 g, so that unit counts 92 edible grams. Half
        // a unit gives 51.5.
        record(day(0), "yumi", 31, 1, 1);
        record(day(0), "yumi", 0, 92, 2);
        record(day(0), "yumi", 31, 0.5f, 3);
        JSONArray eaten = Diary.eatings(day(0));
        assertEquals("根", eaten.optJSONObject(0).optString("unit_name"));
        assertEquals(103.0, eaten.optJSONObject(0).optDouble("calory"), 0.01);
        assertEquals("克", eaten.optJSONObject(1).optString("unit_name"));
        assertEquals(103.0, eaten.optJSONObject(1).optDouble("calory"), 0.01);
        assertEquals(51.5, eaten.optJSONObject(2).optDouble("calory"), 0.01);
    }

    @Test
    public void energyShowsInTheChosenUnit() {
        Activity host = host();
        login("diary-joule");
        record(day(0), "mifan", 11, 1, 1);
        // Set before the diary opens. False switches energy to kJ, so the 174 kcal bowl of rice
        // shows as 728千焦 (174 × 4.184 ≈ 728).
        PrefUtils.setShowCaloryUnit(false);
        FoodAnalysisActivity diary = diary(host);
        View breakfast = diary.findViewById(R.id.ll_card_breakfast);
        assertTrue(shows(breakfast, "728千焦"));
        assertEquals("总摄入 : 728千焦", text(diary, R.id.tv_day_calory));
        tap((View) find(breakfast, "米饭").getParent());
        addDialog(diary, "editDietFragment", "485千焦");
    }
}
