/*
 * Checks the date helpers in DateFormatUtils and the energy and nutrient formatting in FoodUtils.
 * Both energy tests first call PrefUtils.setShowCaloryUnit(true), because the chosen unit is
 * stored and changeShowUnit toggles it, so the outcome depends on the stored state.
 */
package com.veldatia.food.util;

import com.veldatia.food.model.Ingredient;
import com.veldatia.food.model.IngredientInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The dates, energy values and nutrient rows that the diary, the food lists and the food detail
 * show.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryFormatTest {

    @Test
    public void diaryDaysMoveAcrossMonthEnds() {
        // Adding 2 days to the 28th of a leap-year February lands on March 1, passing the 29th.
        // getEveryday includes both of its end days.
        String day = DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay("2024-02-28", 2), "yyyy-MM-dd");
        assertEquals("2024-03-01", day);
        assertEquals(Arrays.asList("2024-02-28", "2024-02-29", "2024-03-01"),
                DateFormatUtils.getEveryday("2024-02-28", "2024-03-01"));
        assertEquals("3-1", DateFormatUtils.string2String("2024-03-01", "yyyy-MM-dd", "M-d"));
    }

    @Test
    public void serverTimesShowAsRelativeTimes() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        long now = System.currentTimeMillis();
        // The extra 5 seconds keeps the age past five whole minutes while the call runs. Both the
        // ISO form with zone and "yyyy-MM-dd HH:mm:ss" are parsed, an old time is shown as its
        // date, and text that does not parse comes back unchanged.
        assertEquals("5分钟前", DateFormatUtils.dateString2String(iso.format(new Date(now - 5 * 60_000 - 5_000))));
        assertEquals("3小时前", DateFormatUtils.dateString2String(
                DateFormatUtils.date2string(new Date(now - 3 * 3_600_000 - 60_000), "yyyy-MM-dd HH:mm:ss")));
        assertEquals("2019-06-01", DateFormatUtils.dateString2String("2019-06-01T12:00:00.000Z"));
        assertEquals("昨晚", DateFormatUtils.dateString2String("昨晚"));
    }

    @Test
    public void energyFollowsTheChosenUnit() {
        PrefUtils.setShowCaloryUnit(true);
        // 52.8 is shown as 52, so the shown value is cut off, not rounded.
        assertEquals("52", FoodUtils.showUnitValue("52.8", true));
        assertEquals("千卡/每100克", FoodUtils.changeUnitAndWeight("100", false, true));
        FoodUtils.changeShowUnit();
        // After the toggle to kilojoules, 100 becomes 418: 100 × 4.184 = 418.4, and the fraction
        // is dropped.
        assertEquals("418", FoodUtils.showUnitValue("100", true));
        assertEquals("千焦/每100毫升", FoodUtils.changeUnitAndWeight("100", true, true));
        // formatPoint keeps one decimal: 1.25 rounds up to 1.3, and 12 gains ".0".
        assertEquals("1.3", FoodUtils.formatPoint("1.25"));
        assertEquals("12.0", FoodUtils.formatPoint("12"));
    }

    @Test
    public void nutrientRowsWithoutValueGoLast() {
        PrefUtils.setShowCaloryUnit(true);
        // Only the 1st ("250"), 3rd ("3.5") and last ("1.2") of the 23 arguments carry values.
        // After sorting, energy comes first with the kcal unit, then the two rows with values,
        // then the rows shown as "--".
        Ingredient ingredient = new Ingredient("250", "", "3.5", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "1.2");
        List<IngredientInfo> rows = new ArrayList<>();
        FoodUtils.initIngredient(rows, ingredient);
        FoodUtils.sortIngredientInfo(rows);
        assertEquals("热量", rows.get(0).name);
        assertEquals("250", rows.get(0).value);
        assertEquals("千卡", rows.get(0).unit);
        assertEquals("脂肪", rows.get(1).name);
        assertEquals("硒", rows.get(2).name);
        assertEquals("--", rows.get(3).value);
        assertEquals(23, rows.size());
    }
}
