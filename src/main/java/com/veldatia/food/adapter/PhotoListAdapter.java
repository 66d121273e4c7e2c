/*
 * Shows a feed of food photos in a RecyclerView, each row with the photo, the poster's avatar, the
 * poster's name and the formatted post date. Every bind resizes the photo view relative to the
 * screen width. It also installs a click listener that opens PhotoDetailActivity for that row's
 * photo id. The Activity passed to the constructor serves both for measuring the screen and as the
 * context that starts the detail screen.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.food.PhotoDetailActivity;
import com.veldatia.food.R;
import com.veldatia.food.model.PhotoDetail;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {

    public List<PhotoDetail> mPhotoList;

    public Activity mActivity;

    public PhotoListAdapter(List<PhotoDetail> photoList, Activity activity) {
        mPhotoList = photoList;
        mActivity = activity;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final PhotoDetail item = mPhotoList.get(position);
        // The cast requires ivPhoto to sit in a LinearLayout; when no params are set yet, the
        // height is left as the layout defines it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivPhoto.getLayoutParams();
        if (params != null) {
            // Height is 1.3 times the screen width, truncated to int; a 1080-pixel-wide screen
            // gives 1404 pixels.
            params.height = (int) (ViewUtils.getScreenWidth(mActivity) * 1.3);
        }
        ImageLoader.loadingPhoto(holder.ivPhoto, item.image_url);
        ImageLoader.loadingAvatar(holder.civIcon, item.user_avatar);
        holder.tvDate.setText(DateFormatUtils.dateString2String(item.post_date));
        holder.tvName.setText(item.user_name);
        // Set on every bind rather than in the holder, so a recycled row's listener captures the
        // item now shown in it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PhotoDetailActivity.comeOnBaby(mActivity, item.id, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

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
}
