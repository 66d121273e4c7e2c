/*
 * Shows the user's diet analysis reports in a horizontal list. Reports are fetched twenty per page
 * from the food service and appended to the reports list that the adapter displays. loadReports
 * moves forward page by page as the list scrolls. ReportEvent and LoginEvent reload the list from
 * page one, and deleteReport drops an entry only after the server accepts the delete.
 * updateEmptyState switches between the list and an empty message; EventBus registration spans
 * onCreate to onDestroy.
 */
package com.veldatia.food;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.AnalyseReportAdapter;
import com.veldatia.food.model.AnalyseReport;
import com.veldatia.food.model.User;
import com.veldatia.food.model.event.LoginEvent;
import com.veldatia.food.model.event.ReportEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.BaseJsonRequest;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnalyseHomeActivity extends SwipeBackActivity {

    RecyclerView recyclerView;

    TextView emptyView;

    CircleImageView avatarView;

    private LinearLayoutManager layoutManager;

    private AnalyseReportAdapter adapter;

    /**
     * Handed to the adapter at creation. Each change here is followed by notifyDataSetChanged so
     * the rows redraw.
     */
    private List<AnalyseReport> reports = new ArrayList<>();

    /**
     * Next page to request, starting at 1. A clearing reload resets it to 1, and each response
     * advances it while it does not exceed total_pages.
     */
    private int page = 1;

    @SensorsDataInstrumented
    public void onClick(View v) {
        // The start button routes by state: signed-out users go to sign-in, and users without a
        // profile go to profile setup. Otherwise the food analysis screen opens, but only when
        // FoodApplication.instance is set. Every click, matched or not, is then recorded for
        // analytics.
        switch (v.getId()) {
            case R.id.bt_start:
                MobclickAgent.onEvent(ctx, "click_add_diet");
                if (AccountUtils.isLogin()) {
                    if (AccountUtils.getUser().hasProfile()) {
                        if (FoodApplication.instance != null) {
                            FoodAnalysisActivity.comeOnBaby(this);
                        }
                    } else {
                        ProfileActivity.comeOnBaby(this);
                    }
                } else {
                    AuthActivity.start(this);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse_home);
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        emptyView = (TextView) findViewById(R.id.tv_null);
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        // Registered before the first load so that later report and login events trigger reloads.
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AnalyseReportAdapter(this, reports);
        recyclerView.setAdapter(adapter);
        // Nearing the end of the list fetches the next page without clearing, so new reports are
        // appended to those already shown.
        recyclerView.addOnScrollListener(new OnRecyclerLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadReports(false);
            }
        });

        loadAvatar();
        loadReports(true);
        LogUtils.showChannelToast(avatarView, activity);
    }

    private void loadAvatar() {
        if (AccountUtils.isLogin()) {
            User user = AccountUtils.getUser();
            if (user != null) {
                if (!TextUtils.isEmpty(user.avatar_url)) {
                    ImageLoader.loadingImage(avatarView, user.avatar_url, R.drawable.ic_analyse_default);
                }
            }
        }
    }

    private void loadReports(boolean clear) {
        // Without a token no request is made; the screen only refreshes its empty or list state.
        if (TextUtils.isEmpty(AccountUtils.getToken())) {
            updateEmptyState();
        } else {
            // A clearing load restarts at page 1 and empties the list first. Notifying at once
            // removes stale rows before the response arrives.
            if (clear) {
                page = 1;
                reports.clear();
                adapter.notifyDataSetChanged();
            }
            showLoading();
            // For example, page 3 gives /fb/v1/diets?page=3&per=20.
            String finalUrl = String.format("/fb/v1/diets?page=%1$d&per=20", page);
            BooheeClient.build("food").get(finalUrl, new JsonCallback(activity){


                public void ok(JSONObject jsonObject) {
                    // With total_pages 2, page goes from 1 to 2 and then to 3 across two loads.
                    // After that, 3 <= 2 fails and page stays at 3.
                    int totalPage = jsonObject.optInt("total_pages");
                    if (page <= totalPage) {
                        page++;
                    }

                    // The reports field is read as raw text and parsed into AnalyseReport objects.
                    // If the field is empty or absent, only the empty state is refreshed.
                    String jarray = jsonObject.optString("reports");
                    if (TextUtils.isEmpty(jarray)) {
                        updateEmptyState();
                    } else {
                        List<AnalyseReport> reportList = JSONArray.parseArray(jarray, AnalyseReport.class);
                        if (reportList != null && reportList.size() > 0) {
                            reports.addAll(reportList);
                            // Clearing the parsed list does not affect reports, because addAll
                            // already copied its elements across.
                            reportList.clear();
                        }
                        updateEmptyState();
                    }
                }

                public void finish() {
                    // Hides the loading indicator shown before the request.
                    dismissLoading();
                }
            },activity);
        }
    }

    private void updateEmptyState() {
        // Visibility depends only on whether reports has entries. The adapter is refreshed only
        // when the list is shown.
        boolean isPartShow = reports.size() > 0;
        recyclerView.setVisibility(isPartShow ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(isPartShow ? View.GONE : View.VISIBLE);
        if (isPartShow) {
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteReport(final AnalyseReport report) {
        // Nothing happens once the activity is finishing. The local entry is removed only in ok,
        // matched by AnalyseReport equality through List.remove.
        if (!isFinishing()) {
            showLoading();
            // For example, report id 42 gives /fb/v1/diets/42.
            String finalUrl = String.format("/fb/v1/diets/%1$d", report.id);
            BooheeClient.build("food").delete(finalUrl, BaseJsonRequest.addDefaultParams(finalUrl,null), new JsonCallback(this){


                public void ok(JSONObject jsonObject) {
                    reports.remove(report);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }

                public void finish() {
                    dismissLoading();
                }
            },activity);
        }
    }

    /**
     * Any report change reloads the list from the first page.
     */
    public void onEventMainThread(ReportEvent event) {
        loadReports(true);
    }

    public void onEventMainThread(LoginEvent event) {
        // After login, reports are reloaded with the new token and the avatar is fetched for the
        // new user.
        loadReports(true);
        loadAvatar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
