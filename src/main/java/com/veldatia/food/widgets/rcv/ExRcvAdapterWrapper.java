/*
 * Presents header row, inner items and footer row as one list: a position maps to an inner
 * position by subtracting getHeaderCount(), and positions outside the inner range report
 * TYPE_HEADER or TYPE_FOOTER. onCreateViewHolder and onBindViewHolder route by that type, handing
 * item positions to the inner adapter, while header and footer rows reuse the stored views in a
 * FixedViewHolder and bind nothing. The inner adapter's change events return through an observer
 * shifted by the header count, and full width comes from a grid span lookup or, in a staggered
 * grid, from marking fixed holders on attach.
 */
package com.veldatia.food.widgets.rcv;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView adapter with an optional header row before its items and an optional
 * footer row after them. The header and footer span every column of a grid or staggered grid.
 *
 * @param <T> the item type of the wrapped adapter
 */
public class ExRcvAdapterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter must use other view types; an item reporting either value would get the
     * header or footer holder instead of its own.
     */
    public static final int TYPE_HEADER = 99930;
    public static final int TYPE_FOOTER = 99931;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mHeaderView;
    private View mFooterView;

    /**
     * With no layout manager given, no span lookup is installed, so a GridLayoutManager sizes
     * header and footer with its own lookup.
     */
    public ExRcvAdapterWrapper(RecyclerView.Adapter adapter) {
        this(adapter, null);
    }

    public ExRcvAdapterWrapper(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        mInnerAdapter = adapter;
        // Changes announced by the wrapped adapter reach the list shifted past the header.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with a header set, an inner change at position 3 is announced at
                // position 4.
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is not shifted and forwarded; the whole list rebinds instead.
                notifyDataSetChanged();
            }
        });
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // The grid's current lookup is kept so item rows keep their old span sizes, asked with
            // inner positions.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                        return grid.getSpanCount();
                    }
                    // Example: with a header set, grid position 1 is inner position 0.
                    return lookup.getSpanSize(position - getHeaderCount());
                }
            });
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Every position below the header shifts, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            // Called after the footer is cleared, getItemCount() already excludes it and so equals
            // the old footer position: header, 5 items and footer give 7 rows with the footer at
            // 6, and the count is 6 after clearing.
            notifyItemRemoved(getItemCount());
        }
    }

    public int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // With a footer set this matches only the last position, since the count adds at most one
        // footer.
        if (position >= getHeaderCount() + mInnerAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The holder wraps the stored view itself, so each header row shows that one view.
            return new FixedViewHolder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(mFooterView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            // Header and footer views are filled by whoever set them; nothing is bound here.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // A staggered grid has no span lookup, so header and footer rows are marked full-span as
        // each one attaches.
        if (holder instanceof FixedViewHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Its type is what marks header and footer holders for onViewAttachedToWindow.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
