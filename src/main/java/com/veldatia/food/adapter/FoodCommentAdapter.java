/*
 * RecyclerView adapter with one row per Comment. Each row is inflated from item_photo_comment, and
 * its views are found once in the ViewHolder. onBindViewHolder then fills the row with the
 * commenter's name, the text, the creation time passed through DateFormatUtils, and the avatar. A
 * null list counts as no rows.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Comment;
import com.veldatia.food.util.DateFormatUtils;
import com.veldatia.food.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 食物评论列表
 */
public class FoodCommentAdapter extends RecyclerView.Adapter<FoodCommentAdapter.ViewHolder> {
    private final Context       mContext;
    private final List<Comment> mDataList;

    public FoodCommentAdapter(Context context, List<Comment> list) {
        mContext = context;
        mDataList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the RecyclerView's layout
        // params while RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = mDataList.get(position);
        holder.tvName.setText(comment.user_name);
        holder.tvComment.setText(comment.content);
        holder.tvTime.setText(DateFormatUtils.dateString2String(comment.create_time));
        ImageLoader.loadingAvatar(holder.civImage, comment.user_avatar);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Keeps the four child views, so binding a recycled row does no findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civImage;
        TextView        tvName;
        TextView        tvComment;
        TextView        tvTime;

        ViewHolder(View view) {
            super(view);
            civImage = (CircleImageView) view.findViewById(R.id.civ_icon);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvComment = (TextView) view.findViewById(R.id.tv_comment);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
