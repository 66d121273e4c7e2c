/*
 * Shows one preview per FilterEffect and marks one entry as selected. Each preview is the shared
 * source bitmap rendered with that effect's GPUImage filter. Rendering runs on a new thread for
 * each bind, and the result is posted back through a Handler created with the adapter. Clicking an
 * entry informs the FilterChangeListener, moves the selection and rebinds all rows, which renders
 * every preview again.
 */
package com.veldatia.food.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.camera.FilterChangeListener;
import com.veldatia.food.model.FilterEffect;
import com.veldatia.food.util.GPUImageFilterTools;
import com.veldatia.food.util.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private Activity mActivity;
    private List<FilterEffect> mEffectList;
    /**
     * Index of the entry that shows the select mark; it starts at 0, so the first filter appears
     * chosen before any click.
     */
    private int mSelectedPosition;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the
     * adapter, and the posted setImageBitmap calls run on that thread.
     */
    private Handler mHandler;
    private Bitmap mBitmap;
    private FilterChangeListener mListener;

    public FilterAdapter(Activity activity, List<FilterEffect> list, Bitmap bitmap, FilterChangeListener listener) {
        this.mActivity = activity;
        this.mEffectList = list;
        this.mBitmap = bitmap;
        this.mListener = listener;
        mHandler = new Handler();
        mSelectedPosition = 0;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {
        final FilterEffect item = mEffectList.get(position);
        holder.tvName.setText(item.getTitle());
        final GPUImage gpuImage = new GPUImage(mActivity);
        gpuImage.setImage(mBitmap);

        gpuImage.setFilter(GPUImageFilterTools.createFilterForType(mActivity, item.getType()));
        // The GPUImage is stored as the view's tag so the render result below can tell whether the
        // holder has since been bound to another item.
        holder.ivImage.setTag(gpuImage);
        // Render the filtered preview off the main thread, then post it back to the view
        new Thread() {
            @Override
            public void run() {
                final Bitmap outBitmap = gpuImage.getBitmapWithFilterApplied();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the holder was rebound before rendering finished, its tag is a newer
                        // GPUImage, and this stale bitmap is dropped instead of overwriting the
                        // newer preview.
                        if (holder.ivImage.getTag() == gpuImage) {
                            holder.ivImage.setImageBitmap(outBitmap);
                        }
                    }
                });
            }
        }.start();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click needs a listener and is ignored when ViewUtils.isFastDoubleClick reports
                // a rapid repeat. notifyDataSetChanged rebinds every row, so the mark moves from
                // the old entry to this one.
                if (mListener != null && !ViewUtils.isFastDoubleClick()) {
                    mListener.onFilterClick(item);
                    mSelectedPosition = position;
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        // Both states are set because a recycled holder may still show the mark from another
        // position.
        if (mSelectedPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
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
