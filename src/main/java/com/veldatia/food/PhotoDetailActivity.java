/*
 * Shows one photo, fetched by the id in the starting Intent, with an author header above a paged
 * comment list, and lets a logged-in user like it, comment or reply, and delete. onCreate inflates
 * the header and reads the extras. Only when the id is non-empty does it call initView, which
 * wires the list, the refresh, paging and click handling and loads comment page 1, and then
 * loadData, which fetches the detail into mDetail and fills the header. The request callbacks
 * share state: mPage and mDataList for paging, isReply and replyId for the reply target, and
 * mDetail for the like state. Every successful comment post, reply or deletion reloads comments
 * from page 1.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.veldatia.food.adapter.OnPhotoCommentClick;
import com.veldatia.food.adapter.PhotoCommentAdapter;
import com.veldatia.food.model.PhotoComment;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.model.event.PhotoDeleteEvent;
import com.veldatia.food.util.AccountUtils;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.FastJsonUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.KeyBoardUtils;
import com.veldatia.food.util.LogUtils;
import com.veldatia.food.util.MobUtils;
import com.veldatia.food.util.OnRecyclerLoadMoreListener;
import com.veldatia.food.util.ViewUtils;
import com.veldatia.food.view.LightAlertDialog;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoDetailActivity extends SwipeBackCompatActivity {

    /**
     * Intent extra keys read in onCreate and written by comeOnBaby.
     */
    public static final String PHOTO_ID   = "PHOTO_ID";
    public static final String SHOW_SHARE = "SHOW_SHARE";
    @InjectView(R.id.rv_main)
    RecyclerView rvComment;
    @InjectView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @InjectView(R.id.rl_like)
    RelativeLayout rlLike;
    @InjectView(R.id.rl_comment)
    RelativeLayout rlComment;
    @InjectView(R.id.rl_food_detail)
    RelativeLayout rlFoodDetail;
    @InjectView(R.id.ll_comment_layout)
    LinearLayout   llCommentLayout;
    @InjectView(R.id.et_comment)
    EditText       etComment;
    @InjectView(R.id.tv_like)
    TextView       tvLike;
    @InjectView(R.id.iv_like)
    ImageView      ivLike;
    private View                 mHeaderView;
    private String               mPhotoId;
    private CircleImageView      civIcon;
    private TextView             tvName;
    private TextView             tvDate;
    private ImageView            ivPhoto;
    private TextView             tvDesc;
    private PhotoDetail          mDetail;
    private PhotoCommentAdapter  mAdapter;
    private ExRcvAdapterWrapper  adapterWrapper;
    /**
     * Next comment page to request. It starts at 1, and a refresh sets it back to 1.
     */
    private int                  mPage     = 1;
    private List<PhotoComment>   mDataList = new ArrayList<>();
    /**
     * Set by tapping a comment, which makes the next send a reply to replyId. dismissCommentLayout
     * clears it.
     */
    private boolean              isReply   = false;
    private int                  replyId;
    private boolean              mIsShowShare;
    /**
     * The two values of mDetail.like_status that the like toggle switches between.
     */
    public static final  int     PHOTO_COLLECT   = 1;
    public static final  int     PHOTO_UNCOLLECT = 0;
    /**
     * Closes the keyboard on any touch of the comment list. Returning false leaves the touch
     * unconsumed, so scrolling still works.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            KeyBoardUtils.closeKeyboard(activity, etComment);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        ButterKnife.inject(this);
        setToolbarTitle("图片详情");
        initHeaderView();
        mPhotoId = getIntent().getStringExtra(PHOTO_ID);
        mIsShowShare = getIntent().getBooleanExtra(SHOW_SHARE, false);
        // With a missing or empty id, no adapter or listeners are attached to the list and no
        // request is sent.
        if (!TextUtils.isEmpty(mPhotoId)) {
            initView();
            loadData();
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(linearLayoutManager);
        mAdapter = new PhotoCommentAdapter(this, mDataList);
        // The wrapper puts mHeaderView above the comment rows, which is why changes are announced
        // through adapterWrapper and not mAdapter.
        adapterWrapper = new ExRcvAdapterWrapper<>(mAdapter, linearLayoutManager);
        adapterWrapper.setHeaderView(mHeaderView);
        rvComment.setAdapter(adapterWrapper);
        // Scrolling near the end requests the page in mPage and appends it without clearing.
        rvComment.addOnScrollListener(new OnRecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getComment(false);
            }
        });
        rvComment.setOnTouchListener(onTouchListener);
        srlRefresh.setColorSchemeResources(R.color.global_red);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getComment(true);
            }
        });
        mAdapter.setPhotoCommentClick(new OnPhotoCommentClick() {
            @Override
            public void onPhotoClick(RecyclerView.ViewHolder holder, View view, PhotoComment photoComment) {
                // Tapping a comment while logged in opens the input, addressed to that comment's
                // author; logged-out users are sent to AuthActivity.
                if (AccountUtils.isLogin()) {
                    if (photoComment != null) {
                        showCommentLayout();
                        etComment.setHint("回复 " + photoComment.user_name + " :");
                        replyId = photoComment.id;
                        isReply = true;
                    }
                } else {
                    AuthActivity.comeOnBaby(activity);
                }
            }

            @Override
            public void onPhotoLongClick(RecyclerView.ViewHolder holder, View view, PhotoComment photoComment) {
                // A comment can be deleted by its own author, or by the photo's owner once mDetail
                // has loaded.
                if (AccountUtils.getUserKey().equals(photoComment.create_user) || (mDetail != null && AccountUtils.getUserKey().equals(mDetail.user_key))) {
                    showDeleteCommentDialog(photoComment.id);
                }
            }
        });

        getComment(true);

    }

    /**
     * isFirst restarts at page 1, and on success the received page replaces the list instead of
     * being appended. Example with total_pages 3: requests for pages 1, 2 and 3 move mPage to 2, 3
     * and then 4. A further load-more asks for page 4, and since 4 > 3 mPage stays at 4.
     */
    private void getComment(final boolean isFirst) {
        if (isFirst) {
            mPage = 1;
        }
        showLoading();
        Api.getPhotoComment(mPhotoId, mPage, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                int total_pages = object.optInt("total_pages");
                if (mPage <= total_pages) {
                    mPage++;
                }
                String comments = object.optString("comments");
                // If the response has no "comments" string, the list is left as it was, even on a
                // refresh.
                if (!TextUtils.isEmpty(comments)) {
                    List<PhotoComment> temp = JSONArray.parseArray(comments, PhotoComment.class);
                    // A refresh replaces the list, also when it comes back empty (after the last
                    // comment was deleted); an empty later page leaves mDataList untouched.
                    if (isFirst) {
                        mDataList.clear();
                    }
                    if (temp != null && temp.size() > 0) {
                        mDataList.addAll(temp);
                        temp.clear();
                    }
                    adapterWrapper.notifyDataSetChanged();
                }

            }

            @Override
            public void finish() {
                // Runs for success and failure alike, so both the loading dialog and the
                // pull-to-refresh spinner always stop.
                dismissLoading();
                srlRefresh.setRefreshing(false);
            }
        });

    }

    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(this.activity).inflate(
                R.layout.view_photo_header, null);
        civIcon = (CircleImageView) mHeaderView.findViewById(R.id.civ_icon);
        tvName = (TextView) mHeaderView.findViewById(R.id.tv_name);
        tvDate = (TextView) mHeaderView.findViewById(R.id.tv_date);
        ivPhoto = (ImageView) mHeaderView.findViewById(R.id.iv_photo);
        tvDesc = (TextView) mHeaderView.findViewById(R.id.tv_desc);
        // Sizes the photo to the full screen width and 1.3 times that height, for example 1080 px
        // wide and 1404 px tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(activity),
                (int) (ViewUtils.getScreenWidth(activity) * 1.3));
        ivPhoto.setLayoutParams(layoutParams);
    }

    private void loadData() {
        // A 404 is taken as "photo deleted": it shows a message and closes the screen. Any other
        // error, or one with no response, goes to JsonCallback's default handling.
        Api.getPhotoDetail(mPhotoId, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                mDetail = FastJsonUtils.fromJson(object, PhotoDetail.class);
                // If parsing yields null, the header stays empty and the like and share actions do
                // nothing.
                if (mDetail != null) {
                    initData();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    int status_code = response.statusCode;
                    switch (status_code) {
                        case 404:
                            dismissLoading();
                            LogUtils.showShort("该图片已删除");
                            activity.finish();
                            break;
                        default:
                            super.onErrorResponse(error);
                            break;
                    }
                } else {
                    super.onErrorResponse(error);
                }
            }
        });
    }

    private void initData() {
        ImageLoader.loadingAvatar(civIcon, mDetail.user_avatar);
        tvName.setText(mDetail.user_name);
        tvDate.setText(DateFormatUtils.dateString2String(mDetail.post_date));
        ImageLoader.loadingPhoto(ivPhoto, mDetail.image_url);
        ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only the photo's owner gets the delete dialog, but the long press is consumed
                // either way.
                if (AccountUtils.getUserKey().equals(mDetail.user_key))
                    showDeleteDialog();
                return true;
            }
        });
        if (!TextUtils.isEmpty(mDetail.description)) {
            tvDesc.setText(mDetail.description);
        }
        // The food-detail row shows only when the photo has a food_code, the same condition
        // onClick checks before opening DetailInfoActivity.
        if (!TextUtils.isEmpty(mDetail.food_code)) {
            rlFoodDetail.setVisibility(View.VISIBLE);
        } else {
            rlFoodDetail.setVisibility(View.GONE);
        }
        // When started with SHOW_SHARE true, the share sheet opens by itself as soon as the detail
        // with an image URL arrives.
        if (mDetail != null && !TextUtils.isEmpty(mDetail.image_url) && mIsShowShare) {
            MobUtils.onKeyShare(activity, "", "", "", mDetail.image_url);
        }
        // tvLike now holds a plain number, which initPhotoLike later parses to adjust the count.
        tvLike.setText(String.valueOf(mDetail.like_ct));
        // A like_status of 0 shows the unliked icon; any other value shows the liked one.
        if (mDetail.like_status == 0) {
            ivLike.setBackgroundResource(R.drawable.ic_photo_agree);
        } else {
            ivLike.setBackgroundResource(R.drawable.ic_photo_agree_selected);
        }
        // Redraws the list so the header, which sits inside the adapter, shows the new data.
        adapterWrapper.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                if (mDetail != null && !TextUtils.isEmpty(mDetail.image_url)) {
                    MobclickAgent.onEvent(activity, "share_food_card_v2_3");
                    MobUtils.onKeyShare(activity, "", "", "", mDetail.image_url);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts this screen for photo id; isShare opens the share sheet once the photo has loaded.
     */
    public static void comeOnBaby(Context context, String id, boolean isShare) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra(PHOTO_ID, id);
        intent.putExtra(SHOW_SHARE, isShare);
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_comment, R.id.rl_comment, R.id.rl_like, R.id.rl_food_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_food_detail:
                if (mDetail != null && !TextUtils.isEmpty(mDetail.food_code))
                    DetailInfoActivity.comeOnBaby(this.activity, mDetail.food_code);
                break;
            case R.id.rl_comment:
                if (AccountUtils.isLogin()) {
                    showCommentLayout();
                } else {
                    AuthActivity.comeOnBaby(this.activity);
                }
                break;
            case R.id.btn_comment:
                // The text is trimmed first, so input made only of spaces counts as blank. More
                // than 180 characters after trimming is rejected before any request is sent.
                String comment = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    LogUtils.showShort(R.string.cannot_be_blank);
                    return;
                }
                if (comment.length() > 180) {
                    LogUtils.showShort("抱歉最多输入180个字哦~");
                    return;
                }
                // isReply, set by tapping a comment, chooses the reply endpoint with replyId;
                // otherwise a top-level comment is posted.
                if (isReply) {
                    sendCommentReply(comment);
                } else {
                    sendComment(comment);
                }
                break;
            case R.id.rl_like:
                if (AccountUtils.isLogin()) {
                    collectPhoto();
                } else {
                    AuthActivity.comeOnBaby(this.activity);
                }
                break;
        }
    }

    private void sendCommentReply(String comment) {
        showLoading();
        Api.postPhotoCommentReply(mPhotoId, replyId, comment, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // On success the input is cleared, the list is reloaded from page 1 so the new
                // comment appears, and the layout is hidden, which also leaves reply mode.
                etComment.setText("");
                getComment(true);
                dismissCommentLayout();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private void sendComment(String comment) {
        showLoading();
        Api.postPhotoComment(mPhotoId, comment, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Same success sequence as a reply: clear the input, reload from page 1, hide the
                // input layout.
                etComment.setText("");
                getComment(true);
                dismissCommentLayout();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private void collectPhoto() {
        if (mDetail == null) return;
        // Asks the server for the opposite of the current state: 1 becomes 0, and 0 or any other
        // value becomes 1.
        int status = mDetail.like_status == PHOTO_COLLECT ? PHOTO_UNCOLLECT : PHOTO_COLLECT;
        showLoading();
        Api.postPhotoLike(status, mDetail.id, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The local state flips only after the server accepts. changeLikeStatus must come
                // first, because initPhotoLike reads the new status. The count is adjusted from
                // the displayed number, not fetched again: "7" with a new status of 1 becomes "8".
                changeLikeStatus();
                initPhotoLike();
            }

            @Override
            public void finish() {
                super.finish();
                dismissLoading();
            }
        });
    }

    private void changeLikeStatus() {
        if (mDetail != null) {
            if (mDetail.like_status == PHOTO_COLLECT) {
                mDetail.like_status = PHOTO_UNCOLLECT;
            } else {
                mDetail.like_status = PHOTO_COLLECT;
            }
        }
    }

    private void initPhotoLike() {
        // Integer.parseInt relies on tvLike holding the number written in initData or by an
        // earlier toggle.
        if (mDetail.like_status == PHOTO_COLLECT) {
            ivLike.setBackgroundResource(R.drawable.ic_photo_agree_selected);
            int number = Integer.parseInt(tvLike.getText().toString()) + 1;
            tvLike.setText(String.valueOf(number));
            tvLike.setTextColor(getResources().getColor(R.color.global_red));

        } else {
            ivLike.setBackgroundResource(R.drawable.ic_photo_agree);
            int number = Integer.parseInt(tvLike.getText().toString()) - 1;
            tvLike.setText(String.valueOf(number));
            tvLike.setTextColor(getResources().getColor(R.color.global_gray_dark));
        }
    }

    private void showCommentLayout() {
        // Shows the input row, opens the keyboard on it and focuses it; used both for a new
        // comment and for a reply.
        llCommentLayout.setVisibility(View.VISIBLE);
        KeyBoardUtils.openKeyboard(activity, etComment);
        etComment.setFocusable(true);
        etComment.requestFocus();
    }

    private void dismissCommentLayout() {
        // Resets the reply state and the hint, so a later send without tapping a comment posts a
        // top-level comment.
        isReply = false;
        etComment.setHint(getString(R.string.photo_comment_hint));
        etComment.clearFocus();
        llCommentLayout.setVisibility(View.GONE);
        // All keyboards are closed 500 ms after the input row is hidden, not right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.closeAll(activity);
            }
        }, 500);
    }

    /**
     * Shown only from the owner's long press on the photo; the cancel button has no listener and
     * just closes the dialog.
     */
    private void showDeleteDialog() {
        LightAlertDialog.create(activity, R.string.photo_delete)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePhoto();
                    }
                })
                .show();
    }

    /**
     * commentId is captured in the final parameter so the confirm button deletes the comment that
     * was long-pressed.
     */
    private void showDeleteCommentDialog(final int commentId) {
        LightAlertDialog.create(activity, R.string.photo_comment_delete)
                .setNegativeButton(R.string.common_button_cancel, null)
                .setPositiveButton(R.string.common_button_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(commentId);
                    }
                })
                .show();
    }

    /**
     * After a successful delete the comments reload from page 1; the refresh logic replaces the
     * list even when the response is empty.
     */
    private void deleteComment(int commentId) {
        Api.deletePhotoComment(mPhotoId, commentId, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                getComment(true);
                LogUtils.showShort("删除成功");
            }
        });
    }

    /**
     * On success a PhotoDeleteEvent goes to the default EventBus for any registered subscriber,
     * and then this screen closes.
     */
    private void deletePhoto() {
        Api.deletePhoto(mPhotoId, activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                PhotoDeleteEvent event = new PhotoDeleteEvent();
                EventBus.getDefault().post(event);
                activity.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (llCommentLayout.getVisibility() == View.VISIBLE) {
            dismissCommentLayout();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
