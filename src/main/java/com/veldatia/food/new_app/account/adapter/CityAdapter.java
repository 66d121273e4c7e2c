package com.veldatia.food.new_app.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.new_app.account.model.city.CityBean;

import java.util.List;

/**
 * 国家/地区列表：每行显示 "名称 +区号"，点一行交给 CityListener。
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    public interface CityListener {
        void cityClick(CityBean city);
    }

    private final LayoutInflater mInflater;
    private List<CityBean> mDatas;
    private CityListener mListener;

    public CityAdapter(Context context, List<CityBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public void registerCityListener(CityListener listener) {
        mListener = listener;
    }

    public void unregisterCityListener() {
        mListener = null;
    }

    public void setDatas(List<CityBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CityBean city = mDatas.get(position);
        holder.tvCity.setText(city.countryName);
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
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCity;

        ViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }
}
