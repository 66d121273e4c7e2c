/*
 * Exercises LightAlertDialog, DietPopView and HighLight in a plain set-up Activity, each test
 * checking that a tap closes the view and reaches the listener the caller passed.
 */
package com.veldatia.food.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.widgets.highlight.HighLight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

/** The dialog buttons, the diary's calendar pop-up and the one-time guide call their callers back. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theAlertsButtonsCloseItAndCallBack() {
        // Starts at 0, which no dialog button constant equals, so a missed callback fails the
        // first assertion.
        final int[] clicked = {0};
        LightAlertDialog dialog = LightAlertDialog.create(activity, R.string.photo_delete)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicked[0] = which;
                    }
                });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any posted dismiss work runs before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCalendarOpensOnTheDayAndAPickedDayComesBack() {
        DietPopView pop = new DietPopView(activity);
        // The pop-up stays GONE until show, even after it is built.
        assertEquals(View.GONE, pop.getVisibility());
        // init takes the day as "yyyy-MM-dd" and sets the month the grid shows.
        pop.init("2024-05-20");
        final Date[] picked = new Date[1];
        pop.setOnDateClickListener(new DietPopView.OnDateClickListener() {
            @Override
            public void onDateClick(Date date) {
                picked[0] = date;
            }

            @Override
            public void onBottomClick() {
            }
        });
        pop.show();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, pop.getVisibility());
        // May 2024 starts on a Wednesday: cell 3 of the first week row (Sunday is cell 0) is the 1st.
        LinearLayout firstWeek = (LinearLayout) pop.getChildAt(2);
        // Child 2 of the pop-up is the first week row. Its cell at index 3 must read "1" for the
        // tap below to pick day one.
        TextView first = (TextView) firstWeek.getChildAt(3);
        assertEquals("1", first.getText().toString());
        // The tap hands the listener the cell's date for the month set by init and closes the
        // pop-up, as the asserts below check.
        first.performClick();
        Calendar day = Calendar.getInstance();
        day.setTime(picked[0]);
        assertEquals(2024, day.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, day.get(Calendar.MONTH));
        assertEquals(1, day.get(Calendar.DAY_OF_MONTH));
        assertFalse(pop.isShowing());
    }

    @Test
    public void theGuideShowsOverTheScreenAndATapClosesItAndCallsBack() {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View target = new View(activity);
        target.setId(R.id.iv_right_icon);
        // The guide finds its target by id in the activity's content, so a view with iv_right_icon
        // is added there first.
        content.addView(target, new ViewGroup.LayoutParams(100, 100));
        final boolean[] clicked = {false};
        HighLight highLight = new HighLight(activity).addHighLight(R.id.iv_right_icon,
                R.layout.view_compare_food_highlight, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, android.graphics.RectF rectF,
                                       HighLight.MarginInfo marginInfo) {
                        // Places the guide layout under the target by setting its top margin to
                        // the bottom edge of the target's rectangle.
                        marginInfo.topMargin = rectF.bottom;
                    }
                });
        highLight.setOnHighLightClickListener(new HighLight.OnHighLightClickListener() {
            @Override
            public void onClick() {
                clicked[0] = true;
            }
        });
        highLight.show();
        // show adds one overlay view to content, after the target. Tapping that overlay removes it
        // and calls the click listener.
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
        assertTrue(clicked[0]);
    }
}
