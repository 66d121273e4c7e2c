/*
 * Lists foods from the server's successful-upload list one page at a time and opens an add-diet
 * fragment for a tapped item. loadFirst requests the first page, and the list view's load-more
 * callback asks for the next one. Each response stores the current page and the total page count,
 * and these two values decide whether a further request is sent. New items are appended to one
 * list that the adapter shares. A tap passes record_on, which is read from the arguments, and the
 * item's code to AddDietFragment.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.R;
import com.veldatia.food.adapter.UploadFoodListAdapter;
import com.veldatia.food.model.UploadFoodItem;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DietUploadFragment extends BaseFragment {

    @InjectView(R.id.blv_content)
    BooheeListView blvContent;

    @InjectView(R.id.ll_none)
    LinearLayout llNone;

    /**
     * The adapter holds this same list, so adding to it and calling notifyDataSetChanged is what
     * makes the new rows appear.
     */
    private List<UploadFoodItem> mDataList = new ArrayList<>();

    private UploadFoodListAdapter mAdapter;
    public String record_on;
    /**
     * A page of 0 means nothing has loaded yet; a total of 1 lets the first request pass the page
     * check in sendRequestUpload.
     */
    private int mPage = 0;
    private int mTotalPages = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diet_upload, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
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

        mAdapter = new UploadFoodListAdapter(getActivity(), mDataList);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequestUpload();
            }
        });
        blvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as an index into mDataList to get the food
                // code.
                AddDietFragment fragment = AddDietFragment.newInstance(record_on, mDataList.get(position).code);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The fragment is added by tag with no container view, and the commit is allowed
                // even after the activity's state has been saved.
                fragmentTransaction.add(fragment, "addDietFragment");
                fragmentTransaction.commitAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

    }

    private void sendRequestUpload() {
        // Example: after a response with page 2 and total_pages 2, nextPage is 3, which exceeds 2,
        // so no request is made. Page 1 is always requested, whatever mTotalPages holds.
        int nextPage = mPage + 1;
        if (nextPage > 1 && nextPage > mTotalPages)
            return;

        showLoading();
        llNone.setVisibility(View.GONE);

        Api.getSuccessUploadFoodList(nextPage, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                try {
                    // optInt gives 0 when a key is missing, so a response without "page" makes the
                    // next request ask for page 1 again.
                    mPage = response.optInt("page");
                    mTotalPages = response.optInt("total_pages");
                    // The "foods" string is parsed with fastjson into UploadFoodItem objects; a
                    // null or empty result falls through to the else branch.
                    List<UploadFoodItem> foods = com.alibaba.fastjson.JSONObject.parseArray(response.optString("foods"), UploadFoodItem.class);
                    if (foods != null && foods.size() > 0) {
                        mDataList.addAll(foods);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // The empty layout appears only when nothing has been loaded at all, so an
                        // empty later page leaves the rows already shown in place.
                        if (mDataList.size() == 0) {
                            llNone.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                LogUtils.showLong(message);
            }

            @Override
            public void finish() {
                dismissLoading();
            }
        });
    }

    /**
     * recordOn goes into the arguments bundle, which is where onViewCreated reads record_on back
     * from.
     */
    public static DietUploadFragment newInstance(String recordOn) {
        DietUploadFragment fragment = new DietUploadFragment();
        Bundle args = new Bundle();
        args.putString("record_on", recordOn);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Starts the first page request. The response handler writes to mAdapter and llNone, which are
     * set in onCreateView and onViewCreated.
     */
    @Override
    public void loadFirst() {
        super.loadFirst();
        sendRequestUpload();
    }
}
