/*
 * Shows the saved diet-search history as tappable rows and posts a SearchEvent with a row's text
 * when it is tapped. The history is stored as one string joined by "##". It is split, reversed so
 * the last stored entry shows first, and rebuilt into the container on every load; an empty string
 * shows the empty-state layout instead. The fragment is registered on the default EventBus from
 * onCreateView to onDestroyView, so any SearchHistoryEvent posted in that span reloads the list.
 * The clear button hides the list and wipes the stored history.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.model.event.SearchEvent;
import com.veldatia.food.model.event.SearchHistoryEvent;
import com.veldatia.food.util.PrefUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DietHistoryFragment extends BaseFragment {

    /**
     * Used as the regex for String.split; "##" has no special characters, so it splits on the
     * literal text.
     */
    private static final String SEPARATOR = "##";

    @InjectView(R.id.ll_history_content)
    LinearLayout ll_history_content;

    @InjectView(R.id.ll_history)
    LinearLayout ll_history;

    @InjectView(R.id.ll_none)
    LinearLayout llNone;

    /**
     * Kept as one list instance that is cleared and refilled, so a reload replaces the old entries
     * rather than adding to them.
     */
    private List<String> mHistoryList = new ArrayList<>();
    private String mQueryString;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_history, container, false);
        ButterKnife.inject(this, rootView);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHistoryData();
    }

    private void loadHistoryData() {
        String history = PrefUtils.getDietSearchHistory();
        if (TextUtils.isEmpty(history)) {
            ll_history.setVisibility(View.GONE);
            llNone.setVisibility(View.VISIBLE);
        } else {
            llNone.setVisibility(View.GONE);
            ll_history.setVisibility(View.VISIBLE);
            // split drops trailing empty strings, so "rice##apple##" gives two entries, but
            // "rice####apple" keeps an empty middle entry, which becomes a blank row.
            List<String> data = Arrays.asList(history.split(SEPARATOR));
            if (mHistoryList != null) {
                mHistoryList.clear();
                mHistoryList.addAll(data);
                // Example: a stored "rice##apple" is displayed as apple, then rice.
                Collections.reverse(mHistoryList);
            }
            initHistory();
        }
    }

    private void initHistory() {
        if (mHistoryList == null) return;
        // Removing the old rows first keeps a reload triggered by a SearchHistoryEvent from
        // showing every entry twice.
        ll_history_content.removeAllViews();
        for (int i = 0; i < mHistoryList.size(); i++) {
            final String title = mHistoryList.get(i);
            View history = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_history, null);
            TextView tvHistory = (TextView) history.findViewById(R.id.tv_title);
            tvHistory.setText(title);
            history.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // title is captured per row, so each row's listener searches for its own text,
                    // not the last row's.
                    mQueryString = title;
                    EventBus.getDefault().post(new SearchEvent(mQueryString));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            ll_history_content.addView(history);
        }
    }

    /**
     * EventBus delivers this on the main thread, which it needs because loadHistoryData changes
     * view visibility and adds views.
     */
    public void onEventMainThread(SearchHistoryEvent event) {
        loadHistoryData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only the visibility and the stored history change here; mHistoryList and the inflated rows
     * remain in the hidden layout until the next load rebuilds them.
     */
    @OnClick(R.id.rl_history_clear)
    public void onClick() {
        llNone.setVisibility(View.VISIBLE);
        ll_history.setVisibility(View.GONE);
        PrefUtils.clearDietSearchHistory();
    }


    public static DietHistoryFragment newInstance() {
        DietHistoryFragment fragment = new DietHistoryFragment();
        return fragment;
    }
}
