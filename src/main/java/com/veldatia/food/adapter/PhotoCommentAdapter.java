/*
 * Binds a list of photo comments into RecyclerView rows that show the commenter's avatar, name,
 * formatted time and comment text, with a bold reply prefix when the comment answers someone.
 * onBindViewHolder stores the bound PhotoComment in its ViewHolder. The holder's click and
 * long-click handlers then pass that comment, the holder and its row view to the listener
 * registered through setPhotoCommentClick. The listener is read at click time, so it can be set or
 * replaced after rows are bound; while it is null, taps only reach analytics tracking.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.PhotoComment;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PhotoCommentAdapter extends RecyclerView.Adapter<PhotoCommentAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder, so
     * callers that change this list must notify the adapter themselves.
     */
    private List<PhotoComment> mDataList;

    private OnPhotoCommentClick photoCommentClick;

    public PhotoCommentAdapter(Context context, List<PhotoComment> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PhotoComment comment = mDataList.get(position);
        // Saved on the holder because a recycled holder is rebound to other positions; the click
        // handlers report whichever comment was bound last.
        holder.comment = comment;
        holder.tvName.setText(comment.user_name);
        holder.tvTime.setText(DateFormatUtils.dateString2String(comment.create_time));
        // A null or empty reply_to shows the content alone. Otherwise the text starts with
        // "回复<name> : " under a bold StyleSpan, and the content is appended after
        // it.
        if (TextUtils.isEmpty(comment.reply_to)) {
            holder.tvComment.setText(comment.content);
        } else {
            SpannableString spnComment = new SpannableString("回复" + comment.reply_to + " : ");
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold span from growing over text added at its
            // end, so the content appended next stays regular weight; for reply_to "A" the prefix
            // "回复A : " is 6 characters, and all 6 are bold.
            spnComment.setSpan(new StyleSpan(Typeface.BOLD), 0, spnComment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvComment.setText(spnComment);
            holder.tvComment.append(comment.content);
        }
        ImageLoader.loadingAvatar(holder.civImage, comment.user_avatar);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Not static, so the click handlers can read the adapter's current photoCommentClick field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CircleImageView civImage;
        public TextView tvComment;
        public TextView tvName;
        public TextView tvTime;
        PhotoComment comment;

        public ViewHolder(View view) {
            super(view);
            civImage = (CircleImageView) view.findViewById(R.id.civ_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvComment = (TextView) view.findViewById(R.id.tv_comment);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (photoCommentClick != null) {
                photoCommentClick.onPhotoClick(this, itemView, comment);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            if (photoCommentClick != null) {
                photoCommentClick.onPhotoLongClick(this, itemView, comment);
            }
            // Returning true consumes the long press, so the row's click handler does not also
            // fire for it.
            return true;
        }
    }

    public void setPhotoCommentClick(OnPhotoCommentClick photoCommentClick) {
        this.photoCommentClick = photoCommentClick;
    }

}
