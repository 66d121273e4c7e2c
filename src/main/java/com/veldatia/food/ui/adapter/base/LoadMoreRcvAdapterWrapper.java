/*
 * Wraps an inner RecyclerView adapter and, in either constructor, installs a DefLoadUI instance as
 * its footer view through addDefLoadUI. Callers then drive that footer's loading state through
 * load, loadFail, noMore and setStatus, which forward to it. During binding, rows of view type
 * 99931 are handled here instead of by the superclass, with their visibility set from the item
 * counts and the isShowFooter flag; all other rows are bound by the superclass.
 */
package com.veldatia.food.ui.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.food.widgets.loadmoreui.DefLoadUI;
import com.veldatia.food.widgets.rcv.ExRcvAdapterWrapper;
import com.veldatia.food.widgets.loadmoreui.LoadMoreUIHandle.LoadStatus;

public class LoadMoreRcvAdapterWrapper extends ExRcvAdapterWrapper {

    /**
     * Defaults to true and is read only in onBindViewHolder.
     */
    protected boolean isShowFooter = true;
    private DefLoadUI defLoadUI;

    public LoadMoreRcvAdapterWrapper(RecyclerView.Adapter mInnerAdapter, Context context) {
        super(mInnerAdapter);
        addDefLoadUI(context);
    }

    public LoadMoreRcvAdapterWrapper(@NonNull RecyclerView.Adapter adapter, Context context, RecyclerView.LayoutManager layoutManager) {
        super(adapter, layoutManager);
        addDefLoadUI(context);
    }

    private void addDefLoadUI(Context context) {
        defLoadUI = new DefLoadUI(context);
        setFooterView(defLoadUI);
    }

    public void setLoadingMoreProgressbarColors(int... ids) {
        defLoadUI.setLoadingMoreProgressbarColors(ids);
    }

    public void load() {
        if (defLoadUI != null) {
            defLoadUI.load();
        }
    }

    public void loadFail() {
        if (defLoadUI != null) {
            defLoadUI.loadFail();
        }
    }

    public void noMore() {
        if (defLoadUI != null) {
            defLoadUI.noMore();
        }
    }

    public void setStatus(LoadStatus status) {
        defLoadUI.setStatus(status);

    }

    public LoadStatus getStatus() {
        return defLoadUI.getStatus();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            // Example: with 1 header, 1 footer and 2 total items there are no inner rows, so 2 ==
            // 1 + 1 and the row is set to GONE.
            if (getItemViewType(position) == 99931) {
                // Hide the footer when the list has no real items or the footer is switched off
                holder.itemView.setVisibility(getItemCount() == getFooterCount() + getHeaderCount() || !isShowFooter ? View.GONE :
                        View.VISIBLE);
            } else {
                super.onBindViewHolder(holder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the flag; the new value takes effect the next time the row is bound.
     */
    public void setFooterShow(boolean isShow) {
        if (isShowFooter == isShow) return;
        isShowFooter = isShow;
    }
}
