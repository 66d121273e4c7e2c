package com.veldatia.food.diary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.testing.Net;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;
import com.veldatia.food.volley.client.PassportClient;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the diary tests share: a logged-in new user, eatings stored as the app stores them, views found by text. */
final class Diary {
    private Diary() {
    }

    /** A plain screen to start the diary's screens from (the home screen isn't in the build yet). */
    static Activity host() {
        Net.start();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Logs in as the login screen does: the passport answer handed to AccountUtils (a new name is a new user). */
    static void login(String name) {
        JsonParams params = new JsonParams();
        params.put("login", name);
        params.put("password", "123456");
        AccountUtils.login(call(cb -> PassportClient.post(Api.LOGIN_BOOHEE, params, context(), cb)));
    }

    /** Records an amount of a food in one of its units (0 = grams) for a meal, as the add dialog does. */
    static void record(String day, String code, int unitId, float amount, int timeType) {
        JsonParams params = new JsonParams();
        params.put("token", AccountUtils.getToken());
        params.put("record_on", day);
        params.put("amount", amount);
        params.put("code", code);
        params.put("food_unit_id", unitId);
        params.put("time_type", timeType);
        call(cb -> Api.addFoodDietV2(params, context(), cb));
    }

    /** The user's eatings of a day as the server has them. */
    static org.json.JSONArray eatings(String day) {
        return call(cb -> Api.getEatings(day, context(), cb)).optJSONArray("data");
    }

    static JSONObject call(java.util.function.Consumer<JsonCallback> request) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        request.accept(new JsonCallback(context()) {
            @Override
            public void ok(JSONObject object) {
                answer.set(object);
            }

            @Override
            public void fail(String message) {
                throw new AssertionError(message);
            }
        });
        Net.await(() -> answer.get() != null);
        return answer.get();
    }

    /** yyyy-MM-dd of today plus some days. */
    static String day(int offset) {
        return DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay(
                DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"), offset), "yyyy-MM-dd");
    }

    /** Runs the main looper's clock on (delayed posts, scrolling, dialogs). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    /** The first shown text view under root whose text is s, or null. */
    static TextView find(View root, String s) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The dialog of a screen (by its tag), once it shows a text. */
    static View addDialog(FragmentActivity screen, String tag, String food) {
        Net.await(() -> {
            settle();
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && shows(dialog.getView(), food);
        });
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static boolean shows(View root, String s) {
        return find(root, s) != null;
    }

    /** Clicks the shown text s under root, and lets what it starts run. */
    static void click(View root, String s) {
        TextView t = find(root, s);
        if (t == null) throw new AssertionError("no \"" + s + "\" shown");
        tap(t);
        frames(t.getRootView());
    }

    /** Draws a second of frames of a window, as a device does (scrolls move on drawing). */
    static void frames(View window) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
        settle();
    }

    /** A tap, then what it starts runs. */
    static void tap(View v) {
        settle();
        v.performClick();
        settle();
    }

    /** A tap on the diary's buttons, which drop a tap within 500 ms (of the clock) of the last one. */
    static void tapLater(View v) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(v);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
