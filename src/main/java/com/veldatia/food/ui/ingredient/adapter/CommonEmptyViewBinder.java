/*
 * Binds an EmptyViewModel list item to an inflated empty-state layout whose text view shows a
 * single message. The default message is replaced only by a non-empty constructor argument.
 */
package com.veldatia.food.ui.ingredient.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.EmptyViewModel;
import com.veldatia.food.ui.adapter.base.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 通用的空数据ViewBinder
 */
public class CommonEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    /**
     * Default message, kept when the no-argument constructor is used or the given text is null or
     * empty.
     */
    private String mEmptyText = "哎呦，这里是空哒!";

    public CommonEmptyViewBinder() {

    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either keeps the default message.
     */
    public CommonEmptyViewBinder(String emptyText) {
        if (!TextUtils.isEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_common_empty_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel
            item) {
        // The bound item is not read, so every empty item shows the same text.
        TextView emptyTextView = holder.getView(R.id.tv_empty_text);
        emptyTextView.setText(mEmptyText);
    }
}
