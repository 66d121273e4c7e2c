/*
 * Runs a food search screen whose results sit above three tabbed fragments for recent searches,
 * favorites and uploads. Text from the search box is URL-encoded and sent to Api.getWholeSearch,
 * and the parsed Food list fills a paged result list. A search starts from the keyboard action,
 * the search tip, or a SearchEvent posted on the EventBus. loadData, refreshData and the scroll
 * callbacks share mPage, mCurrentPage and mRequestSeq to page results and to drop superseded
 * responses. The query of a non-empty first page is saved to a capped search history in
 * preferences, and tapping a result opens AddDietFragment.
 */
package com.veldatia.food;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldatia.food.adapter.ArrayPagerAdapter;
import com.veldatia.food.adapter.SearchListAdapter;
import com.veldatia.food.fragment.AddDietFragment;
import com.veldatia.food.fragment.DietFavoriteFragment;
import com.veldatia.food.fragment.DietHistoryFragment;
import com.veldatia.food.fragment.DietUploadFragment;
import com.veldatia.food.model.Food;
import com.veldatia.food.model.event.DietEvent;
import com.veldatia.food.model.event.SearchEvent;
import com.veldatia.food.model.event.SearchHistoryEvent;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.util.sensor.SensorsUtils;
import com.veldatia.food.view.NormalPagerSlidingTabStrip;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DietSearchActivity extends SwipeBackActivity implements AdapterView
        .OnItemClickListener,
        AbsListView.OnScrollListener {
    private static final String SEPARATOR = "##";
    public static final String RECORD_ON = "RECORD_ON";
    /**
     * Next page to request; starts at 1 and advances only when a page comes back non-empty, so it
     * also tells refreshData whether a response replaces or appends.
     */
    private int mPage = 1;
    /**
     * Page most recently requested by scrolling; a new load happens only once mPage has moved past
     * it, which keeps one request per page.
     */
    private int mCurrentPage = 1;
    /**
     * mLastindex and mTotalcount are refreshed by onScroll; equal values mean the last row is on
     * screen.
     */
    private int mLastindex = 0;
    private int mTotalcount = 0;
    /**
     * Incremented for every request; a response is applied only if it belongs to the latest one.
     */
    private int mRequestSeq = 0;
    private List<String> mHistoryList = new ArrayList<>();
    private List<Food> mResultList = new ArrayList<>();

    private ActionBar mActionbar;
    private View mCompleteView;
    private TextView tv_number;
    private int mCount = 0;
    private String mQueryString;
    private SearchListAdapter mResultAdapter;
    private String record_on;
    private List<Fragment> mContentFragments = new ArrayList<>();
    private DietHistoryFragment mHistoryFragment;
    private DietFavoriteFragment mFavoriteFragment;
    private DietUploadFragment mUploadFragment;

    /**
     * Tab titles for recent searches, favorites and uploads, in the same order as the fragments
     * added in initFragments.
     */
    private String[] mTitles = new String[]{"最近搜过", "我的收藏", "我的上传"};

    @InjectView(R.id.et_search)
    EditText et_search;

    @InjectView(R.id.iv_clear)
    ImageView iv_clear;

    @InjectView(R.id.lv_result)
    ListView lv_result;

    @InjectView(R.id.tv_null)
    TextView tv_null;

    @InjectView(R.id.search_tip)
    TextView tv_search_tip;

    @InjectView(R.id.ll_result)
    LinearLayout ll_result;

    @InjectView(R.id.sliding_tabs)
    NormalPagerSlidingTabStrip mSlidingTab;

    @InjectView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * ButterKnife.inject must come before addListener, which uses the injected views. record_on
     * must be read before initFragments, which passes it to two fragments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_search);
        ButterKnife.inject(this);
        MobclickAgent.onEvent(mContext, "view_search");
        EventBus.getDefault().register(this);
        record_on = getIntent().getStringExtra(RECORD_ON);
        addListener();
        initActionBar();
        initFragments();
        initViewPager();
    }

    private void initActionBar() {
        mActionbar = getActionBar();
        mActionbar.setTitle("饮食分析");
        mActionbar.setDisplayShowCustomEnabled(true);
        // The custom view carries the added-food count badge, invisible until the first DietEvent
        // of edit type 1; tapping anywhere on it closes the screen.
        mCompleteView = LayoutInflater.from(activity).inflate(R.layout.view_add_food_complete,
                null);
        tv_number = (TextView) mCompleteView.findViewById(R.id.tv_number);
        tv_number.setVisibility(View.INVISIBLE);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams
                        .WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mActionbar.setCustomView(mCompleteView, layoutParams);

        mCompleteView.setOnClickListener(
                new View
                        .OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    private void addListener() {
        lv_result.setOnItemClickListener(this);
        lv_result.setOnScrollListener(this);
        et_search.addTextChangedListener(new SearchTextWatcher());
        et_search.setOnEditorActionListener(new SearchOnEditorActionListener());
    }

    private void initFragments() {
        mHistoryFragment = DietHistoryFragment.newInstance();
        mContentFragments.add(mHistoryFragment);

        mFavoriteFragment = DietFavoriteFragment.newInstance(record_on);
        mContentFragments.add(mFavoriteFragment);

        mUploadFragment = DietUploadFragment.newInstance(record_on);
        mContentFragments.add(mUploadFragment);
    }

    private void initViewPager() {
        // A limit equal to the fragment count, here 3, keeps every tab's fragment alive while
        // switching.
        mViewPager.setOffscreenPageLimit(mContentFragments.size());
        mViewPager.setAdapter(
                new ArrayPagerAdapter(getSupportFragmentManager(), mContentFragments, mTitles));
        mSlidingTab.setViewPager(mViewPager);
        // The favorites tab (position 1) and uploads tab (position 2) load their content only on
        // first selection; the history tab at position 0 gets no such call here.
        mSlidingTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(
                    int position) {
                if (position == 1 && mFavoriteFragment.isFirstLoad()) {
                    mFavoriteFragment.loadFirst();
                } else if (position == 2 && mUploadFragment.isFirstLoad()) {
                    mUploadFragment.loadFirst();
                }
            }
        });
    }

    /**
     * Resets paging but leaves mQueryString alone, so the SearchEvent handler assigns it first for
     * history and later pages. setText fires SearchTextWatcher, which shows the search tip;
     * loadData then hides it again.
     */
    private void doFastSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        mPage = 1;
        mCurrentPage = 1;
        et_search.setText(query);
        et_search.setSelection(query.length());
        loadData(query);
    }

    /**
     * Stores the box text in mQueryString, which later page loads and the history entry reuse; an
     * empty box only shows the search_input_null message.
     */
    private void doSearch() {
        mQueryString = et_search.getText().toString();
        if (!TextUtils.isEmpty(mQueryString)) {
            mPage = 1;
            mCurrentPage = 1;
            loadData(mQueryString);
        } else {
            LogUtils.showShort(getResources().getString(R.string.search_input_null));
        }
    }

    private void loadData(String queryString) {
        tv_search_tip.setVisibility(View.GONE);
        String query;
        try {
            query = URLEncoder.encode(queryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // An empty encoded query stops here, before any analytics event or request.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        SensorsUtils.app_food_foods_search("food_record");
        MobclickAgent.onEvent(mContext, "click_food_search");
        showLoading();
        // Each call takes a new sequence number, so a reply is discarded when a newer search has
        // started since. Example: searches A (seq 1) then B (seq 2); A's late reply sees 1 != 2
        // and is ignored.
        final int requestSeq = ++mRequestSeq;
        Api.getWholeSearch(query, null, mPage, null, "desc", null, null, mContext,
                new JsonCallback(this) {
                    @Override
                    public void ok(JSONObject json) {
                        super.ok(json);
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // A parse failure lands in the catch and leaves the current results
                        // untouched.
                        try {
                            List<Food> list = JSON.parseArray(json.optString("items"),
                                    Food
                                            .class);
                            refreshData(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike ok, this has no sequence check, so a superseded request still
                    // dismisses the loading indicator and closes the keyboard.
                    @Override
                    public void finish() {
                        dismissLoading();
                        KeyBoardUtils.closeKeyboard(mContext, et_search);
                    }
                });
    }

    /**
     * With mPage at 1, a non-empty list replaces the results, records the query in history,
     * installs a new adapter and advances mPage to 2; an empty or null list shows tv_null instead.
     * On later pages a non-empty list is appended and mPage advances. An empty page leaves mPage
     * unchanged, which ends scroll paging because mPage no longer exceeds mCurrentPage.
     */
    private void refreshData(List<Food> list) {
        ll_result.setVisibility(View.VISIBLE);
        if (mPage == 1) {
            if (null != list && list.size() > 0) {
                mResultList.clear();
                mResultList.addAll(list);
                saveSearchHistory(mQueryString);
                mResultAdapter = new SearchListAdapter(mContext, mResultList);
                lv_result.setAdapter(mResultAdapter);
                lv_result.setVisibility(View.VISIBLE);
                tv_null.setVisibility(View.GONE);
                mResultAdapter.notifyDataSetChanged();
                mPage++;
            } else {
                lv_result.setVisibility(View.GONE);
                tv_null.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != list && list.size() > 0) {
                mResultList.addAll(list);
                mResultAdapter.notifyDataSetChanged();
                mPage++;
            }
        }
    }

    /**
     * History is one preference string of queries joined by SEPARATOR, oldest first. A repeated
     * query is removed and re-added at the end, and at ten or more entries the oldest is dropped
     * first, so at most ten are kept. Example: with a through j stored, searching k drops a and
     * stores b through k; searching c instead moves c to the end and keeps the other nine.
     */
    private void saveSearchHistory(String query) {
        String historyOld = PrefUtils.getDietSearchHistory();
        List<String> history = null;
        if (TextUtils.isEmpty(historyOld)) {
            // The first entry is written with a trailing separator; split drops trailing empty
            // strings, so the next read still yields one entry.
            PrefUtils.setDietSearchHistory(query + SEPARATOR);
        } else {
            history = arrayToList(historyOld.split(SEPARATOR));
            if (history.contains(query)) {
                int index = history.indexOf(query);
                history.remove(index);
            }
            if (history.size() >= 10) {
                history.remove(0);
            }
            history.add(query);
            PrefUtils.setDietSearchHistory(listToString(history));
        }
        EventBus.getDefault().post(new SearchHistoryEvent());
    }

    /**
     * Joins entries with SEPARATOR and strips the final one, e.g. [a, b] gives a##b## and then
     * a##b; a null or empty list gives an empty string.
     */
    private String listToString(List<String> list) {
        String result = "";
        if (null != list && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                result += list.get(i) + SEPARATOR;
            }
            result = result.substring(0, result.lastIndexOf(SEPARATOR));
        }
        return result;
    }

    /**
     * Copies into an ArrayList so saveSearchHistory can remove and add entries.
     */
    private List<String> arrayToList(String[] array) {
        List<String> result = new ArrayList<>();
        if (null != array && array.length != 0) {
            for (int i = 0; i < array.length; i++) {
                result.add(array[i]);
            }
        }
        return result;
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(
                CharSequence s,
                int start, int count, int after) {
        }

        @Override
        public void onTextChanged(
                CharSequence s, int start,
                int before,
                int count) {
        }

        /**
         * An empty box hides the clear icon, result area and tip. Any text shows the clear icon
         * and a tip quoting the query, which runs the search when tapped, and hides the no-result
         * message, while results already listed stay visible.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                iv_clear.setVisibility(View.GONE);
                ll_result.setVisibility(View.GONE);
                tv_search_tip.setVisibility(View.GONE);
                lv_result.setVisibility(View.GONE);
            } else {
                iv_clear.setVisibility(View.VISIBLE);
                ll_result.setVisibility(View.VISIBLE);
                tv_search_tip.setVisibility(View.VISIBLE);
                tv_search_tip.setText(String.format("搜索 “%s”", s.toString()));
                tv_null.setVisibility(View.GONE);
            }
        }
    }

    private class SearchOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int action_id, KeyEvent event) {
            doSearch();
            return true;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_result) {
            if (!isFinishing()) {
                AddDietFragment addDietFragment = AddDietFragment.newInstance(record_on,
                        mResultList.get
                                (position).code);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(addDietFragment, "addDietFragment");
                ft.commitAllowingStateLoss();
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Requests the next page when scrolling stops with the last row visible. After page 1 loads,
     * mPage is 2 and mCurrentPage is 1, so the first stop at the bottom sets mCurrentPage to 2 and
     * loads page 2. Further stops do nothing until that reply advances mPage to 3, and requests
     * stop once mPage passes 10.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mTotalcount == mLastindex) {
                if (mPage <= 10 && mPage > mCurrentPage) {
                    mCurrentPage = mPage;
                    loadData(mQueryString);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        mLastindex = firstVisibleItem + visibleItemCount;
        mTotalcount = totalItemCount;
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeyboard(mContext, et_search);
    }

    /**
     * Starts the screen with the record_on value; context must be an Activity, because the cast
     * for the slide-in transition fails otherwise.
     */
    public static void comeOnBaby(Context context, String recordOn) {
        Intent intent = new Intent(context, DietSearchActivity.class);
        intent.putExtra(RECORD_ON, recordOn);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_bottom_top, R.anim
                .anim_top_bottom);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.anim_top_bottom);
    }

    /**
     * Edit type 1 counts one more added food, shows the count in the badge and clears the box for
     * the next search; other edit types are ignored.
     */
    public void onEventMainThread(DietEvent event) {
        if (event.getEditType() == 1) {
            mCount++;
            tv_number.setText(mCount + "");
            tv_number.setVisibility(View.VISIBLE);
            resetSearch();
            // 延时后重新获取焦点
            et_search.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_search.setFocusable(true);
                    et_search.setFocusableInTouchMode(true);
                    et_search.requestFocus();
                    // 打开键盘
                    InputMethodManager imm =
                            (InputMethodManager) (et_search.getContext().getSystemService
                            (Context.INPUT_METHOD_SERVICE));
                    imm.showSoftInput(et_search, 0);
                }
            }, 500);
        }
    }

    /**
     * mQueryString is set before doFastSearch so history saving and later pages use the event's
     * query; an empty query stops after that assignment.
     */
    public void onEventMainThread(SearchEvent event) {
        if (null != event) {
            mQueryString = event.queryString;
            doFastSearch(event.queryString);
        }
    }

    /**
     * Shared handler for the clear icon, back icon and search tip; back finishes with the same
     * exit animation as onBackPressed.
     */
    @OnClick({R.id.iv_clear, R.id.iv_back, R.id.search_tip})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                resetSearch();
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(0, R.anim.anim_top_bottom);
                break;
            case R.id.search_tip:
                doSearch();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clearing the text triggers SearchTextWatcher, which hides the clear icon and tip;
     * mResultList and mPage stay as they are until the next search resets paging.
     */
    private void resetSearch() {
        et_search.setText("");
        lv_result.setVisibility(View.GONE);
        ll_result.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHistoryList) {
            mHistoryList.clear();
        }
        if (null != mResultList) {
            mResultList.clear();
        }
        // Pairs with the register call in onCreate, so event handlers stop reaching the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
