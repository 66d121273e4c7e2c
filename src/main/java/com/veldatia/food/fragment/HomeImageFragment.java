/*
 * Displays one home slider as a banner image and routes taps on it. newInstance stores the slider.
 * onActivityCreated then loads its image_key into the image view and attaches a click handler that
 * records analytics events and opens link_to.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.HomeSlider;
import com.veldatia.food.util.BooHeeScheme;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class HomeImageFragment extends BaseFragment {
    public HomeSlider homeSlider;

    public void setHomeSlider(HomeSlider homeSlider) {
        this.homeSlider = homeSlider;
    }

    public static HomeImageFragment newInstance(HomeSlider homeSlider) {
        HomeImageFragment homeImageFragment = new HomeImageFragment();
        homeImageFragment.setHomeSlider(homeSlider);
        return homeImageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied.
        return inflater.inflate(R.layout.fragment_slider, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    private void initUI() {
        // When the view is missing or no slider was set, nothing is bound: the image stays empty
        // and has no click handler.
        if (getView() == null) return;
        ImageView imageView = (ImageView) getView().findViewById(R.id.image);
        if (homeSlider == null) return;
        ImageLoader.loadingBanner(imageView, homeSlider.image_key);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "click_homepage_banner");
                if (homeSlider.link_to.startsWith("http://") || homeSlider.link_to.startsWith("https://")) {
                    BrowserActivity.comeOnBaby(getActivity(), homeSlider.link_to);
                } else {
                    BooHeeScheme.handleScheme(getActivity(), homeSlider.link_to);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
