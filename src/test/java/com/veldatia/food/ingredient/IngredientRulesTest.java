/*
 * Drives the ingredient-analysis screens against the server that Net starts, and checks three
 * rules. A result with any added ingredients shows a result view and a share action, while a
 * result whose groups all count zero shows the empty card. A file that is not a picture ends on
 * the empty page with no share action and a failed history entry. Batch delete removes exactly the
 * chosen rows, both in the list and on the server. tearDown logs out after each test, so a login
 * made in one test does not carry into the next.
 */
package com.veldatia.food.ingredient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.FrameLayout;

import com.veldatia.food.R;
import com.veldatia.food.home.activity.IngredientsDiscernActivity;
import com.veldatia.food.home.model.DiscernBean;
import com.veldatia.food.testing.Net;
import com.veldatia.food.testing.App;
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity;
import com.veldatia.food.ui.ingredient.UploadFoodHistoryActivity;
import com.veldatia.food.ui.ingredient.utils.PhotoDiscernRepository;
import com.veldatia.food.ui.ingredient.view.AnalysisEmptyView;
import com.veldatia.food.ui.ingredient.view.AnalysisResultView;
import com.veldatia.food.util.AccountUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the ingredient jobs rest on: how a result is grouped, the empty page, deleting the chosen rows. */
@RunWith(RobolectricTestRunner.class)
public class IngredientRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * failed is sent as the "visible" extra and data as the raw JSON text of the analysis. The
     * screen builds its content from these two extras alone, with no network call.
     */
    private AnalysisResultsActivity result(boolean failed, String data) {
        return App.start(new Intent(app, AnalysisResultsActivity.class).putExtra("visible", failed).putExtra("data", data));
    }

    @After
    public void tearDown() {
        // Runs after every test, whether or not it logged in, so AccountUtils starts each test
        // logged out.
        AccountUtils.logout();
    }

    /** The menu of a screen's tool bar, once the screen has built it. */
    private static Menu menu(AnalysisResultsActivity screen) {
        // Runs pending main-looper work first, because the tool bar menu is filled in by posted
        // work and would still be empty right after start.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getToolbar().getMenu();
    }

    @Test
    public void aResultWithAddedIngredientsShowsTheirGroupsAndOneWithoutShowsTheNoAdditivesCard() {
        AnalysisResultsActivity found = result(false, "{\"sugar\":{\"count\":0,\"content\":[]},\"tfas\":{\"count\":1,"
                + "\"content\":[{\"names\":[\"氢化植物油\"],\"desc\":\"反式脂肪酸\"}]},\"additives\":{\"count\":0,\"content\":[]}}");
        FrameLayout content = found.findViewById(R.id.fl_content);
        // The result view is read as the second child of fl_content, so this expects at least two
        // children there.
        AnalysisResultView shown = (AnalysisResultView) content.getChildAt(1);
        // The tfas group has count 1 and sugar has count 0. The test expects those two numbers in
        // these two text views, under the ids as they stand.
        assertEquals("1", ((android.widget.TextView) shown.findViewById(R.id.tv_olive_oil_count)).getText().toString());
        assertEquals("0", ((android.widget.TextView) shown.findViewById(R.id.tv_sugar_count)).getText().toString());
        assertTrue(Screens.shows(content, "氢化植物油"));
        assertNotNull(menu(found).findItem(R.id.action_share));

        // The thumb address is built from what Net.start() returns, so it points at the same
        // server. All three groups count 0, which is the case that picks AnalysisEmptyView.
        AnalysisResultsActivity clean = result(false, "{\"thumb\":\"" + Net.start() + "/qiniu/seed/detection/5.png\",\"sugar\":{\"count\":0,\"content\":[]},"
                + "\"tfas\":{\"count\":0,\"content\":[]},\"additives\":{\"count\":0,\"content\":[]}}");
        FrameLayout cleanContent = clean.findViewById(R.id.fl_content);
        assertTrue(cleanContent.getChildAt(1) instanceof AnalysisEmptyView);
        assertTrue(Screens.shows(cleanContent, "这款食物的配料非常棒"));
    }

    @Test
    public void aFileWithoutAListIsNotRecognisedAndShowsTheEmptyPageWhoseRetryCloses() throws Exception {
        Net.start();
        // Login comes first because the config GET below goes through the logged-in user's record
        // client.
        AccountUtils.login(new JSONObject("{\"token\":\"seed-token\",\"user\":{\"user_key\":\"u1001\"}}"));
        // The detection endpoint is read from the server's config and set on the shared repository
        // before the discern screen starts, so the upload goes to that server.
        PhotoDiscernRepository.INSTANCE.setPhotoDiscernApiUrl(Screens.get(app, "/api/v3/detection_config").getString("endpoint"));
        // The file holds plain UTF-8 text, not image data, so detection cannot succeed.
        File text = new File(app.getFilesDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("不是图片".getBytes("UTF-8"));
        }
        IngredientsDiscernActivity discern = App.start(new Intent(app, IngredientsDiscernActivity.class).putExtra(
                "parcelable_key_discern_bean", new DiscernBean(Uri.fromFile(text), text.getAbsolutePath(), "type_ingredient", "1")));
        // Waits until the discern screen has started its next screen, which happens only after the
        // upload has been answered.
        Net.await(() -> shadowOf(discern).peekNextStartedActivity() != null);

        AnalysisResultsActivity empty = App.follow(discern);
        assertNull(menu(empty).findItem(R.id.action_share));
        // The retry button on the empty page finishes the screen rather than starting a new
        // detection.
        empty.findViewById(R.id.tv_restart).performClick();
        assertTrue(empty.isFinishing());
        // The failed attempt is still saved on the server, as the first history entry, with
        // detect_success false.
        assertFalse(Screens.history(app).getJSONObject(0).getBoolean("detect_success"));
    }

    @Test
    public void batchDeleteRemovesOnlyTheChosenRowsOnScreenAndOnTheServer() throws Exception {
        Net.start();
        AccountUtils.login(new JSONObject("{\"token\":\"seed-token-2\",\"user\":{\"user_key\":\"u1002\"}}"));
        // A snapshot of the server's history taken before the screen opens, used for the expected
        // counts and ids.
        JSONArray before = Screens.history(app);
        UploadFoodHistoryActivity screen = App.start(new Intent(app, UploadFoodHistoryActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list is only compared once it holds as many rows as the server returned.
        Net.await(() -> screen.getMultiTypeAdapter().getItems().size() == before.length());

        shadowOf(screen).clickMenuItem(R.id.action_edit);
        // Lays the list out at 480×800 so the rows at positions 0 and 2 have bound view holders.
        // Without layout, findViewHolderForAdapterPosition returns null.
        Screens.layout(list);
        // Rows 0 and 2 are chosen in edit mode and row 1 is skipped. Row 1 is the one expected to
        // survive.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.findViewById(R.id.tv_delete).performClick();
        // The screen drops both rows at once, without waiting for the server.
        assertEquals(before.length() - 2, screen.getMultiTypeAdapter().getItems().size());

        // Holds the last polled history so it can be read after the lambda, which can only capture
        // an effectively final holder.
        AtomicReference<JSONArray> after = new AtomicReference<>();
        // Polls the server until its history is two shorter, since the delete request finishes
        // some time after the click.
        Net.await(() -> {
            after.set(Screens.history(app));
            return after.get().length() == before.length() - 2;
        });
        // With rows [a, b, c, d], deleting positions 0 and 2 leaves [b, d], so the new first row
        // is the old row 1.
        assertEquals(before.getJSONObject(1).getInt("id"), after.get().getJSONObject(0).getInt("id"));
        // After the delete, the delete bar is hidden again.
        assertFalse(screen.findViewById(R.id.tv_delete).isShown());
    }
}
