/*
 * A BaseAdapter over a list of names. The closed spinner and its drop down both go through bind
 * and differ only in the platform layout they inflate; a null list shows as empty.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The sub category spinner in the action bar: the chosen name on the bar, all names in the drop
 * down.
 */
public class CategorySpinnerAdapter extends BaseAdapter {
    private final Context      mContext;
    private final List<String> mList;

    public CategorySpinnerAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since plain names carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reuses convertView when the spinner offers one and casts it straight to TextView. This holds
     * because the root of both platform spinner layouts is a TextView.
     */
    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
