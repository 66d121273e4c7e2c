/*
 * Inflates the drawer layout and routes taps on its six sections to new screens. The first five
 * sections each start CategoryActivity with a different key string, and the sixth starts
 * MoreActivity. The host activity must call setUp with the fragment's container ID and its
 * DrawerLayout. setUp builds an ActionBarDrawerToggle and registers it as the drawer listener.
 * Until setUp runs, drawerToggle is null, so onConfigurationChanged depends on setUp having been
 * called first.
 */
package com.veldatia.food.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.veldatia.food.CategoryActivity;
import com.veldatia.food.MoreActivity;
import com.veldatia.food.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

    public NavigationDrawerFragment() {
    }

    private DrawerLayout drawerLayout;

    private View containerView;

    /**
     * Created in setUp. It is shared by the posted syncState call, the drawer listener and
     * onConfigurationChanged.
     */
    ActionBarDrawerToggle drawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drawer, container, false);
        // Must run after inflation, because it attaches the click listeners to views inside
        // rootView.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    // Click handler for the drawer sections, bound by NavigationDrawerFragment$$ViewInjector.
    public void onNavItemClick(RelativeLayout view) {
        // An ID that matches no case falls through silently, so a new section needs its own case
        // here.
        switch (view.getId()) {
            case R.id.section_one:
                // Only this key string differs between the first five sections. For example,
                // tapping section_two passes "brand".
                CategoryActivity.start(getActivity(), "group");
                break;
            case R.id.section_two:
                CategoryActivity.start(getActivity(), "brand");
                break;
            case R.id.section_three:
                CategoryActivity.start(getActivity(), "restaurant");
                break;
            case R.id.section_four:
                CategoryActivity.start(getActivity(), "cooking");
                break;
            case R.id.section_five:
                CategoryActivity.start(getActivity(), "season");
                break;
            case R.id.section_six:
                MoreActivity.start(getActivity());
                break;
        }
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Looks the ID up in the activity's view hierarchy, so the fragment must be attached and
        // the activity's content view set before setUp is called.
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        drawerToggle = new ActionBarDrawerToggle(getActivity(),
                this.drawerLayout, R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Drawer callbacks can arrive after the fragment is detached, when getActivity()
                // would return null. Checking isAdded avoids calling through a missing activity.
                if (isAdded())
                    getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                if (isAdded())
                    getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Posting delays syncState until the drawer layout has handled pending work, such as
        // restoring its open or closed state. The toggle icon then matches that state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // With a transparent scrim, the content behind an open drawer is not dimmed.
        this.drawerLayout.setScrimColor(Color.TRANSPARENT);
        // setDrawerListener replaces any earlier listener, so this toggle becomes the drawer's
        // only listener.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the change lets the toggle update itself for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
