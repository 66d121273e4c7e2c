/*
 * Renders category items whose layout and look depend on a fixed kind string. "season" uses its
 * own layout and also fills a description. "tag" turns the item into a padded text chip with a tag
 * background and hides the icon. Any other kind keeps the default background and loads the
 * category icon.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.Category;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.ViewUtils;

import java.util.List;

public class CategoryAdapter extends SimpleBaseAdapter<Category> {

    /**
     * Set only in the constructor, so every view this adapter recycles was built for the same
     * kind. Branches below never need to undo each other's padding or visibility.
     */
    private String  mKind;
    private Context mContext;

    public CategoryAdapter(Context context, String kind, List<Category> list) {
        super(context, list);
        this.mKind = kind;
        this.mContext = context;
    }

    @Override
    public int getItemResource() {
        // Only "season" gets a different layout; "tag" and any other kind share item_category.
        return "season".equals(mKind) ? R.layout.item_category_season : R.layout.item_category;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Category object = getItem(position);
        // When there is no item at this position, the view is returned untouched and may still
        // show an earlier item.
        if (object == null) {
            return convertView;
        }

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.setText(object.name);

        ImageView iv_category = (ImageView) holder.getView(R.id.iv_category);
        if ("tag".equals(mKind)) {
            // The item gets 2dp padding on every side and the name gets 4dp. Both are converted to
            // pixels through the context.
            convertView.setPadding(ViewUtils.dip2px(mContext, 2), ViewUtils.dip2px(mContext, 2),
                    ViewUtils.dip2px(mContext, 2), ViewUtils.dip2px(mContext, 2));
            convertView.setBackgroundResource(R.drawable.bg_item_tag_selector);
            tv_name.setPadding(ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4),
                    ViewUtils.dip2px(mContext, 4), ViewUtils.dip2px(mContext, 4));
            iv_category.setVisibility(View.GONE);
        } else {
            if ("season".equals(mKind)) {
                // The description is filled only for "season"; the other kinds never look it up.
                TextView tv_description = (TextView) holder.getView(R.id.tv_description);
                tv_description.setText(object.description);
            }
            convertView.setBackgroundResource(R.drawable.bg_item_selector);
            ImageLoader.loadingCategoryIcon(iv_category, object.image_url);
        }
        return convertView;
    }
}
