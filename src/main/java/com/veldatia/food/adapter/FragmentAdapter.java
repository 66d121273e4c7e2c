/*
 * Supplies the pages of a tabbed pager, along with custom tab views that show a title and an up or
 * down arrow. The fragment list, the titles and the default arrow values are matched by position,
 * so titles and defaultValue need at least as many entries as the fragment list, or tab lookups
 * throw an index error. As a state pager adapter, it lets off-screen fragments be destroyed and
 * later restored from saved state.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.veldatia.food.R;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter implements
        PagerSlidingTabStrip.CustomTabProvider {

    private Context mContext;
    private List<Fragment> mFragmentList;
    private String[] mTitles;
    private int[] mTabDefaultValue;

    public FragmentAdapter(FragmentManager fm, Context context,
                           List<Fragment> fragmentList, String[] titles, int[] defaultValue) {
        super(fm);
        this.mContext = context;
        this.mFragmentList = fragmentList;
        this.mTitles = titles;
        this.mTabDefaultValue = defaultValue;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * Inflates a fresh tab view with no parent on each call; a default value of 0 shows the down
     * arrow and any other value shows the up arrow.
     */
    @Override
    public View getCustomTabView(ViewGroup parent, int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tab_title);
        ImageView ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
        tvTitle.setText(mTitles[position]);

        // 设置默认的小图标
        if (mTabDefaultValue[position] == 0) {
            ivIndicator.setImageResource(R.drawable.ic_arrow_down_default);  // 下
        } else {
            ivIndicator.setImageResource(R.drawable.ic_arrow_up_default);  // 上
        }
        return view;
    }

}
