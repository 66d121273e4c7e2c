/*
 * Lists the photo messages of one category, fetched from the server, in a vertical list. initView
 * wraps mDetailList in the adapter, and loadData replaces that list's contents in place and
 * notifies the adapter, so the adapter and the fragment share a single list. The change button
 * reruns the same request.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.PhotoMessageAdapter;
import com.veldatia.food.model.PhotoMessage;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoMessageFragment extends BaseFragment {
    @InjectView(R.id.rv_main)
    RecyclerView rvMain;

    /**
     * Set only by newInstance and not stored in arguments, so a fragment recreated through the
     * default constructor requests category 0.
     */
    private int mCategoryId;
    private List<PhotoMessage> mDetailList = new ArrayList<>();
    private PhotoMessageAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_message, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMain.setLayoutManager(manager);

        mAdapter = new PhotoMessageAdapter(mDetailList, getActivity());
        rvMain.setAdapter(mAdapter);
    }

    private void loadData() {
        Api.getPhotoMessageList(mCategoryId, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                List<PhotoMessage> dataList = JSONArray.parseArray(response.optString("items"), PhotoMessage.class);
                // A null or empty result leaves the currently shown messages unchanged.
                if (dataList != null && dataList.size() > 0) {
                    // Clearing and refilling keeps the same list instance the adapter was built
                    // with; assigning a new list would leave the adapter showing the old one.
                    mDetailList.clear();
                    mDetailList.addAll(dataList);
                    // Empties only the temporary parsed list; mDetailList already holds its own
                    // references to the items.
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public static PhotoMessageFragment newInstance(int categoryId) {
        PhotoMessageFragment fg = new PhotoMessageFragment();
        fg.mCategoryId = categoryId;
        return fg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick(R.id.bt_change)
    public void onClick() {
        loadData();
    }
}
