/*
 * Shows card templates in a horizontal list, fetched page by page, and reports the first template
 * to a listener once the first page arrives. onViewCreated builds the list and asks for page one.
 * Scrolling triggers loadData(false) for the next page, whose items are appended to the same
 * templates list the adapter reads. mPage holds the number of the next page to request and is
 * advanced in the reply handler.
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

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.R;
import com.veldatia.food.adapter.TemplateAdapter;
import com.veldatia.food.camera.TemplateChangeListener;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoTemplateFragment extends BaseFragment {

    @InjectView(R.id.rv_main)
    RecyclerView rvMain;
    private List<PhotoTemplate> templates = new ArrayList<>();
    private TemplateAdapter mAdapter;
    /**
     * Starts at 1; see the ok handler for how it advances.
     */
    private int     mPage = 1;
    private TemplateChangeListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_templet, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData(true);
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvMain.setLayoutManager(linearLayoutManager);
        // Passes mListener as it is at this moment. A listener set after the view is created still
        // reaches onDefaultTemplateLoad, but the adapter never gets it.
        mAdapter = new TemplateAdapter(templates, mListener);
        rvMain.setAdapter(mAdapter);
        rvMain.addOnScrollListener(new OnRecyclerLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Requests the page in mPage and appends its items.
                loadData(false);
            }
        });
    }

    private void loadData(final boolean isFirst) {
        // A first load restarts at page 1 with an empty list.
        if (isFirst) {
            mPage = 1;
            templates.clear();
        }
        Api.getFoodCardTemplates(mPage, getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                int totalPages = json.optInt("total_pages");
                // Grows by one per reply while it is at most total_pages: with total_pages 2 it
                // goes 1, 2, 3 and then stays 3.
                if (mPage <= totalPages) {
                    mPage++;
                }
                // Null or empty items add nothing, but the page number has already advanced.
                List<PhotoTemplate> datas = JSONArray.parseArray(json.optString("items"), PhotoTemplate.class);
                if (datas != null && datas.size() > 0) {
                    templates.addAll(datas);
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                }

                // Only the first load reports a default, and only if a template exists; the
                // listener gets the first one in the list.
                if (isFirst && templates.size() > 0 && mListener != null) {
                    mListener.onDefaultTemplateLoad(templates.get(0));
                }
            }
        });
    }

    /**
     * Call before the view is created so the adapter gets it as well.
     */
    public void setTemplateListener(TemplateChangeListener listener) {
        mListener = listener;
    }

    public static PhotoTemplateFragment newInstance() {
        PhotoTemplateFragment fragment = new PhotoTemplateFragment();

        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
