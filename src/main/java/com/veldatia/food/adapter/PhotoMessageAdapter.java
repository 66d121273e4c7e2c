/*
 * Lists short photo messages in a RecyclerView and turns a tap on a row into a PhotoMessageEvent
 * posted on the default EventBus. Whichever subscriber handles that event receives the message
 * text, instead of the adapter calling anyone back directly. The list and Activity are public
 * fields, read by reference on each bind and count.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.PhotoMessage;
import com.veldatia.food.model.event.PhotoMessageEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PhotoMessageAdapter extends RecyclerView.Adapter<PhotoMessageAdapter.MessageViewHolder> {

    public List<PhotoMessage> mPhotoList;

    public Activity mActivity;

    public PhotoMessageAdapter(List<PhotoMessage> photoList, Activity activity) {
        mPhotoList = photoList;
        mActivity = activity;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        final PhotoMessage item = mPhotoList.get(position);
        holder.tvMessage.setText(item.message);
        // Rebound with each bind so the posted text is the message of the item currently shown in
        // the recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The event carries only the message string, not the PhotoMessage or its position.
                EventBus.getDefault().post(new PhotoMessageEvent(item.message));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMessage;

        public MessageViewHolder(View itemView) {
            super(itemView);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
        }

    }
}
