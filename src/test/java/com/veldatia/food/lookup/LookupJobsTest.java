/*
 * Runs each food lookup job from the screen the app opens for it, using LookupBase to start
 * screens from a host and follow the intents they send. The jobs cover search and its history, the
 * detail screen (energy units, serving units, favourites, recipe, comments), the web detail,
 * category lists with sorting and sub-categories, two-food comparison, barcode scanning from a
 * result or an album picture, scan-and-compare, and the ranking list. Screens stay open until
 * LookupBase closes them after each test, so a later screen can update an earlier one, as the
 * comment test relies on. Many steps poll with Net.await because server answers arrive after the
 * triggering call returns.
 */
package com.veldatia.food.lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.veldatia.food.AuthActivity;
import com.veldatia.food.BooheeRecipeActivity;
import com.veldatia.food.CategoryActivity;
import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.FoodCommentActivity;
import com.veldatia.food.FoodCompareActivity;
import com.veldatia.food.FoodDetailV2Activity;
import com.veldatia.food.FoodSortListActivity;
import com.veldatia.food.LargeImageActivity;
import com.veldatia.food.R;
import com.veldatia.food.ScannerActivity;
import com.veldatia.food.ScannerCompareActivity;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.SelectPictureActivity;
import com.veldatia.food.home.activity.FoodRecommendListActivity;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.IngredientInfo;
import com.veldatia.food.testing.Net;
import com.veldatia.food.ui.ingredient.IngredientInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The food lookup jobs, each from the screen the app opens for it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LookupJobsTest extends LookupBase {
    @Test
    public void searchListsFoodsAndOpensTheOneTapped() {
        SearchActivity search = open(SearchActivity::comeOnBaby);
        // The query matches four foods, and the first is expected to be chest meat under code
        // jixiongrou.
        ListView list = search(search, "鸡");
        assertEquals(4, list.getCount());
        assertEquals("鸡胸肉", ((Food) list.getItemAtPosition(0)).name);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // next() builds the detail screen from the intent that the tap started.
        DetailInfoActivity detail = next(search);
        assertEquals("jixiongrou", detail.getIntent().getStringExtra(DetailInfoActivity.KEY_FOOD_CODE));

        // A new search screen shows the earlier query as the first history entry. Tapping it
        // reruns the same search and gets the same four results.
        SearchActivity again = open(SearchActivity::comeOnBaby);
        TextView last = (TextView) ((LinearLayout) again.findViewById(R.id.ll_history_content)).getChildAt(0);
        assertEquals("鸡", last.getText().toString());
        last.performClick();
        Net.await(() -> again.findViewById(R.id.lv_food_list) != null
                && ((ListView) again.findViewById(R.id.lv_food_list)).getCount() == 4);
    }

    @Test
    public void detailShowsEnergyInEitherUnitAndNutrientsPerServing() {
        DetailInfoActivity d = detail("mifan", "米饭");
        // Energy is shown in kilocalories first. 485 fits 116 × 4.184 ≈ 485.3 once rounded, with
        // the unit label switched to kilojoules.
        assertEquals("116", text(d, R.id.tv_calory));
        d.findViewById(R.id.rb_kjoule).performClick();
        assertEquals("485", text(d, R.id.tv_calory));
        assertEquals("千焦", text(d, R.id.tv_calory_unit));

        ((ViewGroup) d.findViewById(R.id.stl_unit)).getChildAt(1).performClick();
        // The second tab of the unit strip selects the bowl serving, and the nutrient values below
        // follow it.
        assertEquals("1碗", text(d, R.id.tv_unit_title));
        ViewGroup protein = (ViewGroup) ((LinearLayout) d.findViewById(R.id.ll_ingredient)).getChildAt(2);
        assertEquals("3.90 克", text(protein, R.id.tv_value));
        // Opens the full nutrient list twice. tap() clears the app's repeat guards, so the second
        // tap is not dropped. Each opening must still carry the chosen serving.
        for (int i = 0; i < 2; i++) {
            tap(d.findViewById(R.id.tv_see_more));
            IngredientInfoActivity all = next(d);
            assertEquals("1碗", text(all, R.id.tv_unit_title));
            IngredientInfo row = (IngredientInfo) ((ListView) all.findViewById(R.id.lv_ingredient)).getItemAtPosition(1);
            assertEquals("3.90", row.value);
        }

        // Tapping the food picture opens the large image, titled with the food name.
        tap(d.findViewById(R.id.iv_food_icon));
        LargeImageActivity large = next(d);
        assertEquals("米饭", large.getTitle().toString());
    }

    @Test
    public void aCommentReloadsTheDetailWithOneRowPerUnit() throws Exception {
        // Login is needed to post a comment.
        login();
        DetailInfoActivity d = detail("xilanhua", "西兰花");
        // The broccoli detail has two unit rows before the comment is posted.
        LinearLayout units = d.findViewById(R.id.ll_units_item);
        assertEquals(2, units.getChildCount());
        // Keeps the current first nutrient row so a rebuilt row can be told apart from the old
        // one.
        View energy = ((ViewGroup) d.findViewById(R.id.ll_ingredient)).getChildAt(0);
        FoodCommentActivity c = open(h -> FoodCommentActivity.comeOn(h, "xilanhua"));
        ((EditText) c.findViewById(R.id.et_comment)).setText("配菜吃正好");
        tap(c.findViewById(R.id.btn_comment));
        // The detail is still open, and after the comment it rebuilds its nutrient rows, which
        // shows up as a different view object at index 0.
        Net.await(() -> ((ViewGroup) d.findViewById(R.id.ll_ingredient)).getChildAt(0) != energy);
        // The reload replaces the unit rows instead of adding to them, so there are still two.
        assertEquals(2, units.getChildCount());
    }

    @Test
    public void ownRecipeOpensFromTheDetail() {
        DetailInfoActivity d = detail("xihongshi", "西红柿");
        // The recipe entry opens the app's own recipe screen, which loads a dish with three steps.
        tap(d.findViewById(R.id.ll_recipe));
        BooheeRecipeActivity r = next(d);
        Net.await(() -> "西红柿炒蛋".equals(text(r, R.id.tv_name)));
        assertEquals(3, ((ViewGroup) r.findViewById(R.id.ll_steps)).getChildCount());
    }

    @Test
    public void anEmptyCodeOpensNoDetail() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty food code is refused at the starter with a toast, and no screen is started.
        DetailInfoActivity.comeOnBaby(host, "");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void favouriteNeedsLoginAndIsKeptByTheServer() throws Exception {
        DetailInfoActivity d = detail("doufu", "豆腐");
        // Logged out, the favourite button starts the login screen instead of saving.
        tap(d.findViewById(R.id.view_favorite));
        assertEquals(AuthActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // login() also posts a LoginEvent, which the open detail screen reacts to. The next line
        // waits for its latest dialog to close before tapping again.
        login();
        Net.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(d.findViewById(R.id.view_favorite));
        Net.await(() -> "已收藏".equals(text(d, R.id.view_favorite)));

        // A fresh detail screen for the same food shows the favourite as set, so the state comes
        // from the server and not from the first screen.
        DetailInfoActivity again = detail("doufu", "豆腐");
        Net.await(() -> "已收藏".equals(text(again, R.id.view_favorite)));
        tap(again.findViewById(R.id.view_favorite));
        Net.await(() -> "收藏".equals(text(again, R.id.view_favorite)));

        // The record button shows a fragment under the tag searchAddDietFragment. Idling lets that
        // fragment transaction run before the lookup.
        tap(again.findViewById(R.id.view_record));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("searchAddDietFragment"));
    }

    @Test
    public void webDetailIsTitledWithTheFood() {
        FoodDetailV2Activity a = open(h -> FoodDetailV2Activity.comeOnBaby(h, "xihongshi", false, new Intent()));
        // getTitle returns a CharSequence, hence contentEquals rather than equals.
        Net.await(() -> "西红柿".contentEquals(a.getTitle()));
    }

    @Test
    public void categoryListsItsFoodsBySortAndSubCategory() {
        // The category screen is started for the "group" kind, and its first grid item opens that
        // category's food list.
        CategoryActivity c = open(h -> CategoryActivity.start(h, "group"));
        GridView grid = c.findViewById(R.id.gv_category);
        Net.await(() -> grid.getCount() > 0);
        assertEquals("食物分类", c.getTitle().toString());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        FoodSortListActivity list = next(c);
        ListView foods = list.findViewById(R.id.lv_food_list);
        Net.await(() -> foods.getAdapter() != null && foods.getCount() == 8);

        // Opens the sort panel. Its choices load into a grid nested inside food_sort_view.
        tap(list.findViewById(R.id.rl_ingredient));
        GridView sorts = list.findViewById(R.id.food_sort_view).findViewById(R.id.list);
        Net.await(() -> sorts.getCount() > 0);
        sorts.performItemClick(sorts.getAdapter().getView(1, null, sorts), 1, 1);
        // Lets the panel's delayed work and animation finish before the list is checked.
        later(500);
        Net.await(() -> foods.getCount() == 8 && "燕麦片".equals(((Food) foods.getItemAtPosition(0)).name));
        // The sort toggle reverses the order of the same 8 foods, so a different food comes first.
        list.findViewById(R.id.tb_food_sort).performClick();
        Net.await(() -> foods.getCount() == 8 && "红薯".equals(((Food) foods.getItemAtPosition(0)).name));

        // The sub-category picker is the Spinner placed as the action bar's custom view.
        Spinner sub = (Spinner) list.getActionBar().getCustomView();
        // the list asks for further pages while its end is in view: let those answers land first
        for (int i = 0; i < 3; i++) {
            Net.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            later(300);
        }
        // Choosing the third sub-category reloads the list with 3 foods.
        sub.setSelection(2);
        Net.await(() -> foods.getCount() == 3);
    }

    @Test
    public void compareTakesTheSecondFoodFromSearch() {
        DetailInfoActivity d = detail("mifan", "米饭");
        // Comparing from the rice detail opens the compare screen with rice on the left.
        tap(d.findViewById(R.id.view_compare));
        FoodCompareActivity c = next(d);
        Net.await(() -> "米饭".equals(text(c, R.id.tv_left_name)));
        tap(c.findViewById(R.id.iv_right_icon));
        SearchActivity s = next(c);
        ListView list = search(s, "馒头");
        // Picking a result finishes the search screen and hands the food back to the compare
        // screen as its right side.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(s.isFinishing());
        Net.await(() -> "馒头".equals(text(c, R.id.tv_right_name)));
        LinearLayout rows = c.findViewById(R.id.ll_compare_content);
        // The first compare row holds energy: 116 kcal for rice, matching the detail screen, and
        // 223 kcal for the steamed bun.
        assertEquals("116千卡", text(rows.getChildAt(0), R.id.tv_left_value));
        assertEquals("223千卡", text(rows.getChildAt(0), R.id.tv_right_value));

        // Removing the left food clears both its name and its values in the rows.
        tap(c.findViewById(R.id.iv_left_delete));
        assertEquals("", text(c, R.id.tv_left_name));
        assertEquals("", text(rows.getChildAt(0), R.id.tv_left_value));
    }

    @Test
    public void scannerHandsBackTheCodeItReads() {
        ScannerActivity s = open(h -> ScannerActivity.startScannerForResult(h, 175));
        // Hands the scanner a decoded EAN-13 result directly, in place of a camera frame.
        s.handleResult(new Result("6901234560015", null, null, BarcodeFormat.EAN_13));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The read code goes back under CODE_DATA with RESULT_OK, and the scanner finishes.
        assertEquals("6901234560015", shadowOf(s).getResultIntent().getStringExtra(ScannerActivity.CODE_DATA));
    }

    /**
     * Native graphics give real bitmap pixels and PNG encoding, so the scanner can decode the
     * saved picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannerReadsTheCodeOfAPictureFromTheAlbum() throws Exception {
        // Encodes the code as a 400×160 Code 128 module matrix.
        BitMatrix m = new Code128Writer().encode("6901234560022", BarcodeFormat.CODE_128, 400, 160);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            // Set modules become opaque black and the rest opaque white.
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScannerActivity s = open(h -> ScannerActivity.startScannerForResult(h, 175));
        tap(s.findViewById(R.id.tv_album));
        Intent pick = shadowOf(s).peekNextStartedActivityForResult().intent;
        SelectPictureActivity select = next(s);
        // The album picker that the picture selector started is answered with a one-item list
        // holding the PNG's path under "select_result".
        Intent album = shadowOf(select).getNextStartedActivity();
        shadowOf(select).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(file.getPath()))));
        assertTrue(select.isFinishing());
        // Passes the selector's result intent back to the scanner as the answer to its own
        // request.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The scanner decodes the picture and finishes; only then is its result read.
        Net.await(s::isFinishing);
        assertEquals("6901234560022", shadowOf(s).getResultIntent().getStringExtra(ScannerActivity.CODE_DATA));
    }

    @Test
    public void scanningTwoFoodsRecommendsTheBetterOne() {
        ScannerCompareActivity s = open(h -> ScannerCompareActivity.startScannerForResult(h, 175));
        // A code the server does not know brings up an alert with the not-found message.
        s.handleResult(new Result("6900000000000", null, null, BarcodeFormat.EAN_13));
        Net.await(() -> "很抱歉，我们没有找到这个食物".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Each pair is a code and the name the server gives for it.
        String[][] foods = {{"6901234560015", "轻卡可乐"}, {"6901234560022", "轻卡原味薯片"}};
        for (String[] food : foods) {
            s.handleResult(new Result(food[0], null, null, BarcodeFormat.EAN_13));
            // Each poll moves the clock 1000 ms, then looks for the food's name in any of the
            // three food slots.
            Net.await(() -> {
                later(1000);
                for (int id : new int[]{R.id.ll_food_item_one, R.id.ll_food_item_two, R.id.ll_food_item_three}) {
                    if (food[1].equals(text(s.findViewById(id), R.id.tv_food_name))) return true;
                }
                return false;
            });
            // Lets the screen's delayed work run out before the next scan is handed in.
            later(6000);
        }
        // The compare button is visible once the two foods have been scanned.
        assertEquals(View.VISIBLE, s.findViewById(R.id.bt_compare).getVisibility());
        tap(s.findViewById(R.id.bt_compare));
        // Waits for a dialog that contains a reason view, which skips any earlier loading dialog.
        Net.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_food_reason) != null);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.tv_food_name);
        // The recommended food is the cola scanned first.
        assertEquals("轻卡可乐", name.getText().toString());
    }

    @Test
    public void rankingListShowsTheFoodsOfTheChosenTarget() {
        // Started with an empty argument, the ranking list loads four targets and shows the first
        // target's foods.
        FoodRecommendListActivity r = open(h -> FoodRecommendListActivity.start(h, ""));
        RecyclerView targets = r.findViewById(R.id.rv_recommend_category);
        RecyclerView foods = r.findViewById(R.id.rv_recommend_food);
        Net.await(() -> foods.getAdapter() != null && foods.getAdapter().getItemCount() > 0);
        // A short idle lets the lists lay out their rows, so getChildAt finds them.
        later(10);
        assertEquals(4, targets.getAdapter().getItemCount());
        assertEquals("黄瓜", text(foods.getChildAt(0), R.id.tv_title));
        // Choosing the second target reloads the food list for it.
        targets.getChildAt(1).performClick();
        later(10);
        assertEquals("花生", text(foods.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void commentsAreListedAndPosted() throws Exception {
        login();
        FoodCommentActivity c = open(h -> FoodCommentActivity.comeOn(h, "mifan"));
        RecyclerView rv = c.findViewById(R.id.rv_comment);
        // One comment is already listed for rice before posting.
        Net.await(() -> rv.getAdapter().getItemCount() == 1);
        ((EditText) c.findViewById(R.id.et_comment)).setText("蒸着吃也不错");
        tap(c.findViewById(R.id.btn_comment));
        // The new comment is added to the list, and the toast says it will be shown after review.
        Net.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("评论成功~将在审核后显示~", ShadowToast.getTextOfLatestToast());
    }
}
