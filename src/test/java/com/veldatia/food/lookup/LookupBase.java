package com.veldatia.food.lookup;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.DetailInfoActivity;
import com.veldatia.food.R;
import com.veldatia.food.SearchActivity;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.testing.Net;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.testing.App;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Opens the screens of a job as the app starts them, and closes them after each test (EventBus is global). */
abstract class LookupBase {
    private final List<ActivityController<?>> open = new ArrayList<>();

    @Before
    public void server() {
        Net.start();
    }

    @After
    public void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) {
            try {
                open.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    /** The screen that entry starts from a plain host screen (where the app's own entry is not in yet). */
    <T extends Activity> T open(Consumer<Activity> entry) {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        open.add(host);
        entry.accept(host.get());
        return next(host.get());
    }

    /** The next screen that from started, set up. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        try {
            ActivityController<T> c = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            open.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void login() throws Exception {
        AccountUtils.login(new JSONObject("{\"token\":\"seed-token\",\"user\":{\"user_key\":\"u1001\"}}"));
        EventBus.getDefault().post(new LoginEvent());
    }

    /** Types a query, searches, and answers the result list once the first page is in. */
    static ListView search(SearchActivity s, String query) {
        ((EditText) s.findViewById(R.id.et_search)).setText(query);
        s.findViewById(R.id.tv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Net.await(() -> {
            ListView l = s.findViewById(R.id.lv_food_list);
            return l != null && l.getAdapter() != null && l.getCount() > 0;
        });
        return s.findViewById(R.id.lv_food_list);
    }

    DetailInfoActivity detail(String code, String name) {
        DetailInfoActivity d = open(h -> DetailInfoActivity.comeOnBaby(h, code));
        Net.await(() -> name.equals(text(d, R.id.tv_food_name)));
        return d;
    }

    /** A tap as a user makes it, a while after the last one (the app and its click listeners drop quick repeats). */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        App.resetTapGuards();
        v.performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the app's delayed work and animations run. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
