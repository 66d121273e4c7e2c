/*
 * Shows the user's uploaded food drafts as a paged list. Each onResume resets the list and paging
 * state and fetches page one, and the list's load-more callback fetches the next page. Each
 * successful response appends its parsed drafts to the shared list. A generation counter, captured
 * per request, drops responses that belong to an earlier reset. The adapter's delete callback
 * removes entries locally, and a button opens the web upload page.
 */
package com.veldatia.food.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.food.BrowserActivity;
import com.veldatia.food.R;
import com.veldatia.food.SwipeBackActivity;
import com.veldatia.food.adapter.UploadAdapter;
import com.veldatia.food.model.upload.UploadFood;
import com.veldatia.food.url.DietitianUrlUtils;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.client.BooheeClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListUploadActivity extends SwipeBackActivity implements UploadAdapter.DelListener {

    @InjectView(R.id.blv_content)
    BooheeListView blvContent;

    private UploadAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so it is only mutated in place, never reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<UploadFood> mDataList = new ArrayList<>();
    private List<UploadFood> mFoods;
    /**
     * Last page number the server reported; 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private int mPage = 0;
    private int mTotalPages = 1;
    /**
     * Incremented on every resume; a response whose captured value differs came from an earlier
     * load round and is ignored.
     */
    private int mLoadGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_upload);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        mAdapter = new UploadAdapter(this, mDataList, blvContent);
        blvContent.setAdapter(mAdapter);
        blvContent.setOnLoadMoreListener(new BooheeListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                sendRequestUpload();
            }
        });
        mAdapter.setDelListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                BrowserActivity.comeOnBaby(ListUploadActivity.this, DietitianUrlUtils.UPLOAD_FOOD_URL);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and refetching on each resume shows drafts added on the upload page without
        // duplicating rows already shown.
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        // Bumped before the new request so any request still in flight from the previous round is
        // discarded when it returns.
        mLoadGeneration++;
        mPage = 0;
        mTotalPages = 1;
        sendRequestUpload();
    }

    private void sendRequestUpload() {
        int page = mPage + 1;
        // Stop once every page has been loaded
        if (page > 1 && page > mTotalPages) {
            return;
        }
        String url = String.format("/fb/v1/food_drafts?page=%d&token=%s", page, AccountUtils.getToken());
        // Captured now so the callback can compare it with the counter's value when the response
        // arrives.
        final int generation = mLoadGeneration;
        BooheeClient.build("food").get(url, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                if (generation != mLoadGeneration) {
                    return;
                }
                try {
                    // The server's page values drive the next request; optInt reads a missing key
                    // as 0.
                    mPage = object.optInt("page");
                    mTotalPages = object.optInt("total_pages");
                    String foodsJson = object.optString("food_drafts");
                    mFoods = FastJsonUtils.parseList(foodsJson, UploadFood.class);
                    // A null or empty parse result leaves the list and adapter untouched.
                    if (null != mFoods && mFoods.size() > 0) {
                        mDataList.addAll(mFoods);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String error) {
                // Paging state is unchanged on failure, so the next load-more asks for the same
                // page again.
                LogUtils.showLong(error);
            }

            @Override
            public void finish() {

            }
        }, this);
    }

    public static void comeOnBaby(Context context) {
        Intent intent = new Intent(context, ListUploadActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void delete(UploadFood uploadFood) {
        // Removes the first equal entry from the local list only; no request is sent from here.
        mDataList.remove(uploadFood);
        mAdapter.notifyDataSetChanged();
    }
}
