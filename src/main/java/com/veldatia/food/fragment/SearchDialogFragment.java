/*
 * Searches foods by name for the photo at mPath and pages the results into a list. A search from
 * the button or the keyboard action first clears the paging state and bumps mSearchId; doSearch
 * then reads the trimmed query, and searchFood requests page mCurrentPage. The response callback
 * drops any reply whose captured id no longer matches, and refreshData either replaces the list
 * for page 1 or appends later pages. The scroll listener records the last visible index and the
 * total count, and when scrolling stops at the bottom it requests the next page, up to page 10.
 * Picking a result, or tapping next with only the query, opens PhotoProcessActivity with the photo
 * path.
 */
package com.veldatia.food.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.food.R;
import com.veldatia.food.adapter.PhotoFoodListAdapter;
import com.veldatia.food.camera.PhotoProcessActivity;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用拍照搜索益处结果
 */
public class SearchDialogFragment extends BaseFragment {

    @InjectView(R.id.iv_back)
    ImageView       ivBack;
    @InjectView(R.id.et_input)
    EditText        etInput;
    @InjectView(R.id.bt_search)
    TextView        btSearch;
    @InjectView(R.id.lv_food_list)
    ListView        lvFoodList;
    @InjectView(R.id.tv_null)
    TextView        tvNull;
    @InjectView(R.id.tv_next)
    TextView        tvNext;
    @InjectView(R.id.tv_tips)
    TextView        tvTips;
    private String          mPath;
    /**
     * The adapter is built over this same list, so clearing or appending here followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<Food>           mResultList     = new ArrayList<>();
    private PhotoFoodListAdapter mFoodListAdapter;
    /**
     * mPage is the next page to load and moves only when a page returns items, while mCurrentPage
     * is the last page requested; after page 1 loads they are 2 and 1, and the scroll listener
     * asks for page 2.
     */
    private int    mPage        = 1;
    private int    mCurrentPage = 1;
    private int    mLastindex   = 0;
    private int    mTotalcount  = 0;
    private String mQueryString = "";
    private String mOrderASC = "desc";
    /**
     * A generation counter that clearData bumps, so replies to older searches can be recognised
     * and dropped.
     */
    private int    mSearchId  = 0;
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mResultList directly, since the list has no header rows here.
            PhotoProcessActivity.comeOnWithCode(getActivity(), mPath, mResultList.get(position).code,
                    mResultList.get(position).name);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_dialog, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    private void initView() {
        lvFoodList.setOnScrollListener(onScrollListener);
        lvFoodList.setOnItemClickListener(onItemClickListener);
        etInput.setOnEditorActionListener(new SearchOnEditorActionListener());
    }

    public void setImagePath(String imagePath) {
        mPath = imagePath;
    }

    public static SearchDialogFragment newInstance(String path) {
        SearchDialogFragment dialog = new SearchDialogFragment();
        dialog.mPath = path;
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({
            R.id.iv_back, R.id.bt_search, R.id.tv_next
    })
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getFragmentManager().popBackStack();
                KeyBoardUtils.closeKeyboard(getActivity(), etInput);
                break;

            case R.id.bt_search:
                clearData();
                doSearch();
                break;

            case R.id.tv_next:
                // mQueryString is set only by doSearch, so this needs an earlier search with
                // non-empty text.
                if (TextUtils.isEmpty(mQueryString)) {
                    LogUtils.showShort("请先尝试搜索食物哦~");
                    break;
                }
                PhotoProcessActivity.comeOnWithCode(getActivity(), mPath, "", mQueryString);
                break;

            default:
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private class SearchOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            clearData();
            doSearch();

            return true;
        }
    }

    private void doSearch() {
        // Stored before the empty check, so a blank search also empties mQueryString for the next
        // button.
        mQueryString = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(mQueryString)) {
            LogUtils.showShort("请输入食物名称");
            return;
        }
        KeyBoardUtils.closeKeyboard(getActivity(), etInput);
        searchFood();
    }

    private void clearData() {
        mSearchId++;
        mPage = 1;
        mCurrentPage = 1;
        mLastindex = 0;
        mTotalcount = 0;
        mResultList.clear();
        // The adapter is null until the first non-empty result has been shown.
        if (mFoodListAdapter != null) {
            mFoodListAdapter.notifyDataSetChanged();
        }
    }

    private void searchFood() {
        String keywords_url;
        try {
            // The query is percent-encoded as UTF-8 before it is passed to the API.
            keywords_url = URLEncoder.encode(mQueryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // Captured now so the callback can compare it with mSearchId, which a later search may
        // have bumped.
        final int searchId = mSearchId;
        tvNull.setVisibility(View.GONE);
        showLoading();
        Api.getWholeSearch(keywords_url, "", mCurrentPage, "",
                mOrderASC, "", "",
                getActivity(), new JsonCallback(getActivity()) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // A stale reply is ignored, but finish still dismisses the loading
                        // indicator.
                        if (searchId != mSearchId) {
                            return;
                        }
                        try {
                            tvTips.setVisibility(View.GONE);
                            // optString returns an empty string when "items" is missing, and any
                            // parse failure is caught and only printed.
                            List<Food> foods = FastJsonUtils.parseList(object.optString("items"),
                                    Food.class);
                            refreshData(foods);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void finish() {
                        dismissLoading();
                    }
                });
    }

    private void refreshData(List<Food> foods) {
        // Page 1 replaces the list and builds a new adapter, while an empty first page shows the
        // tvNull view instead.
        if (mPage == 1) {
            if (foods != null && foods.size() > 0) {
                mResultList.clear();
                mResultList.addAll(foods);
                mFoodListAdapter = new PhotoFoodListAdapter(getActivity(), mResultList);
                lvFoodList.setAdapter(mFoodListAdapter);
                lvFoodList.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.GONE);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            } else {
                lvFoodList.setVisibility(View.GONE);
                tvNull.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty later page leaves mPage unchanged, so mPage > mCurrentPage fails and paging
            // stops.
            if (foods != null && foods.size() > 0) {
                mResultList.addAll(foods);
                mFoodListAdapter.notifyDataSetChanged();
                mPage++;
            }
        }
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loading happens only when scrolling stops with the last row visible, which is when
            // the last visible index equals the total count.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (mTotalcount == mLastindex) {
                    // Caps paging at page 10.
                    if (mPage <= 10) {
                        if (mPage > mCurrentPage) {
                            mCurrentPage = mPage;
                            searchFood();
                        }
                    }
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {
            // The index one past the last visible row, compared with the total when scrolling
            // stops.
            mLastindex = (firstVisibleItem + visibleItemCount);
            mTotalcount = totalItemCount;
        }
    };
}
