/*
 * Binds one food per list row: its icon, name, one nutrient figure with a unit line, a health
 * light and an optional add-to-compare control. The order mode set through setOrderBy decides
 * which nutrient is shown, so set it before the list is drawn and refresh the list after changing
 * it. The first switch picks and formats the figure. The second switch, keyed on the same mode
 * codes, builds the matching unit text from a string resource, the item's weight and whether the
 * food is a liquid.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.veldatia.food.model.Food;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.util.PrefUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 食物列表适配器
 */
public class FoodListAdapter extends SimpleBaseAdapter<Food> {
    /**
     * Order mode code: 1 and 2 select energy, and 3 to 23 each select one nutrient; the default 0,
     * or any other value, leaves both the figure and the unit text empty.
     */
    private int mOrderBy;
    /**
     * Only a value equal to COMPARE_MODE makes rows show the add-compare view.
     */
    private String mSearchType;

    public FoodListAdapter(Context ctx, List<Food> list) {
        super(ctx, list);
    }

    public void setOrderBy(int orderBy) {
        this.mOrderBy = orderBy;
    }

    /**
     * Null or empty input is ignored, so once a search type is set it cannot be cleared through
     * this method.
     */
    public void setSearchType(String searchType) {
        if (!TextUtils.isEmpty(searchType)) {
            mSearchType = searchType;
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_food_list;
    }

    /**
     * Fills the child views found through the holder and returns convertView; when the item at
     * this position is null, the row is returned without being rebound.
     */
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Food item = getItem(position);
        if (item == null) {
            return convertView;
        }
        CircleImageView civIcon = (CircleImageView) holder.getView(R.id.civ_icon);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvCalory = (TextView) holder.getView(R.id.tv_calory);
        TextView tvUnit = (TextView) holder.getView(R.id.tv_unit);
        ImageView ivLight = (ImageView) holder.getView(R.id.iv_light);
        TextView tvAddCompare = (TextView) holder.getView(R.id.tv_add_compare);

        // 设定图标
        ImageLoader.loadingFoodIcon(civIcon, item.thumb_image_url);
        tvName.setText(item.name);
        // Stays empty when mOrderBy matches no case, which leaves the value view blank.
        String formatCalory = "";
        // 按排序方式显示对应的营养素数值
        switch (mOrderBy) {
            case 1:
            case 2:
                // A missing energy value shows "0", while a missing value for modes 3 to 23 shows
                // "0.0".
                formatCalory = TextUtils.isEmpty(item.calory) ? "0" : FoodUtils.subPoint(item.calory);
                // When the preference is off, the subPoint result is replaced by
                // FoodUtils.showUnitValue, and the unit switch below labels the figure in
                // kilojoules instead of kilocalories. Both switches must therefore test the same
                // preference.
                if (!PrefUtils.isShowCaloryUnit()) {
                    formatCalory = FoodUtils.showUnitValue(item.calory, true);
                }
                break;
            // Modes 3 to 23 each map to one nutrient field formatted with FoodUtils.formatPoint;
            // the codes must stay in step with the unit switch below, e.g. 7 is vitamin A in IU
            // and 19 is selenium in micrograms.
            case 3:
                formatCalory = TextUtils.isEmpty(item.protein) ? "0.0" : FoodUtils.formatPoint(item.protein);
                break;
            case 4:
                formatCalory = TextUtils.isEmpty(item.fat) ? "0.0" : FoodUtils.formatPoint(item.fat);
                break;
            case 5:
                formatCalory = TextUtils.isEmpty(item.fiber_dietary) ? "0.0" : FoodUtils.formatPoint(item.fiber_dietary);
                break;
            case 6:
                formatCalory = TextUtils.isEmpty(item.carbohydrate) ? "0.0" : FoodUtils.formatPoint(item.carbohydrate);
                break;
            case 7:
                formatCalory = TextUtils.isEmpty(item.vitamin_a) ? "0.0" : FoodUtils.formatPoint(item.vitamin_a);
                break;
            case 8:
                formatCalory = TextUtils.isEmpty(item.thiamine) ? "0.0" : FoodUtils.formatPoint(item.thiamine);
                break;
            case 9:
                formatCalory = TextUtils.isEmpty(item.lactoflavin) ? "0.0" : FoodUtils.formatPoint(item.lactoflavin);
                break;
            case 10:
                formatCalory = TextUtils.isEmpty(item.vitamin_c) ? "0.0" : FoodUtils.formatPoint(item.vitamin_c);
                break;
            case 11:
                formatCalory = TextUtils.isEmpty(item.vitamin_e) ? "0.0" : FoodUtils.formatPoint(item.vitamin_e);
                break;
            case 12:
                formatCalory = TextUtils.isEmpty(item.niacin) ? "0.0" : FoodUtils.formatPoint(item.niacin);
                break;
            case 13:
                formatCalory = TextUtils.isEmpty(item.natrium) ? "0.0" : FoodUtils.formatPoint(item.natrium);
                break;
            case 14:
                formatCalory = TextUtils.isEmpty(item.calcium) ? "0.0" : FoodUtils.formatPoint(item.calcium);
                break;
            case 15:
                formatCalory = TextUtils.isEmpty(item.iron) ? "0.0" : FoodUtils.formatPoint(item.iron);
                break;
            case 16:
                formatCalory = TextUtils.isEmpty(item.kalium) ? "0.0" : FoodUtils.formatPoint(item.kalium);
                break;
            case 17:
                formatCalory = TextUtils.isEmpty(item.iodine) ? "0.0" : FoodUtils.formatPoint(item.iodine);
                break;
            case 18:
                formatCalory = TextUtils.isEmpty(item.zinc) ? "0.0" : FoodUtils.formatPoint(item.zinc);
                break;
            case 19:
                formatCalory = TextUtils.isEmpty(item.selenium) ? "0.0" : FoodUtils.formatPoint(item.selenium);
                break;
            case 20:
                formatCalory = TextUtils.isEmpty(item.magnesium) ? "0.0" : FoodUtils.formatPoint(item.magnesium);
                break;
            case 21:
                formatCalory = TextUtils.isEmpty(item.copper) ? "0.0" : FoodUtils.formatPoint(item.copper);
                break;
            case 22:
                formatCalory = TextUtils.isEmpty(item.manganese) ? "0.0" : FoodUtils.formatPoint(item.manganese);
                break;
            case 23:
                formatCalory = TextUtils.isEmpty(item.cholesterol) ? "0.0" : FoodUtils.formatPoint(item.cholesterol);
                break;
        }


        tvCalory.setText(formatCalory);

        // The resource takes three arguments in order: the nutrient unit, item.weight, and
        // millilitres for liquids or grams otherwise. For example, protein (mode 3) on a liquid
        // food passes grams, the weight and millilitres.
        String tempUnit = FoodApplication.getContext().getString(R.string.food_calory_per_gram);
        String formatUnit = "";
        switch (mOrderBy) {  // 千卡/每100克
            case 1:
            case 2:
                if (PrefUtils.isShowCaloryUnit()) {
                    formatUnit = String.format(tempUnit, "千卡", item.weight, item.is_liquid ? "毫升" : "克");
                } else {
                    formatUnit = String.format(tempUnit, "千焦", item.weight, item.is_liquid ? "毫升" : "克");
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Protein, fat, dietary fiber and carbohydrate share the gram unit.
                formatUnit = String.format(tempUnit, "克", item.weight, item.is_liquid ? "毫升" : "克");  // 克/每100克
                break;
            case 7:
                formatUnit = String.format(tempUnit, "IU", item.weight, item.is_liquid ? "毫升" : "克");  // IU/每100克
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
                // Every mode from 8 to 23 except 19 uses milligrams.
                formatUnit = String.format(tempUnit, "毫克", item.weight, item.is_liquid ? "毫升" : "克");  // 毫克/每100克
                break;
            case 19:
                formatUnit = String.format(tempUnit, "微克", item.weight, item.is_liquid ? "毫升" : "克");  // 微克/每100克
                break;
        }
        tvUnit.setText(formatUnit);
        FoodUtils.switchToLight(item.health_light, ivLight);
        // Both visibilities are set because rows are reused; without the GONE branch a recycled
        // row could keep a visible compare control.
        if (!TextUtils.isEmpty(mSearchType) && mSearchType.equals("COMPARE_MODE")) {
            tvAddCompare.setVisibility(View.VISIBLE);
        } else {
            tvAddCompare.setVisibility(View.GONE);
        }
        return convertView;
    }
}
