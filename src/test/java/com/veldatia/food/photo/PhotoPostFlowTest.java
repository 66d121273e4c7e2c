/*
 * Robolectric tests of the photo posting screens, run with native graphics so that bitmaps are
 * real and can be cropped, filtered and compressed. The main test follows one card from
 * PhotoCropActivity through food search, PhotoProcessActivity and its template, filter and tag
 * fragments, and EditPhotoMessageActivity for a caption, then on to PhotoPostActivity. It ends at
 * the PhotoDetailActivity that shows the card and finds that card first in my photos. Each screen
 * is reached with App.follow from the one before, and toolbar taps go through next, which waits
 * out the app's 500 ms guard. The other tests check that the edit screen survives being torn down
 * before its tag request answers, and that a camera shot reaches the crop view.
 */
package com.veldatia.food.photo;

import static com.veldatia.food.photo.PhotoCardsTest.idle;
import static com.veldatia.food.photo.PhotoCardsTest.row;
import static com.veldatia.food.photo.PhotoCardsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.EditPhotoMessageActivity;
import com.veldatia.food.LargeImageActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.PhotoListActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.PhotoListAdapter;
import com.veldatia.food.camera.PhotoCropActivity;
import com.veldatia.food.camera.PhotoPostActivity;
import com.veldatia.food.camera.PhotoProcessActivity;
import com.veldatia.food.fragment.PhotoFilterFragment;
import com.veldatia.food.fragment.PhotoMessageFragment;
import com.veldatia.food.fragment.PhotoTagFragment;
import com.veldatia.food.fragment.PhotoTemplateFragment;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.util.FileUtils;
import com.veldatia.food.volley.client.VolleyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Posting a food photo card: crop, name the food, filter, template, tags, caption, publish. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPostFlowTest {

    /** The toolbar's "下一步"/"发布" (taps within 500 ms of the last one are ignored by the app). */
    static void next(AppCompatActivity a) throws InterruptedException {
        // Sleeps just past the 500 ms window so every call counts as a fresh tap, at the cost of
        // about half a second per step.
        Thread.sleep(510);
        a.getSupportActionBar().getCustomView().performClick();
    }

    static RecyclerView list(AppCompatActivity a, Class<? extends Fragment> type, int id) {
        // Returns the view with the given id from the first fragment of the given type. A screen
        // with two fragments of one type yields the first.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Starts the server, signs ME in, and has the phone report the OpenGL ES 2 that GPUImage asks for. */
    private static Context signedInOnAPhoneWithOpenGl() {
        Net.start();
        PhotoCardsTest.login(PhotoCardsTest.ME);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        // The GL version is set on the ActivityManager shadow's device configuration, which is
        // what getDeviceConfigurationInfo then returns.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        return app;
    }

    @Test
    public void aPictureIsCroppedNamedStyledCaptionedAndPostedToMyPhotos() throws Exception {
        Context app = signedInOnAPhoneWithOpenGl();

        PhotoCropActivity crop = PhotoCardsTest.open(PhotoCropActivity::comeOnBaby);
        // Choosing the album starts an activity for result. The check below confirms it is also
        // the next plain start.
        crop.findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(pick.intent, shadowOf(crop).getNextStartedActivity());
        // A 600 by 400 orange picture is written as a JPEG into the cache. It is then handed back
        // as the picker's select_result list of paths.
        Bitmap meal = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        meal.eraseColor(Color.rgb(230, 160, 60));
        File picture = new File(app.getCacheDir(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            meal.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>(List.of(picture.getPath()));
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        PhotoCropActivity.CropView frame = crop.findViewById(R.id.crop_view);
        Net.await(() -> frame.crop() != null);
        // The 600 by 400 input, which is not square, still gives a square crop.
        assertEquals(frame.crop().getWidth(), frame.crop().getHeight());

        next(crop);
        // idle runs the work queued by that tap before the search box is filled.
        idle();
        ((TextView) crop.findViewById(R.id.et_input)).setText("鸡胸");
        crop.findViewById(R.id.bt_search).performClick();
        ListView foods = crop.findViewById(R.id.lv_food_list);
        Net.await(() -> foods.getAdapter() != null && foods.getAdapter().getCount() > 0);
        // Choosing the first food, whose name then reads 鸡胸肉, opens PhotoProcessActivity.
        foods.performItemClick(foods.getAdapter().getView(0, null, foods), 0, 0);

        PhotoProcessActivity process = App.follow(crop);
        TextView desc = process.findViewById(R.id.tv_photo_desc);
        // The description fills in later, so the test waits for text before checking anything.
        Net.await(() -> desc.getText().length() > 0);
        assertEquals("鸡胸肉", text(process.findViewById(R.id.ll_photo), R.id.tv_photo_name));
        RecyclerView templates = list(process, PhotoTemplateFragment.class, R.id.rv_main);
        // Template 1 sets the text 七分饱刚刚好 and draws the description in fake bold, while the date
        // stays regular.
        row(templates, 1).performClick();
        assertEquals("七分饱刚刚好", desc.getText().toString());
        assertTrue(desc.getPaint().isFakeBoldText());
        assertFalse(((TextView) process.findViewById(R.id.tv_photo_date)).getPaint().isFakeBoldText());
        RecyclerView filters = list(process, PhotoFilterFragment.class, R.id.rv_main);
        Net.await(() -> filters.getAdapter() != null);
        // Filter 1 and then tag 0 are applied. Tags load from the server, so the test waits for
        // their count first.
        row(filters, 1).performClick();
        RecyclerView tags = list(process, PhotoTagFragment.class, R.id.rv_tags);
        Net.await(() -> tags.getAdapter().getItemCount() > 0);
        row(tags, 0).performClick();
        TextView tag = (TextView) ((android.view.ViewGroup) process.findViewById(R.id.ll_tag_layout)).getChildAt(0);

        // The template area opens the caption editor. Choosing a caption finishes that editor with
        // a result.
        process.findViewById(R.id.rl_template).performClick();
        EditPhotoMessageActivity edit = App.follow(process);
        Net.await(() -> edit.getSupportFragmentManager().getFragments().size() > 0);
        RecyclerView captions = list(edit, PhotoMessageFragment.class, R.id.rv_main);
        Net.await(() -> captions.getAdapter().getItemCount() > 0);
        String caption = text(row(captions, 0), R.id.tv_message);
        row(captions, 0).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not pass that result to the opening screen on its own. So it is handed
        // to process by hand, with the editor's code and data, and idle applies it.
        shadowOf(process).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        idle();
        assertEquals(caption, desc.getText().toString());

        // Next on process starts PhotoPostActivity only once its work is done, hence the wait for
        // a started intent.
        next(process);
        Net.await(() -> shadowOf(process).peekNextStartedActivity() != null);
        PhotoPostActivity post = App.follow(process);
        // Tapping the image starts LargeImageActivity. Only the intent is checked.
        post.findViewById(R.id.image).performClick();
        assertEquals(LargeImageActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        ((TextView) post.findViewById(R.id.et_desc)).setText("配一碗糙米饭");
        // Publishing opens the card's detail and finishes the crop, process and post screens.
        next(post);
        Net.await(() -> shadowOf(post).peekNextStartedActivity() != null);
        PhotoDetailActivity detail = App.follow(post);
        assertTrue(crop.isFinishing() && process.isFinishing() && post.isFinishing());
        RecyclerView card = detail.findViewById(R.id.rv_main);
        // Row 0 of the detail is the card. It carries the caption typed on the post screen and the
        // poster's name, 小食.
        Net.await(() -> text(row(card, 0), R.id.tv_desc).equals("配一碗糙米饭"));
        assertEquals("小食", text(row(card, 0), R.id.tv_name));
        // Besides any progress dialog, some other dialog is showing after publishing.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && !(d instanceof ProgressDialog)));

        PhotoListActivity mine = PhotoCardsTest.open(PhotoListActivity::comeOnBaby);
        RecyclerView rows = mine.findViewById(R.id.rv_main);
        Net.await(() -> rows.getAdapter().getItemCount() > 0);
        // My photos lists the new card first: its id matches the id the detail was opened with.
        assertEquals(detail.getIntent().getStringExtra(PhotoDetailActivity.PHOTO_ID),
                ((PhotoListAdapter) rows.getAdapter()).mPhotoList.get(0).id);
    }

    @Test
    public void leavingTheEditScreenBeforeItsPreviewsAndTagsArriveKeepsTheAppAlive() throws Exception {
        Context app = signedInOnAPhoneWithOpenGl();
        // Set by a listener on the request queue once the /foods/tags request finishes, whether it
        // succeeds or fails.
        AtomicBoolean tagsAnswered = new AtomicBoolean();
        VolleyUtil.getRequestQueue().addRequestFinishedListener(r -> {
            if (r.getUrl().contains("/foods/tags")) tagsAnswered.set(true);
        });
        File picture = new File(app.getCacheDir(), "salad.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // a food the user names on the search screen has no code, so it has no tags
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoProcessActivity.comeOnWithCode(host, picture.getPath(), "", "自制沙拉");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Creates, starts, stops and destroys the screen before any answer can arrive.
        Robolectric.buildActivity(PhotoProcessActivity.class, intent).create().start().stop().destroy();
        // Then waits for the tag answer to come in after the screen is gone. An exception while
        // handling it would fail the run.
        Net.await(tagsAnswered::get);
    }

    @Test
    public void aPhotoTakenByTheCameraAppIsShownForCropping() throws Exception {
        // Only a sign-in is needed here; this test starts no server.
        PhotoCardsTest.login(PhotoCardsTest.ME);
        PhotoCropActivity crop = PhotoCardsTest.open(PhotoCropActivity::comeOnBaby);
        crop.findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // A 300 by 500 bitmap serves as the shot.
        Bitmap photo = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        // the camera app writes the shot where EXTRA_OUTPUT points: a file of the app's picture folder
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(FileUtils.getImagesDir(), target.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, because the picture is taken from the EXTRA_OUTPUT
        // file.
        shadowOf(crop).receiveResult(shot.intent, Activity.RESULT_OK, null);
        PhotoCropActivity.CropView frame = crop.findViewById(R.id.crop_view);
        // The crop view ends up with a cropped bitmap made from that file.
        Net.await(() -> frame.crop() != null);
    }
}
