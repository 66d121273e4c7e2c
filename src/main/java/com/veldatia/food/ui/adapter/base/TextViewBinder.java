/*
 * Binds EmptyViewModel items in a multitype list to an inflated layout_empty_text_view row whose
 * tv_empty TextView shows a fixed message, either the default or one given at construction.
 */
package com.veldatia.food.ui.adapter.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.EmptyViewModel;

import me.drakeet.multitype.ItemViewBinder;

public class TextViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {
    private String mEmptyText = "暂无内容";

    public TextViewBinder() {

    }

    /**
     * A null or empty argument keeps the default text.
     */
    public TextViewBinder(String emptyText) {
        if (!TextUtils.isEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Passing false leaves attaching the view to the RecyclerView.
        return new SimpleRcvViewHolder(layoutInflater.inflate(R.layout.layout_empty_text_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {
        // The item's own content is not read, so every bound row shows the same text.
        TextView textView = (TextView) holder.getView(R.id.tv_empty);
        textView.setText(mEmptyText);
    }
}
