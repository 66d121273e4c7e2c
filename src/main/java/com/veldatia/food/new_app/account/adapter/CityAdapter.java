/*
 * Rows are plain TextViews built in code, one per CityBean, each showing its countryName. setDatas
 * swaps the list and redraws every row. The registered CityListener receives the bean of a tapped
 * row, and with no listener taps do nothing.
 */
package com.veldatia.food.new_app.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.new_app.account.model.city.CityBean;
import com.veldatia.food.util.ViewUtils;

import java.util.List;

/**
 * The country / region list of the city picker; a tap reports the row's bean.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private final Context mContext;
    private List<CityBean> mDatas;
    private CityListener mListener;

    public interface CityListener {
        void cityClick(CityBean city);
    }

    public CityAdapter(Context context, List<CityBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to it appear only after another
     * notify call.
     */
    public void setDatas(List<CityBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void registerCityListener(CityListener listener) {
        mListener = listener;
    }

    public void unregisterCityListener() {
        // After this, taps on rows that are still bound are ignored, because the click handler
        // checks mListener at tap time.
        mListener = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // Each row is full width and 48 dp tall; setTextSize(15) is in sp.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(mContext, 48)));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(ViewUtils.dip2px(mContext, 16), 0, ViewUtils.dip2px(mContext, 40), 0);
        textView.setTextSize(15);
        textView.setTextColor(0xFF373D52);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CityBean city = mDatas.get(position);
        holder.tvName.setText(city.countryName);
        // The handler is rebuilt on every bind, so a recycled row reports its current bean and not
        // an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.cityClick(city);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor or setDatas counts as empty and shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
