/*
 * Binds the views of SearchFoodFragment's inflated layout to its fields, and sends clicks on the
 * ingredient row to the fragment's onClick. inject looks up each view by resource id on the given
 * source through the Finder and casts it to the field's type. reset nulls those same fields;
 * ButterKnife.reset in the fragment's onDestroyView reaches it, so the fragment stops holding
 * views of a destroyed layout.
 */
package com.veldatia.food.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.food.R;
import com.veldatia.food.view.FoodSortView;

public class SearchFoodFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchFoodFragment target, Object source) {
        // findRequiredView fails with an error quoting the description string when the id is
        // absent, so every view looked up here must exist in the inflated layout.
        target.rvTag = (RecyclerView) finder.findRequiredView(source, R.id.rv_tag, "field 'rvTag'");
        target.tvIngredient = (TextView) finder.findRequiredView(source, R.id.tv_ingredient, "field 'tvIngredient'");
        target.indicator = (ImageView) finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        View view;
        // One lookup serves both the field and the click listener, which is why its description
        // names both.
        view = finder.findRequiredView(source, R.id.rl_ingredient, "field 'rlIngredient' and method 'onClick'");
        target.rlIngredient = (RelativeLayout) view;
        // DebouncingOnClickListener drops clicks that arrive too soon after the previous one, so a
        // rapid double tap toggles the sort panel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        target.sortBtn = (ToggleButton) finder.findRequiredView(source, R.id.tb_food_sort, "field 'sortBtn'");
        target.rlTop = (RelativeLayout) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
        target.lvFoodList = (ListView) finder.findRequiredView(source, R.id.lv_food_list, "field 'lvFoodList'");
        target.foodSortView = (FoodSortView) finder.findRequiredView(source, R.id.food_sort_view, "field 'foodSortView'");
        target.tvNull = (TextView) finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
        target.cbRecommend = (CheckBox) finder.findRequiredView(source, R.id.cb_select, "field 'cbRecommend'");
    }

    public static void reset(SearchFoodFragment target) {
        // Clears each field that inject assigned, so no view reference outlives the layout.
        target.rvTag = null;
        target.tvIngredient = null;
        target.indicator = null;
        target.rlIngredient = null;
        target.sortBtn = null;
        target.rlTop = null;
        target.lvFoodList = null;
        target.foodSortView = null;
        target.tvNull = null;
        target.cbRecommend = null;
    }
}
