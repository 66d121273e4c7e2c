/*
 * Lists the comments for one food, identified by the CODE extra, page by page, and lets the user
 * post a new one. onCreate binds views and runs initView only when a code is present. initView
 * wires the list, a load-more scroll listener and keyboard-closing touch listeners, then requests
 * page 1. getComment keeps mPage as the next page to fetch and mDataList as the adapter's backing
 * list. sendComment reloads from page 1 after a successful post.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.veldatia.food.adapter.FoodCommentAdapter;
import com.veldatia.food.model.Comment;
import com.veldatia.food.model.event.CommentEvent;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FoodCommentActivity extends SwipeBackActivity {

    /**
     * Intent extra key for the food id; comeOn writes it and onCreate reads it.
     */
    public static final String CODE = "code";

    @InjectView(R.id.rv_comment)
    RecyclerView rvComment;
    @InjectView(R.id.et_comment)
    EditText etComment;
    @InjectView(R.id.rl_no_message)
    RelativeLayout rlNoMessage;

    private LinearLayoutManager mLayoutManager;
    /**
     * Next page to request; a first load resets it to 1 and each response may advance it.
     */
    private int mPage = 1;
    /**
     * Shared with mAdapter, so it is changed in place and followed by notifyDataSetChanged rather
     * than replaced.
     */
    private List<Comment> mDataList = new ArrayList<>();
    private FoodCommentAdapter mAdapter;
    private String mFoodId;

    /**
     * Closes the soft keyboard on any touch of the list or the empty view. Returning false leaves
     * the event unconsumed, so scrolling still works.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            KeyBoardUtils.closeKeyboard(activity, etComment);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_comment);
        ButterKnife.inject(this);
        mFoodId = getIntent().getStringExtra(CODE);
        // Without a food id the layout is shown, but no list is set up and nothing is loaded.
        if (TextUtils.isEmpty(mFoodId))
            return;
        initView();
    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(mLayoutManager);
        mAdapter = new FoodCommentAdapter(this, mDataList);
        rvComment.setAdapter(mAdapter);
        rvComment.addOnScrollListener(new OnRecyclerLoadMoreListener() {

            @Override
            public void onLoadMore() {
                getComment(false);
            }
        });

        rvComment.setOnTouchListener(onTouchListener);
        rlNoMessage.setOnTouchListener(onTouchListener);

        getComment(true);
    }

    /**
     * first = true restarts at page 1 and replaces the list; false appends the next page. The
     * callback advances mPage only while it is not past total_pages. For example, mPage 2 with
     * total_pages 3 becomes 3, while mPage 4 with total_pages 3 stays 4.
     */
    private void getComment(final boolean first) {
        if (first) {
            mPage = 1;
        }
        showLoading();

        Api.getFoodComment(mFoodId, mPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                int totalPages = object.optInt("total_pages");
                if (mPage <= totalPages) {
                    mPage++;
                }
                String commentsStr = object.optString("comments");
                // A missing or empty comments field leaves the current list and views as they are.
                if (TextUtils.isEmpty(commentsStr)) {
                    return;
                }
                List<Comment> comments = JSONArray.parseArray(commentsStr, Comment.class);
                if (comments != null && comments.size() > 0) {

                    rlNoMessage.setVisibility(View.GONE);
                    rvComment.setVisibility(View.VISIBLE);
                    if (first) {
                        mDataList.clear();
                    }
                    mDataList.addAll(comments);
                    // The parsed list is cleared only after its items were copied into mDataList.
                    comments.clear();

                    mAdapter.notifyDataSetChanged();

                } else if (first) {
                    rvComment.setVisibility(View.GONE);
                    rlNoMessage.setVisibility(View.VISIBLE);
                }
            }

            // Hides the loader that getComment showed before the request.
            @Override
            public void finish() {
                dismissLoading();
            }
        });

    }

    @OnClick(R.id.btn_comment)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Input is trimmed first, so "  hi  " is sent as "hi". Blank input, or more than 180 chars
        // by String.length, is rejected with a toast. Each early return still reports the click to
        // the analytics helper.
        if (view.getId() == R.id.btn_comment) {
            String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                LogUtils.showShort(R.string.cannot_be_blank);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            } else if (content.length() > 180) {
                LogUtils.showShort("抱歉最多输入180个字哦~");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            sendComment(content);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * On success the input is cleared, the list is reloaded from page 1, and a CommentEvent is
     * posted on the default EventBus. The success toast says the comment shows after review, so
     * the reloaded list need not contain it yet.
     */
    private void sendComment(String content) {
        showLoading();
        Api.postFoodComment(mFoodId, content, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                etComment.setText("");
                getComment(true);
                EventBus.getDefault().post(new CommentEvent());
                LogUtils.showShort("评论成功~将在审核后显示~");
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Does nothing when context is null or code is empty, so the screen is never started without a
     * food id.
     */
    public static void comeOn(Context context, String code) {
        if (context == null || TextUtils.isEmpty(code)) {
            return;
        }
        Intent intent = new Intent(context, FoodCommentActivity.class);
        intent.putExtra(CODE, code);
        context.startActivity(intent);
    }
}
