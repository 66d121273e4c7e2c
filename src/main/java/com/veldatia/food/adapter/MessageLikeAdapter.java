/*
 * Lists like messages, each with the liker's avatar, name, date and the liked food photo, reading
 * every field from the message's data object. Tapping a row opens the photo detail screen for that
 * message's food card, passing its id as a string and false, and then reports the click to
 * analytics. Unlike the comment list, it has no reply action and no status indicator.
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

public class MessageLikeAdapter extends RecyclerView.Adapter<MessageLikeAdapter.PhotoViewHolder> {

    /**
     * Public and stored as passed in; any change to it needs an adapter notification before the
     * list reflects it.
     */
    public List<MyMessage> mMessageList;
    public Activity mActivity;

    public MessageLikeAdapter(List<MyMessage> messageList, Activity activity) {
        mMessageList = messageList;
        mActivity = activity;
    }

    /**
     * A static holder, so it keeps no reference to the adapter; it looks up the four views once
     * per inflated row.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView civIcon;
        private ImageView ivPhoto;
        private TextView tvName;
        private TextView tvDate;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            civIcon = (ImageView) itemView.findViewById(R.id.civ_icon);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_like, parent, false);
        PhotoViewHolder vh = new PhotoViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final MyMessage item = mMessageList.get(position);

        ImageLoader.loadingPhoto(holder.ivPhoto, item.data.food_card_image);
        ImageLoader.loadingAvatar(holder.civIcon, item.data.user_avatar);
        holder.tvDate.setText(DateFormatUtils.dateString2String(item.data.create_at));
        holder.tvName.setText(item.data.user_name);
        // A fresh listener on each bind captures the current item, so a recycled row opens the
        // card it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PhotoDetailActivity.comeOnBaby(mActivity, String.valueOf(item.data.food_card_id), false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }
}
