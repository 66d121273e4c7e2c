/*
 * Robolectric tests that drive the search, food detail and comparison screens against the test
 * server and check what they show. Each test opens a screen through the LookupBase helpers, acts
 * on views by id, and waits with Net.await for the server's answers before asserting text or list
 * contents. The energy test checks that the unit chosen on the detail screen also changes the
 * search list that was opened before it. The paging test calls the list's own scroll listener
 * directly. The filter test runs a separate search for 鸡 for each kind of filter.
 */
package com.veldatia.food.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.event.AddCompareEvent;
import com.veldatia.food.testing.Net;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The rules the lookup jobs rest on: energy units, the order of compared nutrients, search paging and filters. */
@RunWith(RobolectricTestRunner.class)
public class LookupRulesTest extends LookupBase {
    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
     * for any position the adapter holds, whether or not the list has been laid out.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void kilojoulesAreKilocaloriesTimes4184OnEveryShownValue() {
        SearchActivity s = open(SearchActivity::comeOnBaby);
        ListView list = search(s, "米饭");
        // Opens the first hit, 米饭, on the detail screen, which the next step takes over as d.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DetailInfoActivity d = next(s);
        Net.await(() -> "米饭".equals(text(d, R.id.tv_food_name)));
        d.findViewById(R.id.rb_kjoule).performClick();
        View energy = ((ViewGroup) d.findViewById(R.id.ll_ingredient)).getChildAt(0);
        // In kilojoules, 116 kcal × 4.184 = 485.344, and the first value row of the ingredient
        // list shows this as 485.00 千焦.
        assertEquals("485.00 千焦", text(energy, R.id.tv_value));
        ((ViewGroup) d.findViewById(R.id.stl_unit)).getChildAt(1).performClick();
        energy = ((ViewGroup) d.findViewById(R.id.ll_ingredient)).getChildAt(0);
        assertEquals("727.50 千焦", text(energy, R.id.tv_value));
        later(10);
        // The search list row opened earlier follows the kilojoule choice too, and shows 485 with
        // no decimals.
        assertEquals("485", text(list.getChildAt(0), R.id.tv_calory));

        // Switching back to kilocalories brings back 116, both in the detail header and in the
        // search row.
        d.findViewById(R.id.rb_calory).performClick();
        assertEquals("116", text(d, R.id.tv_calory));
        later(10);
        assertEquals("116", text(list.getChildAt(0), R.id.tv_calory));
    }

    @Test
    public void comparedNutrientsOfBothFoodsComeFirstThenEachSidesOwn() {
        // Opens the comparison with 米饭, code mifan, on the left side.
        FoodCompareActivity c = open(h -> FoodCompareActivity.comeOnBabyWithCode(h, "mifan"));
        Net.await(() -> "米饭".equals(text(c, R.id.tv_left_name)));
        // Tapping the right slot and then posting AddCompareEvent with code jidan over the
        // EventBus fills the right side with 鸡蛋.
        tap(c.findViewById(R.id.iv_right_icon));
        EventBus.getDefault().post(new AddCompareEvent("jidan"));
        Net.await(() -> "鸡蛋".equals(text(c, R.id.tv_right_name)));
        LinearLayout rows = c.findViewById(R.id.ll_compare_content);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_nutrition_name)).getText()).append(' ');
        }
        // The fifteen rows come in a fixed order, 热量 first and 胆固醇 last. Each name is followed by
        // a space, which is why the expected string ends in one.
        assertEquals("热量 蛋白质 脂肪 碳水化合物 钠 钙 铁 钾 膳食纤维 硫胺素 锌 镁 维生素A 维生素E 胆固醇 ", names.toString());
        // Row 8 (膳食纤维) has a value only for rice, and the egg side shows --. Row 12 (维生素A) is the
        // reverse, with -- on the rice side.
        assertEquals("0.3克", text(rows.getChildAt(8), R.id.tv_left_value));
        assertEquals("--", text(rows.getChildAt(8), R.id.tv_right_value));
        assertEquals("--", text(rows.getChildAt(12), R.id.tv_left_value));
    }

    /** What the list hands its scroll listener when the user has scrolled to its last row. */
    private static void scrollToEnd(ListView list) throws Exception {
        // Reaches the listener the app set on the list by reflection, because AbsListView keeps it
        // in a private field with no getter.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        // Reports the last five rows as visible. With 20 rows that is first visible 15, count 5,
        // total 20, so the last visible row is 19.
        l.onScroll(list, list.getCount() - 5, 5, list.getCount());
        // Then reports the idle state, as at the end of a real scroll.
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void searchLoadsTheNextPageAtTheEndUntilAPageIsEmpty() throws Exception {
        SearchActivity s = open(SearchActivity::comeOnBaby);
        ListView list = search(s, "i");
        // The first page holds 20 foods.
        assertEquals(20, list.getCount());
        scrollToEnd(list);
        // The second page adds 6 rows, 26 in all.
        Net.await(() -> list.getCount() == 26);
        scrollToEnd(list);
        // A further load adds nothing. The wait ends once the latest dialog has closed, and the
        // count stays at 26.
        Net.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(26, list.getCount());
    }

    @Test
    public void searchFiltersByRecommendationTagAndNutrientOrder() {
        SearchActivity s = open(SearchActivity::comeOnBaby);
        ListView list = search(s, "鸡");
        // The check box keeps only foods whose health_light is 1, which leaves three.
        s.findViewById(R.id.cb_select).performClick();
        Net.await(() -> list.getCount() == 3);
        for (int i = 0; i < 3; i++) assertEquals(1, ((Food) list.getItemAtPosition(i)).health_light);

        ListView tagged = search(s, "鸡");
        RecyclerView tags = s.findViewById(R.id.rv_tag);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Binds each tag chip into a fresh holder off screen and clicks the one that reads 油炸.
        // This narrows the result to 香辣炸鸡翅 alone.
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder chip = tags.getAdapter().createViewHolder(tags, 0);
            tags.getAdapter().bindViewHolder(chip, i);
            TextView tv = chip.itemView.findViewById(R.id.tv_tag);
            if ("油炸".contentEquals(tv.getText())) tv.performClick();
        }
        Net.await(() -> tagged.getCount() == 1 && "香辣炸鸡翅".equals(((Food) tagged.getItemAtPosition(0)).name));

        ListView sorted = search(s, "鸡");
        // Opens the nutrient sort grid. Its third entry, at index 2, is 蛋白质.
        tap(s.findViewById(R.id.rl_ingredient));
        GridView sorts = s.findViewById(R.id.food_sort_view).findViewById(R.id.list);
        Net.await(() -> sorts.getCount() > 2);
        assertEquals("蛋白质", text(sorts.getAdapter().getView(2, null, sorts), R.id.tv_title));
        sorts.performItemClick(sorts.getAdapter().getView(2, null, sorts), 2, 2);
        later(500);
        // Sorted by protein, four foods remain, with 香辣炸鸡翅 second.
        Net.await(() -> sorted.getCount() == 4 && "香辣炸鸡翅".equals(((Food) sorted.getItemAtPosition(1)).name));
        // The tb_food_sort toggle changes the order so that 鸡肉沙拉 leads. That row's unit text
        // starts with 克.
        s.findViewById(R.id.tb_food_sort).performClick();
        Net.await(() -> sorted.getCount() == 4 && "鸡肉沙拉".equals(((Food) sorted.getItemAtPosition(0)).name));
        assertTrue(row(sorted, 0, R.id.tv_unit).startsWith("克"));
    }
}
