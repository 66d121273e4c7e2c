/*
 * Shows photo templates in a RecyclerView with a name, a sample image and a selection marker, and
 * keeps a single selected position. A tap reports the template to the TemplateChangeListener,
 * moves the selection to that row and rebinds all rows, so only the newly selected one shows its
 * marker.
 */
package com.veldatia.food.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.camera.TemplateChangeListener;
import com.veldatia.food.model.PhotoTemplate;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.FilterViewHolder> {

    private List<PhotoTemplate> mTemplateList;

    private TemplateChangeListener mListener;

    /**
     * Starts at 0, so the first template is marked before any tap; it is an adapter position, not
     * a template reference, so it marks whichever item sits at that index.
     */
    private int mSelectedPosition;

    public TemplateAdapter(List<PhotoTemplate> photoTemplateList, TemplateChangeListener listener) {
        mTemplateList = photoTemplateList;
        mListener = listener;
        mSelectedPosition = 0;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        final PhotoTemplate item = mTemplateList.get(position);
        holder.tvName.setText(item.name);
        ImageLoader.loadingFoodIcon(holder.ivImage, item.sample_image_url);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Selection changes only when a listener exists; with a null listener, taps are
                // tracked but the marker stays put.
                if (mListener != null) {
                    mListener.onTemplateClick(item);
                    mSelectedPosition = position;
                    // Rebinding every row is what clears the marker on the previously selected
                    // row, since each bind recomputes visibility from mSelectedPosition.
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (mSelectedPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout, so rows keep the
            // same size whether selected or not.
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mTemplateList.size();
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public TextView tvName;
        public ImageView ivSelect;

        public FilterViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_filter_image);
            tvName = (TextView) itemView.findViewById(R.id.tv_filter_name);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }

    }
}
