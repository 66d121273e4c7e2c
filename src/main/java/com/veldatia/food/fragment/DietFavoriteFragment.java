/*
 * Lists the user's favourite foods page by page and opens the add-diet dialog for a tapped food.
 * loadFirst resets paging and fetches page one. The list's load-more callback fetches the next
 * page until the server's page total is passed. Each reply appends foods to the list behind the
 * adapter, or shows the empty view when nothing has been loaded.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.FavourFoodListAdapter;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DietFavoriteFragment extends BaseFragment {

    @InjectView(R.id.blv_content)
    BooheeListView       blvContent;
    @InjectView(R.id.ll_none)
    LinearLayout         llNone;

    /**
     * Backs the adapter directly; it is cleared and appended in place, so notifyDataSetChanged
     * follows each change.
     */
    private List<CollectFood> mDataList  = new ArrayList<>();
    public  String       record_on;
    private FavourFoodListAdapter mAdapter;
    /**
     * mPage is the last page the server returned, 0 before any reply. mTotalPages starts at 1 so
     * the first request passes the check.
     */
    private int          mPage           = 0;
    private int          mTotalPages     = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_favorite, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            record_on = getArguments().getString("record_on");
        }
        initView();
    }

    private void initView() {
        mAdapter = new FavourFoodListAdapter(getActivity(), mDataList);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequestCollection(true);
            }
        });
        blvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is added without a container and committed allowing state loss, so a
                // tap after state is saved does not throw.
                AddDietFragment addDiet = AddDietFragment.newInstance(record_on, mDataList.get(position).code);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(addDiet, "addDietFragment");
                ft.commitAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void initData(boolean isShowLoading) {
        // Resets paging and clears the rows before fetching, so the next request asks for page 1.
        mPage = 0;
        mTotalPages = 1;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        sendRequestCollection(isShowLoading);
    }

    private void sendRequestCollection(final boolean isShowLoading) {
        int nextPage = mPage + 1;
        // Page 1 is always requested, and later pages stop once past the total. For example, with
        // mPage 3 and mTotalPages 3, nextPage 4 returns without a request.
        if (nextPage > 1 && nextPage > mTotalPages) {
            return;
        }
        if (isShowLoading) {
            showLoading();
        }
        // The empty view is hidden during loading. It is shown again only if the reply has no
        // foods and no rows were loaded earlier.
        llNone.setVisibility(View.GONE);
        String url = String.format("/v2/favorite_foods?page=%d&token=%s", nextPage, AccountUtils.getToken());
        BooheeClient.build("ifood").get(url, new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                try {
                    mPage = response.optInt("page");
                    mTotalPages = response.optInt("total_pages");
                    // Foods are parsed from the string under the foods key; any exception is
                    // printed and the list is left unchanged.
                    List<CollectFood> list = com.alibaba.fastjson.JSONObject.parseArray(response.optString("foods"), CollectFood.class);
                    if (list != null && list.size() > 0) {
                        mDataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else if (mDataList.size() == 0) {
                        llNone.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String alert) {
                LogUtils.showLong(alert);
            }

            @Override
            public void finish() {
                // Dismisses loading only if this call showed it. Load-more calls pass true, while
                // loadFirst passes false.
                if (isShowLoading) {
                    dismissLoading();
                }
            }
        }, getActivity());
    }

    public static DietFavoriteFragment newInstance(String record_on) {
        DietFavoriteFragment fragment = new DietFavoriteFragment();
        Bundle args = new Bundle();
        args.putString("record_on", record_on);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadFirst() {
        super.loadFirst();
        // Reloads from page one without the loading indicator.
        initData(false);
    }
}
