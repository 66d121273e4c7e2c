/*
 * Shows a vertically scrolling list of photo details fetched page by page from the server.
 * onCreate binds the views, registers with EventBus, sets up the RecyclerView and requests the
 * first page. Scrolling near the end asks loadData for the next page, and a PhotoDeleteEvent
 * reloads from page one. mDetailList is the list handed to the adapter, and mPage holds the page
 * number of the next request.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.PhotoListAdapter;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoListActivity extends SwipeBackCompatActivity {
    @InjectView(R.id.rv_main)
    RecyclerView           rvMain;
    @InjectView(R.id.ll_none)
    LinearLayout           llNone;
    private List<PhotoDetail> mDetailList = new ArrayList<>();
    private PhotoListAdapter  mAdapter;
    /**
     * Next page to request; it starts at 1 and stops growing once it passes total_pages.
     */
    private int               mPage       = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        ButterKnife.inject(this);
        // Registering lets onEventMainThread receive delete events; onDestroy undoes it so the bus
        // stops calling a destroyed activity.
        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.photo_list));
        initView();
        loadData(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_message:
                MessageListActivity.comeOnWithType(MessageListActivity.TYPE_LIKE, activity);
                // Both branches report the selected item to the analytics helper before returning.
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            default:
                boolean flag = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return flag;
        }
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMain.setLayoutManager(layoutManager);
        // loadData changes mDetailList and then calls notifyDataSetChanged on this adapter.
        mAdapter = new PhotoListAdapter(mDetailList, activity);
        rvMain.setAdapter(mAdapter);
        rvMain.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    /**
     * With isCleared true the list restarts from page 1 and is emptied at once; otherwise the next
     * page is appended.
     */
    private void loadData(boolean isCleared) {
        if (isCleared) {
            mPage = 1;
            mDetailList.clear();
            mAdapter.notifyDataSetChanged();
        }
        llNone.setVisibility(View.GONE);
        Api.getPhotoList(mPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Example: with total_pages 3, a reply for page 3 moves mPage to 4, and later
                // loads keep requesting page 4 because 4 <= 3 fails.
                int pages = object.optInt("total_pages");
                if (mPage <= pages) {
                    mPage++;
                }
                List<PhotoDetail> detailList =
                        JSONArray.parseArray(object.optString("items"), PhotoDetail.class);
                if (detailList != null && detailList.size() > 0) {
                    mDetailList.addAll(detailList);
                    // Only the parsed list is cleared; its items were already added to
                    // mDetailList.
                    detailList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The empty view appears only when no page has produced any items; an empty
                    // later page leaves the list shown.
                    if (mDetailList.size() == 0) {
                        rvMain.setVisibility(View.INVISIBLE);
                        llNone.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void onEventMainThread(PhotoDeleteEvent event) {
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, PhotoListActivity.class));
    }
}
