package com.veldatia.food.ingredient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.SmartAnalysisPayActivity;
import com.veldatia.food.home.activity.CameraConfirmActivity;
import com.veldatia.food.home.activity.IngredientsCameraActivity;
import com.veldatia.food.home.activity.IngredientsDiscernActivity;
import com.veldatia.food.home.dialog.CameraTipDialog;
import com.veldatia.food.home.model.DiscernBean;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity;
import com.veldatia.food.ui.ingredient.UploadFoodHistoryActivity;
import com.veldatia.food.ui.ingredient.utils.PhotoDiscernRepository;
import com.veldatia.food.ui.share.CommonShareActivity;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ingredient-list photo analysis, its history and the image share, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IngredientJobsTest {
    /** A result with added sugar, no trans fats and two additives. */
    private static final String RESULT = "{\"id\":1,\"thumb\":\"%s/qiniu/seed/detection/1.png\",\"detect_success\":true,"
            + "\"sugar\":{\"count\":1,\"content\":[{\"names\":[\"果葡糖浆\"],\"desc\":\"添加糖\"}]},"
            + "\"tfas\":{\"count\":0,\"content\":[]},"
            + "\"additives\":{\"count\":2,\"content\":[{\"names\":[\"苯甲酸钠\",\"山梨酸钾\"],\"desc\":\"防腐剂\"}]}}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Net.start();
        login("seed-token", "u1001");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoDiscernRepository.INSTANCE.setPhotoDiscernApiUrl(null);
        // Each test has its own files folder, while FileProvider keeps the roots it found first.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        AccountUtils.logout();
    }

    @Test
    public void theCameraShowsItsTipOnceAndHandsAPickedPictureToTheConfirmScreen() throws Exception {
        PhotoDiscernRepository.INSTANCE.setFirstDialog(true);
        IngredientsCameraActivity camera = App.start(new Intent(app, IngredientsCameraActivity.class));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PhotoDiscernRepository.INSTANCE.getFirstShowDialog());

        camera.findViewById(R.id.iv_camera).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请检查相机权限是否开启，或是相机是否被其他应用占用", ShadowToast.getTextOfLatestToast());

        camera.findViewById(R.id.iv_photo).performClick();
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        File picture = picture();
        ArrayList<String> selected = new ArrayList<>();
        selected.add(picture.getAbsolutePath());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));

        DiscernBean bean = shadowOf(camera).getNextStartedActivity().getParcelableExtra("parcelable_key_discern_bean");
        assertEquals(picture.getAbsolutePath(), bean.getPicturePath());
        assertEquals(CameraConfirmActivity.TYPE_INGREDIENT, bean.getType());
    }

    @Test
    public void aConfirmedPhotoIsUploadedRecognisedAndItsAnalysisShown() throws Exception {
        File picture = picture();
        DiscernBean bean = new DiscernBean(FileProvider.getUriForFile(app, "com.veldatia.food.fileprovider", picture),
                picture.getAbsolutePath(), CameraConfirmActivity.TYPE_INGREDIENT);
        CameraConfirmActivity confirm = App.start(new Intent(app, CameraConfirmActivity.class)
                .putExtra(CameraConfirmActivity.PARCELABLE_KEY_DISCERN_BEAN, bean));
        Net.await(() -> !PhotoDiscernRepository.INSTANCE.getPhotoDiscernApiUrl().isEmpty());
        assertTrue(PhotoDiscernRepository.INSTANCE.getPhotoDiscernApiUrl().startsWith(Net.start()));

        confirm.findViewById(R.id.fl_confirm).performClick();
        Intent next = shadowOf(confirm).peekNextStartedActivity();
        DiscernBean chosen = next.getParcelableExtra("parcelable_key_discern_bean");
        assertNotNull(chosen.getMealType());
        IngredientsDiscernActivity discern = App.follow(confirm);
        Net.await(() -> shadowOf(discern).peekNextStartedActivity() != null);
        assertTrue(discern.isFinishing());

        AnalysisResultsActivity result = App.follow(discern);
        assertTrue(Screens.shows(result, "果葡糖浆"));
        assertTrue(Screens.shows(result, "苯甲酸钠"));
        assertEquals(1, Screens.history(app).getJSONObject(0).getJSONObject("sugar").getInt("count"));
    }

    @Test
    public void aPhotoThatCannotBeUploadedIsReportedAndItsScreenCloses() throws Exception {
        File picture = picture();
        Net.unreachable();
        IngredientsDiscernActivity discern = App.start(new Intent(app, IngredientsDiscernActivity.class).putExtra(
                "parcelable_key_discern_bean", new DiscernBean(Uri.fromFile(picture), picture.getAbsolutePath(),
                        CameraConfirmActivity.TYPE_INGREDIENT, "1")));
        Net.await(discern::isFinishing);
        assertEquals("上传图片识别失败,请退出重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(discern).peekNextStartedActivity());
    }

    @Test
    public void sharingAResultPageWithNothingToCaptureLeavesNoSpinner() {
        AnalysisResultsActivity empty = App.start(new Intent(app, AnalysisResultsActivity.class)
                .putExtra("visible", false).putExtra("data", ""));
        shadowOf(empty).clickMenuItem(R.id.action_share);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theResultIsSharedAsAScreenshotThroughTheShareScreen() {
        AnalysisResultsActivity result = App.start(new Intent(app, AnalysisResultsActivity.class)
                .putExtra("visible", false).putExtra("data", String.format(RESULT, Net.start())));
        shadowOf(result).clickMenuItem(R.id.action_share);
        Net.await(() -> shadowOf(result).peekNextStartedActivity() != null);
        CommonShareActivity share = App.follow(result);
        File shot = new File(share.getPicPath());
        assertTrue(shot.length() > 0);

        share.findViewById(R.id.ll_share_save).performClick();
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(shot.getAbsolutePath(), scan.getData().getPath());

        share.findViewById(R.id.ll_share_weichar).performClick();
        Net.await(share::isFinishing);
    }

    @Test
    public void theHistoryPagesOpensAResultAndLeavesTheCameraFromItsButton() throws Exception {
        IngredientsCameraActivity camera = App.start(new Intent(app, IngredientsCameraActivity.class));
        camera.findViewById(R.id.iv_history).performClick();
        UploadFoodHistoryActivity history = App.follow(camera);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        Net.await(() -> history.getMultiTypeAdapter().getItems().size() == 10);

        Screens.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        assertFalse(open.getBooleanExtra("visible", true));
        assertEquals(Screens.history(app).getJSONObject(0).getInt("id"), new JSONObject(open.getStringExtra("data")).getInt("id"));

        list.scrollBy(0, 10000);
        Net.await(() -> history.getMultiTypeAdapter().getItems().size() > 10);
    }

    @Test
    public void theVipBannerAndDialogOpenThePayPageWhileUnpaid() {
        IngredientsCameraActivity camera = App.start(new Intent(app, IngredientsCameraActivity.class));
        camera.findViewById(R.id.rl_open_vip_tip).performClick();
        Intent pay = shadowOf(camera).getNextStartedActivity();
        assertEquals(SmartAnalysisPayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra(BrowserActivity.URL).startsWith(Net.start() + "/web/"));
        assertFalse(camera.getIsVip());

        camera.showOpenVipDialogTip();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = camera.getSupportFragmentManager().findFragmentByTag("OpenVipDialogFragment").getView();
        assertEquals(camera.getOpenVipTitle(), ((TextView) dialog.findViewById(R.id.tv_detail)).getText().toString());
        dialog.findViewById(R.id.btn_one).performClick();
        // ButterKnife's click guard opens again (for every screen) only when the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SmartAnalysisPayActivity.class.getName(),
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }

    private void login(String token, String userKey) throws Exception {
        AccountUtils.login(new JSONObject("{\"token\":\"" + token + "\",\"user\":{\"user_key\":\"" + userKey + "\"}}"));
    }

    /** A PNG file whose bytes make the stand-in read its third sample list. */
    private static File picture() throws Exception {
        File file = new File(FileUtils.getImagesDir(), "label.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 4});
        }
        return file;
    }
}
