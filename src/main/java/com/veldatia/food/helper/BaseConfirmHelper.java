package com.veldatia.food.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.veldatia.food.util.PrefUtils;
import com.veldatia.food.widgets.tablayout.BooheeTabLayout;
import com.veldatia.food.widgets.tablayout.TabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照确认页的辅助类：餐次选择，以及确认时的统计。
 */
public abstract class BaseConfirmHelper extends BaseHelper {

    public BaseConfirmHelper(Activity activity) {
        super(activity);
    }

    /**
     * Fills the meal tabs (the value of each is its time_type code, as in the diet diary) and
     * centres the meal last chosen in the diary. The placeholder marks the centred tab; it shows
     * once the tabs are there.
     */
    public void initTab(final BooheeTabLayout tabLayout, View placeholder) {
        List<TabModel> list = new ArrayList<>();
        list.add(new TabModel("早餐", String.valueOf(1)));
        list.add(new TabModel("午餐", String.valueOf(2)));
        list.add(new TabModel("晚餐", String.valueOf(3)));
        list.add(new TabModel("上午加餐", String.valueOf(6)));
        list.add(new TabModel("下午加餐", String.valueOf(7)));
        list.add(new TabModel("晚上加餐", String.valueOf(8)));
        tabLayout.setupChild(list);
        placeholder.setVisibility(View.VISIBLE);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.scrollToTab(PrefUtils.getDietType());
            }
        });
    }

    /**
     * The time_type code of the centred meal tab, or null when there is none.
     */
    public String getKindOfMeal(BooheeTabLayout tabLayout) {
        String selected = tabLayout.getSelected();
        return TextUtils.isEmpty(selected) ? null : selected;
    }

    /**
     * Records the confirmation for the statistics.
     */
    public abstract void sensorsRecord(String mealType);
}
