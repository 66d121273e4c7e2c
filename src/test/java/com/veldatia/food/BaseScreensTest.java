/*
 * Robolectric tests that build real screens and drive them through the framework's own entry
 * points: menu selection of android.R.id.home, touch events handed to dispatchTouchEvent, and a
 * dialog fragment shown through the support fragment manager. The drag helper sends one down, one
 * move and one up event, and the dialog check runs the main looper before counting the listener's
 * calls.
 */
package com.veldatia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.veldatia.food.fragment.BaseDialogFragment;
import com.veldatia.food.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The base screens: the action bars their subclasses rely on, back, swipe back, and the fragment bases. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @Test
    public void swipeBackScreensHaveTheActionBarTheirPagesUseAndGoBackFromHome() {
        // SwipeBackActivity pages call getActionBar() unchecked, ProfileActivity getSupportActionBar().
        FoodCommentActivity comments = Robolectric.buildActivity(FoodCommentActivity.class).setup().get();
        assertNotNull(comments.getActionBar());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The profile screen's support action bar must carry this title.
        assertEquals("个人资料", profile.getSupportActionBar().getTitle());

        MenuItem home = new RoboMenuItem(android.R.id.home);
        assertTrue(comments.onOptionsItemSelected(home));
        // Handling home must finish the screen, not just report the item as handled.
        assertTrue(comments.isFinishing());
    }

    @Test
    public void aDragFromTheLeftEdgeFinishesTheScreenAndOneFromTheMiddleDoesNot() {
        FoodCommentActivity screen = Robolectric.buildActivity(FoodCommentActivity.class).setup().get();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // This drag starts at half the width, away from the left edge, so the screen must stay.
        drag(screen, width / 2f, width - 1);
        assertFalse(screen.isFinishing());
        // From x = 2 to 0.6 of the width the drag starts inside the left edge and travels more
        // than half the width.
        drag(screen, 2, width * 0.6f);
        assertTrue(screen.isFinishing());
    }

    private static void drag(FragmentActivity screen, float fromX, float toX) {
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        // The y coordinate drifts by only 5 and then 10 pixels, so the gesture stays sideways.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 305, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 310, 0));
    }

    @Test
    public void aFragmentLoadsFirstOnceAndADialogTellsWhenItCloses() {
        BaseFragment tab = new BaseFragment();
        assertTrue(tab.isFirstLoad());
        tab.loadFirst();
        assertFalse(tab.isFirstLoad());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseDialogFragment dialog = new BaseDialogFragment();
        // A one-element array lets the anonymous listener count its calls.
        final int[] finished = {0};
        dialog.setChangeListener(new BaseDialogFragment.onChangeListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        dialog.show(host.getSupportFragmentManager(), "dialog");
        // Runs the show transaction now, so getDialog() has a dialog to press back on.
        host.getSupportFragmentManager().executePendingTransactions();
        dialog.getDialog().onBackPressed();
        // Lets callbacks queued on the main looper run before the count is checked.
        ShadowLooper.idleMainLooper();
        // One close must give exactly one onFinish.
        assertEquals(1, finished[0]);
    }
}
