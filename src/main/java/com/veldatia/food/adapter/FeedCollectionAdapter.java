/*
 * Shows each collected feed entry as a single title line in the item_feed_collection layout.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFeed;

import java.util.List;

public class FeedCollectionAdapter extends SimpleBaseAdapter<CollectFeed> {


    public FeedCollectionAdapter(Context context, List<CollectFeed> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CollectFeed item = getItem(position);
        if (item == null) {
            return convertView;
        }

        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        // Only the title is bound; a position with no item leaves the recycled view unchanged.
        tv_title.setText(item.title);
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_feed_collection;
    }
}
