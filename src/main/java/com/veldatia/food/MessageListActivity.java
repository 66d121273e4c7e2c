/*
 * Shows a paged list of like or comment notifications, chosen by the MESSAGE_TYPE intent extra,
 * and on the comment list lets the user reply from a panel at the bottom. onCreate reads the type,
 * builds the one matching adapter over the shared messageList and loads page one; scrolling
 * further loads the next page into the same list. Tapping a comment stores its photo id and
 * comment id in mPhotoId and replyId, which the send button then posts as a reply. Only a comment
 * tap fills these fields; until then they hold an empty string and zero.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.adapter.MessageCommentAdapter;
import com.veldatia.food.adapter.MessageLikeAdapter;
import com.veldatia.food.adapter.OnCommentClick;
import com.veldatia.food.model.MyMessage;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageListActivity extends SwipeBackCompatActivity {

    /**
     * Intent extra key for the list kind; the values used are TYPE_LIKE and TYPE_COMMENT.
     */
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_COMMENT = 2;

    @InjectView(R.id.rv_main)
    RecyclerView rvMain;
    @InjectView(R.id.ll_comment_layout)
    LinearLayout llCommentLayout;
    @InjectView(R.id.et_comment)
    EditText etComment;

    private MessageLikeAdapter likeAdapter;
    private MessageCommentAdapter commentAdapter;

    /**
     * TYPE_LIKE picks the like adapter; any other value is handled as the comment list.
     */
    private int type;
    /**
     * Backs whichever adapter initView creates; loadData appends to it and tells that adapter to
     * redraw.
     */
    private List<MyMessage> messageList = new ArrayList<>();
    /**
     * Page to request next; a refresh resets it to 1.
     */
    private int mPage = 1;

    /**
     * Reply target, filled from the tapped comment in onCommentClick.
     */
    private String mPhotoId = "";
    private int replyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.inject(this);

        // A missing extra falls back to TYPE_LIKE.
        type = getIntent().getIntExtra(MESSAGE_TYPE, TYPE_LIKE);

        if (type == TYPE_LIKE) {
            setToolbarTitle(getString(R.string.photo_like));
        } else {
            setToolbarTitle(getString(R.string.photo_comment));
        }

        initView();
        loadData(true);
    }

    private void initView() {
        rvMain.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager
                .VERTICAL, false);
        rvMain.setLayoutManager(layoutManager);

        if (type == TYPE_LIKE) {
            likeAdapter = new MessageLikeAdapter(messageList, activity);
            rvMain.setAdapter(likeAdapter);

        } else {
            commentAdapter = new MessageCommentAdapter(messageList, activity);
            // Only the comment list supports replies: a tap records which photo and comment to
            // answer, puts the commenter's name in the hint and opens the reply panel.
            commentAdapter.setCommentClick(new OnCommentClick() {
                @Override
                public void onCommentClick(View view, MyMessage message) {
                    mPhotoId = String.valueOf(message.data.food_card_id);
                    replyId = message.data.comment_id;
                    etComment.setHint("回复 " + message.data.user_name + " :");
                    showCommentLayout();
                }
            });
            rvMain.setAdapter(commentAdapter);
        }

        // Both list kinds share this paging listener; each onLoadMore fetches the page held in
        // mPage and appends it.
        rvMain.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

    }

    /**
     * A refresh empties the list and restarts at page 1; otherwise the current mPage is requested.
     * On success mPage advances while it is within total_pages, e.g. mPage 1 with total_pages 3
     * becomes 2, mPage 3 becomes 4, and once it is past the total it stops changing.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            mPage = 1;
            // The emptied list is not redrawn here; the adapter is notified only when the response
            // brings items.
            messageList.clear();
        }

        Api.getNotificationsList(type, mPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);

                int total = object.optInt("total_pages");
                if (mPage <= total) {
                    mPage++;
                }

                // If the array is empty or cannot be read into a list, the list and the adapter
                // are left untouched.
                List<MyMessage> temp = JSONArray.parseArray(object.optString("notications"), MyMessage.class);

                if (temp != null && temp.size() > 0) {
                    messageList.addAll(temp);
                    // temp is emptied only after its items have been copied into messageList.
                    temp.clear();
                    if (type == TYPE_LIKE) {
                        likeAdapter.notifyDataSetChanged();
                    } else {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_comment)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // After trimming, empty text and text over 180 characters are rejected with a toast. Every
        // exit path records the click with the analytics helper exactly once.
        if (v.getId() == R.id.btn_comment) {
            String comment = etComment.getText().toString().trim();

            if (TextUtils.isEmpty(comment)) {
                LogUtils.showShort(R.string.cannot_be_blank);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (comment.length() > 180) {
                LogUtils.showShort("抱歉最多输入180个字哦~");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            sendCommentReply(comment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Shows a loading indicator, then posts the reply for mPhotoId and replyId. On success the
     * field is cleared and the panel closed. A 404 gets its own message and hides the indicator,
     * other errors go to the base callback, and finish hides the indicator too.
     */
    private void sendCommentReply(String comment) {
        showLoading();
        Api.postPhotoCommentReply(mPhotoId, replyId, comment, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                etComment.setText("");
                dismissCommentLayout();
                LogUtils.showShort("回复成功~");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // Volley leaves networkResponse null when no HTTP response arrived, so the status
                // is checked only when it exists.
                if (response != null && response.statusCode == 404) {
                    dismissLoading();
                    LogUtils.showShort("该条评论已删除，暂时无法回复~");
                } else {
                    super.onErrorResponse(error);
                }
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    /**
     * Shows the panel, asks for the keyboard and moves focus to the reply field.
     */
    private void showCommentLayout() {
        llCommentLayout.setVisibility(View.VISIBLE);
        KeyBoardUtils.openKeyboard(activity, etComment);
        etComment.setFocusable(true);
        etComment.requestFocus();
    }

    /**
     * Puts back the default hint in place of the reply target's name, hides the panel, and closes
     * the keyboard half a second later through a Handler on the calling thread's looper.
     */
    private void dismissCommentLayout() {
        etComment.setHint(getString(R.string.photo_comment_hint));
        etComment.clearFocus();
        llCommentLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.closeAll(activity);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply panel; only when the panel is hidden does it leave the
        // activity.
        if (llCommentLayout.getVisibility() == View.VISIBLE) {
            dismissCommentLayout();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Starts this screen for the given type, which onCreate reads back from MESSAGE_TYPE.
     */
    public static void comeOnWithType(int type, Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(MESSAGE_TYPE, type);
        context.startActivity(intent);
    }
}
