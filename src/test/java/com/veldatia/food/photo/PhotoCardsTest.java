package com.veldatia.food.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.MessageListActivity;
import com.veldatia.food.MyMessageActivity;
import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.PhotoListActivity;
import com.veldatia.food.R;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.view.NewBadgeView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Photo cards: my photos, the card detail, notifications (the posting flow is in PhotoPostFlowTest). */
@RunWith(RobolectricTestRunner.class)
public class PhotoCardsTest {
    static final String ME = "seed-token", OWNER = "seed-token-2";

    @Before
    public void setUp() {
        Net.start();
    }

    static void login(String token) {
        AccountUtils.login(new JSONObject(java.util.Map.of("token", token,
                "user", java.util.Map.of("user_key", token.equals(ME) ? "u1001" : "u1002"))));
    }

    /** The screen that starter opens from a plain host screen, set up. */
    static <T extends Activity> T open(Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        return App.follow(host);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row pos of a list, laid out tall enough to hold every row. */
    static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 60000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Answers the request's JSON, or its error message as {"error":…}. */
    static JSONObject call(Activity a, Consumer<JsonCallback> request) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        request.accept(new JsonCallback(a) {
            @Override
            public void ok(JSONObject object) {
                answer.set(object);
            }

            @Override
            public void fail(String message) {
                answer.set(new JSONObject(java.util.Map.of("error", String.valueOf(message))));
            }
        });
        Net.await(() -> answer.get() != null);
        return answer.get();
    }

    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myPhotosListOnlyMyCardsAndReloadAfterIDeleteOne() {
        login(ME);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String id = call(host, cb -> Api.postFoodPhoto("加餐", "seed/card/9003.png", "七分饱", "", null, "", host, cb))
                .optString("food_card_id");
        PhotoListActivity list = open(PhotoListActivity::comeOnBaby);
        RecyclerView rv = list.findViewById(R.id.rv_main);
        Net.await(() -> rv.getAdapter().getItemCount() > 0);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) assertEquals("小食", text(row(rv, i), R.id.tv_name));

