package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.food.view.NewBadgeView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

public class MyMessageActivity extends SwipeBackCompatActivity {

    private NewBadgeView commentBadge;
    private NewBadgeView likeBadge;
    private View commentView;
    private View likeView;

    /**
     * Entry point; needs no extras because the screen loads its own counts.
     */
    public static void comeOnBaby(Context context) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.inject(this);
        setToolbarTitle("我的消息");
        // initView must run first: it sets likeView and commentView, which the count callback uses
        // as badge targets.
        initView();
        initMessageCount();
    }


    private void initView() {
        initItem(findViewById(R.id.view_item_like), 0, R.string.photo_like, "");
        initItem(findViewById(R.id.view_item_comment), 0, R.string.photo_comment, "");
        // Badges attach to the row's count text view, not to the whole row.
        likeView = findViewById(R.id.view_item_like).findViewById(R.id.tv_count);
        commentView = findViewById(R.id.view_item_comment).findViewById(R.id.tv_count);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 must match the case in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 1, "全部已读").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                clearMessage();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }
        // Both branches report the menu click to the analytics helper before returning.
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    private void clearMessage() {
        Api.postMessageRead(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Both badges are created together in the count callback, so this skips hiding
                // when "mark all read" answers before the counts have loaded.
                if (likeBadge != null && commentBadge != null) {
                    likeBadge.setVisibility(View.INVISIBLE);
                    commentBadge.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @OnClick({R.id.view_item_like, R.id.view_item_comment})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.view_item_like) {
            // Navigation happens only once the badge exists, that is, after the count request has
            // answered.
            if (likeBadge != null) {
                likeBadge.setVisibility(View.INVISIBLE);
                MessageListActivity.comeOnWithType(MessageListActivity.TYPE_LIKE, activity);
            }

        } else if (i == R.id.view_item_comment) {
            if (commentBadge!=null) {
                commentBadge.setVisibility(View.INVISIBLE);
                MessageListActivity.comeOnWithType(MessageListActivity.TYPE_COMMENT, activity);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * drawableRes is not read; the indicator icon is always hidden.
     */
    private void initItem(View view, int drawableRes, int titleRes, String count) {
        ImageView ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
        ivIndicator.setVisibility(View.INVISIBLE);
        TextView tvIndicator = (TextView) view.findViewById(R.id.tv_indicator);
        tvIndicator.setText(getString(titleRes));
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvCount.setText(count);
    }

    private void initMessageCount() {
        Api.getMessageDetail(activity, new JsonCallback(activity) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // optInt yields 0 for a missing key, which hides that badge.
                int cardLike = object.optInt("card_like");
                int cardComment = object.optInt("card_comment");

                // Reusing an existing badge keeps repeat calls from attaching a second one to the
                // same view.
                if (likeBadge == null) {
                    likeBadge = new NewBadgeView(MyMessageActivity.this.activity);
                    likeBadge.setTargetView(likeView);
                    likeBadge.setBadgeGravity(Gravity.CENTER);
                    likeBadge.setTextColor(MyMessageActivity.this.getResources().getColor(R.color.color_white));
                    likeBadge.setBackground(9, MyMessageActivity.this.getResources().getColor(R.color.color_buy));
                }
                likeBadge.setBadgeCount(cardLike);
                // A zero count removes the badge with GONE, while read actions use INVISIBLE.
                likeBadge.setVisibility(cardLike > 0 ? View.VISIBLE : View.GONE);


                if (commentBadge == null) {
                    commentBadge = new NewBadgeView(MyMessageActivity.this.activity);
                    commentBadge.setTargetView(commentView);
                    commentBadge.setBadgeGravity(Gravity.CENTER);
                    commentBadge.setTextColor(MyMessageActivity.this.getResources().getColor(R.color.color_white));
                    commentBadge.setBackground(9, MyMessageActivity.this.getResources().getColor(R.color.color_buy));
                }
                commentBadge.setBadgeCount(cardComment);
                commentBadge.setVisibility(cardComment > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
