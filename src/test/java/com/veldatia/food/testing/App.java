package com.veldatia.food.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldatia.food.util.ViewUtils;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does, and follows the screens it starts. */
public final class App {

    private App() {
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    public static Activity launch() {
        return launch(null);
    }

    /** The launcher activity with extras of its launch intent (e.g. food_scheme). */
    public static Activity launch(Intent extras) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher in the manifest", intent);
        if (extras != null) intent.putExtras(extras);
        return start(intent);
    }

    /** The activity named by an intent, set up as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("not in the build: " + intent.getComponent().getClassName());
        }
    }

    /** The next screen that {@code from} started, set up; fails when it started none. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", next);
        return start(next);
    }

    /**
     * The app's tap guards keep static state across tests: ViewUtils' last tap time (500 ms guard) and
     * ButterKnife's debounce flag, re-opened by a post that a test's end may drop. Clears both, so the next
     * tap counts as a user's first.
     */
    public static void resetTapGuards() {
        try {
            Field last = ViewUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