        row(rv, 0).performClick();
        PhotoDetailActivity detail = App.follow(list);
        assertEquals(id, detail.getIntent().getStringExtra(PhotoDetailActivity.PHOTO_ID));
        View photo = detail.findViewById(R.id.iv_photo);
        Net.await(() -> photo.isLongClickable());
        photo.performLongClick();
        int before = rv.getAdapter().getItemCount();
        confirm();
        Net.await(detail::isFinishing);
        Net.await(() -> rv.getAdapter().getItemCount() == before - 1);
    }

    static PhotoDetailActivity detail(String id) {
        PhotoDetailActivity d = open(a -> PhotoDetailActivity.comeOnBaby(a, id, false));
        Net.await(() -> d.findViewById(R.id.iv_photo).isLongClickable());
        return d;
    }

    static int find(RecyclerView rv, String comment) {
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) if (text(row(rv, i), R.id.tv_comment).endsWith(comment)) return i;
        throw new AssertionError("no comment " + comment);
    }

    /** Sends text from the detail's comment box. */
    static void send(Activity a, String text) {
        idle();
        ((TextView) a.findViewById(R.id.et_comment)).setText(text);
        a.findViewById(R.id.btn_comment).performClick();
    }

    @Test
    public void aCardShowsItsCommentsAndTakesLikesCommentsRepliesAndDeletes() {
        login(ME);
        PhotoDetailActivity d = detail("9001");
        RecyclerView rv = d.findViewById(R.id.rv_main);
        TextView likes = d.findViewById(R.id.tv_like);
        assertEquals("轻食阿杰", text(row(rv, 0), R.id.tv_name));
        int count = Integer.parseInt(likes.getText().toString());
        d.findViewById(R.id.rl_like).performClick();
        Net.await(() -> !likes.getText().toString().equals(String.valueOf(count)));
        idle();
        d.findViewById(R.id.rl_like).performClick();
        Net.await(() -> likes.getText().toString().equals(String.valueOf(count)));
        assertEquals(String.valueOf(count), ((TextView) detail("9001").findViewById(R.id.tv_like)).getText().toString());

        int rows = rv.getAdapter().getItemCount();
        d.findViewById(R.id.rl_comment).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_comment_layout).getVisibility());
        send(d, "我也想吃");
        Net.await(() -> rv.getAdapter().getItemCount() == rows + 1);
        assertEquals("我也想吃", text(row(rv, 1), R.id.tv_comment));

        row(rv, find(rv, "谢谢，做法很简单")).performClick();
        send(d, "怎么做的");
        Net.await(() -> rv.getAdapter().getItemCount() == rows + 2);
        assertEquals("回复轻食阿杰 : 怎么做的", text(row(rv, 1), R.id.tv_comment));

        row(rv, 1).performLongClick();
        confirm();
        Net.await(() -> rv.getAdapter().getItemCount() == rows + 1);
        assertEquals("我也想吃", text(row(rv, 1), R.id.tv_comment));
    }

    @Test
    public void aDeletedCardClosesItsDetail() {
        login(ME);
        PhotoDetailActivity d = open(a -> PhotoDetailActivity.comeOnBaby(a, "404404", false));
        Net.await(d::isFinishing);
        assertTrue(ShadowToast.showedToast("该图片已删除"));
    }

    /** The unread badges of the message centre (likes, comments), once its counts have loaded. */
    static java.util.List<View> badges(Activity a) {
        java.util.List<View> found = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>(java.util.List.of(a.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof NewBadgeView) found.add(v);
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void myMessagesCountUnreadMarkAllReadAndListLikesAndComments() {
        login(OWNER);
        MyMessageActivity centre = open(MyMessageActivity::comeOnBaby);
        Net.await(() -> badges(centre).size() == 2);
        assertEquals(View.VISIBLE, badges(centre).get(0).getVisibility());
        shadowOf(centre).clickMenuItem(1);
        Net.await(() -> badges(centre).get(0).getVisibility() == View.INVISIBLE);
        MyMessageActivity again = open(MyMessageActivity::comeOnBaby);
        Net.await(() -> badges(again).size() == 2);
        assertEquals(View.GONE, badges(again).get(0).getVisibility());
        assertEquals(View.GONE, badges(again).get(1).getVisibility());

        PhotoListActivity mine = open(PhotoListActivity::comeOnBaby);
        shadowOf(mine).clickMenuItem(R.id.action_message);
        MessageListActivity likes = App.follow(mine);
        RecyclerView likeRows = likes.findViewById(R.id.rv_main);
        Net.await(() -> likeRows.getAdapter().getItemCount() >= 2);
        assertEquals("小食", text(row(likeRows, likeRows.getAdapter().getItemCount() - 1), R.id.tv_name));

        again.findViewById(R.id.view_item_comment).performClick();
        MessageListActivity comments = App.follow(again);
        RecyclerView rows = comments.findViewById(R.id.rv_main);
        Net.await(() -> rows.getAdapter().getItemCount() > 0);
        int seed = rows.getAdapter().getItemCount() - 1;
        assertEquals("看起来好香", text(row(rows, seed), R.id.tv_comment));
        row(rows, seed).findViewById(R.id.tv_reply).performClick();
        assertEquals("回复 小食 :", ((TextView) comments.findViewById(R.id.et_comment)).getHint().toString());
        send(comments, "谢谢喜欢");
        Net.await(() -> ShadowToast.showedToast("回复成功~"));
        assertEquals(View.GONE, comments.findViewById(R.id.ll_comment_layout).getVisibility());
    }

    static RecyclerView comments(PhotoDetailActivity d) {
        RecyclerView rv = d.findViewById(R.id.rv_main);
        Net.await(() -> rv.getAdapter().getItemCount() > 1);
        return rv;
    }

    @Test
    public void onlyTheAuthorOrTheCardOwnerMayDeleteAComment() {
        login(ME);
        RecyclerView theirs = comments(detail("9001"));
        Dialog before = ShadowDialog.getLatestDialog();
        row(theirs, find(theirs, "谢谢，做法很简单")).performLongClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        row(theirs, find(theirs, "看起来好香")).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String card = call(host, cb -> Api.postFoodPhoto("午餐", "seed/card/9001.png", "好好吃饭", "", null, "", host, cb))
                .optString("food_card_id");
        login(OWNER);
        call(host, cb -> Api.postPhotoComment(card, "求做法", host, cb));
        login(ME);
        RecyclerView mine = comments(detail(card));
        row(mine, find(mine, "求做法")).performLongClick();
        confirm();
        Net.await(() -> mine.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aReplyToADeletedCommentIsRefused() {
        login(ME);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int id = call(host, cb -> Api.postPhotoComment("9001", "马上删掉", host, cb)).optJSONObject("comment").optInt("id");
        call(host, cb -> Api.deletePhotoComment("9001", id, host, cb));
        login(OWNER);
        MessageListActivity list = open(a -> MessageListActivity.comeOnWithType(MessageListActivity.TYPE_COMMENT, a));
        RecyclerView rows = list.findViewById(R.id.rv_main);
        Net.await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("马上删掉", text(row(rows, 0), R.id.tv_comment));
        row(rows, 0).findViewById(R.id.tv_reply).performClick();
        send(list, "好的");
        Net.await(() -> ShadowToast.showedToast("该条评论已删除，暂时无法回复~"));
    }

    @Test
    public void theLikeCountIsTheLikesOfEveryUser() {
        login(OWNER);
        PhotoDetailActivity d = detail("9003");
        TextView count = d.findViewById(R.id.tv_like);
        assertEquals("0", count.getText().toString());
        d.findViewById(R.id.rl_like).performClick();
        Net.await(() -> count.getText().toString().equals("1"));
        login(ME);
        PhotoDetailActivity other = detail("9003");
        TextView shown = other.findViewById(R.id.tv_like);
        assertEquals("1", shown.getText().toString());
        other.findViewById(R.id.rl_like).performClick();
        Net.await(() -> shown.getText().toString().equals("2"));
        login(OWNER);
        assertEquals("2", ((TextView) detail("9003").findViewById(R.id.tv_like)).getText().toString());
    }
}
