/*
 * Starts two screens through their own static starters from a bare host Activity, then follows the
 * intent each one starts. The food list test checks that a tab loads its sorted foods and that
 * tapping the selected tab again reverses the order. The more-screen test checks the version text,
 * the about screen and the feedback mail intent.
 */
package com.veldatia.food.legacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.AboutActivity;
import com.veldatia.food.FoodListActivity;
import com.veldatia.food.MoreActivity;
import com.veldatia.food.R;
import com.veldatia.food.adapter.FragmentAdapter;
import com.veldatia.food.model.Category;
import com.veldatia.food.model.Food;
import com.veldatia.food.testing.App;
import com.veldatia.food.testing.Net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens of other versions that nothing in the app opens, started as their own starters do. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    @Test
    public void foodListSortsByTabAndFlipsOnTheSelectedTab() {
        Net.start();
        // A bare Activity stands as host, so the intent the starter sends can be read off it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Category category = new Category();
        category.id = 1;
        category.name = "主食类";
        // Starts the list for category id 1 and the "group" kind.
        FoodListActivity.comeOnBaby(host, "group", category);
        FoodListActivity list = App.follow(host);
        ViewPager pager = list.findViewById(R.id.viewpager);
        // The tab views are the children of the first child of sliding_tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.sliding_tabs)).getChildAt(0);

        tabs.getChildAt(1).performClick();
        // The list of the second tab is taken from the pager's fragment at index 1.
        ListView calory = (ListView) ((FragmentAdapter) pager.getAdapter()).getItem(1).getView();
        Net.await(() -> calory.getCount() == 8);
        assertEquals("红薯", ((Food) calory.getItemAtPosition(0)).name);

        // A second tap on the already selected tab keeps the 8 foods but puts a different food
        // first, which shows the order has flipped.
        tabs.getChildAt(1).performClick();
        Net.await(() -> calory.getCount() == 8 && "油条".equals(((Food) calory.getItemAtPosition(0)).name));
    }

    @Test
    public void moreShowsTheVersionAndOpensAboutAndFeedback() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreActivity.start(host);
        MoreActivity more = App.follow(host);
        // The about screen is expected to show the same version text as this one.
        assertEquals("V 3.1.4", ((TextView) more.findViewById(R.id.tv_version)).getText().toString());

        more.findViewById(R.id.rl_about).performClick();
        AboutActivity about = App.follow(more);
        assertEquals("V 3.1.4", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        // Feedback is sent as a SENDTO mail intent carrying its subject, not as a screen inside
        // the app.
        more.findViewById(R.id.tv_advice).performClick();
        Intent mail = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
