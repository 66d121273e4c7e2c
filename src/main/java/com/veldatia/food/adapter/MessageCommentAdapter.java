/*
 * Lists comment messages, each with the commenter's avatar, name, date, comment text, the related
 * food photo and a status indicator. Tapping the reply text forwards the message to the listener
 * given to setCommentClick, if there is one. Tapping elsewhere on the row opens the photo detail
 * screen for the message's food card. Every bind reads its fields from item.data, so each message
 * in the list needs a non-null data object.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.MyMessage;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MessageCommentAdapter extends RecyclerView.Adapter<MessageCommentAdapter.PhotoViewHolder> {

    /**
     * Public and stored as passed in, so callers that change the list must notify the adapter.
     */
    public List<MyMessage> mMessageList;
    public Activity mActivity;
    /**
     * Optional; while it is null, reply taps are only reported to analytics.
     */
    public OnCommentClick commentClick;

    public MessageCommentAdapter(List<MyMessage> messageList, Activity activity) {
        mMessageList = messageList;
        mActivity = activity;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView civIcon;
        private ImageView ivPhoto;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvComment;
        private TextView tvReply;
        private View vIndicator;
        /**
         * The message last bound to this holder, replaced on every bind.
         */
        MyMessage myMessage;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            civIcon = (ImageView) itemView.findViewById(R.id.civ_icon);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            vIndicator = itemView.findViewById(R.id.v_indicator);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_reply, parent, false);
        PhotoViewHolder vh = new PhotoViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        final MyMessage item = mMessageList.get(position);
        holder.myMessage = item;
        ImageLoader.loadingPhoto(holder.ivPhoto, item.data.food_card_image);
        ImageLoader.loadingAvatar(holder.civIcon, item.data.user_avatar);
        holder.tvDate.setText(DateFormatUtils.dateString2String(item.data.create_at));
        holder.tvName.setText(item.data.user_name);
        holder.tvComment.setText(item.data.comment_content);
        // A true status hides the indicator and false shows it. INVISIBLE keeps the row layout
        // from shifting, and both branches run so a recycled row does not keep the previous state.
        if (item.status) {
            holder.vIndicator.setVisibility(View.INVISIBLE);
        } else {
            holder.vIndicator.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on each bind so they capture the current item rather than the
        // one a recycled holder showed before.
        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != commentClick) {
                    commentClick.onCommentClick(v, item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The numeric food card id is converted to a String for the detail screen, and
                // false is passed as its third argument.
                PhotoDetailActivity.comeOnBaby(mActivity, String.valueOf(item.data.food_card_id), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public void setCommentClick(OnCommentClick commentClick) {
        this.commentClick = commentClick;
    }
}
