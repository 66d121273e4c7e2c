/*
 * Renders food rows where the number shown beside each food is picked by an order code. Codes 1
 * and 2 show energy; 3 to 23 each show one nutrient. The unit line fills a per-gram string
 * template with the nutrient's unit, the food weight, and 毫升 or 克 depending on whether the food is
 * liquid. setOrderBy and setSearchType only store state that is read at bind time; neither
 * refreshes the list. The caller must notify the adapter for a change to appear. Compare mode adds
 * an add-to-compare label to each row.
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

public class CategoryFoodListAdapter extends SimpleBaseAdapter<Food> {

    /**
     * Defaults to 0, which matches no case in either switch. Rows then show an empty value and an
     * empty unit until setOrderBy is called with 1 to 23.
     */
    private int    mOrderBy;
    private String mSearchType;

    public CategoryFoodListAdapter(Context context, List<Food> list) {
        super(context, list);
    }

    /**
     * Unlike CollectionAdapter.setEdit, this does not call notifyDataSetChanged. Visible rows keep
     * their old column until the caller refreshes.
     */
    public void setOrderBy(int orderBy) {
        mOrderBy = orderBy;
    }

    public void setSearchType(String searchType) {
        // Null or empty input is ignored, so once a search type is set this method cannot clear
        // it.
        if (!TextUtils.isEmpty(searchType)) {
            mSearchType = searchType;
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Food object = getItem(position);
        if (object == null) {
            return convertView;
        }

        CircleImageView civ_icon = (CircleImageView) holder.getView(R.id.civ_icon);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_calory = (TextView) holder.getView(R.id.tv_calory);
        TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);
        ImageView iv_light = (ImageView) holder.getView(R.id.iv_light);
        TextView tv_add_compare = (TextView) holder.getView(R.id.tv_add_compare);

        ImageLoader.loadingFoodIcon(civ_icon, object.thumb_image_url);
        tv_name.setText(object.name);
        // mOrderBy selects which nutrient value is shown
        String value = "";
        switch (mOrderBy) {
            case 1:
            case 2:
                // When the calorie-unit preference is off, the line below overwrites the value
                // with showUnitValue's result. That replaces the "0" fallback too, so an empty
                // calory string then goes through showUnitValue.
                value = TextUtils.isEmpty(object.calory) ? "0" : FoodUtils.subPoint(object.calory);
                if (!PrefUtils.isShowCaloryUnit()) {
                    value = FoodUtils.showUnitValue(object.calory, true);
                }
                break;
            case 3:
                // Each nutrient case follows one pattern: an empty string shows "0.0", anything
                // else goes through formatPoint.
                value = TextUtils.isEmpty(object.protein) ? "0.0" : FoodUtils.formatPoint(object
                        .protein);
                break;
            case 4:
                value = TextUtils.isEmpty(object.fat) ? "0.0" : FoodUtils.formatPoint(object
                        .fat);
                break;
            case 5:
                value = TextUtils.isEmpty(object.fiber_dietary) ? "0.0" : FoodUtils.formatPoint
                        (object.fiber_dietary);
                break;
            case 6:
                value = TextUtils.isEmpty(object.carbohydrate) ? "0.0" : FoodUtils.formatPoint
                        (object.carbohydrate);
                break;
            case 7:
                value = TextUtils.isEmpty(object.vitamin_a) ? "0.0" : FoodUtils.formatPoint
                        (object.vitamin_a);
                break;
            case 8:
                value = TextUtils.isEmpty(object.thiamine) ? "0.0" : FoodUtils.formatPoint(object
                        .thiamine);
                break;
            case 9:
                value = TextUtils.isEmpty(object.lactoflavin) ? "0.0" : FoodUtils.formatPoint
                        (object.lactoflavin);
                break;
            case 10:
                value = TextUtils.isEmpty(object.vitamin_c) ? "0.0" : FoodUtils.formatPoint
                        (object.vitamin_c);
                break;
            case 11:
                value = TextUtils.isEmpty(object.vitamin_e) ? "0.0" : FoodUtils.formatPoint
                        (object.vitamin_e);
                break;
            case 12:
                value = TextUtils.isEmpty(object.niacin) ? "0.0" : FoodUtils.formatPoint(object
                        .niacin);
                break;
            case 13:
                value = TextUtils.isEmpty(object.natrium) ? "0.0" : FoodUtils.formatPoint(object
                        .natrium);
                break;
            case 14:
                value = TextUtils.isEmpty(object.calcium) ? "0.0" : FoodUtils.formatPoint(object
                        .calcium);
                break;
            case 15:
                value = TextUtils.isEmpty(object.iron) ? "0.0" : FoodUtils.formatPoint(object
                        .iron);
                break;
            case 16:
                value = TextUtils.isEmpty(object.kalium) ? "0.0" : FoodUtils.formatPoint(object
                        .kalium);
                break;
            case 17:
                value = TextUtils.isEmpty(object.iodine) ? "0.0" : FoodUtils.formatPoint(object
                        .iodine);
                break;
            case 18:
                value = TextUtils.isEmpty(object.zinc) ? "0.0" : FoodUtils.formatPoint(object
                        .zinc);
                break;
            case 19:
                value = TextUtils.isEmpty(object.selenium) ? "0.0" : FoodUtils.formatPoint(object
                        .selenium);
                break;
            case 20:
                value = TextUtils.isEmpty(object.magnesium) ? "0.0" : FoodUtils.formatPoint(object
                        .magnesium);
                break;
            case 21:
                value = TextUtils.isEmpty(object.copper) ? "0.0" : FoodUtils.formatPoint(object
                        .copper);
                break;
            case 22:
                value = TextUtils.isEmpty(object.manganese) ? "0.0" : FoodUtils.formatPoint(object
                        .manganese);
                break;
            case 23:
                value = TextUtils.isEmpty(object.cholesterol) ? "0.0" : FoodUtils.formatPoint(object
                        .cholesterol);
                break;
        }
        tv_calory.setText(value);
        // The template takes three arguments in order: nutrient unit, weight, weight unit. For
        // example, code 3 on a liquid food passes "克", the weight and "毫升".
        String gram = FoodApplication.getContext().getString(R.string.food_calory_per_gram);
        String unit = "";
        switch (mOrderBy) {
            case 1:
            case 2:
                // Energy uses 千卡 when the calorie-unit preference is on and 千焦 otherwise. This
                // matches which value branch was used above.
                unit = PrefUtils.isShowCaloryUnit() ? String.format(gram, "千卡",
                        object.weight, object.is_liquid ? "毫升" : "克") :
                        String.format(gram, "千焦", object.weight,
                                object.is_liquid ? "毫升" : "克");
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                // Codes 3 to 6 are in grams and code 7 is in IU. Code 19 is in 微克 and the
                // remaining codes 8 to 23 are in 毫克.
                unit = String.format(gram, "克", object.weight, object.is_liquid ? "毫升" : "克");
                break;
            case 7:
                unit = String.format(gram, "IU", object.weight, object.is_liquid ? "毫升" : "克");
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
                unit = String.format(gram, "毫克", object.weight, object.is_liquid ? "毫升" : "克");
                break;
            case 19:
                unit = String.format(gram, "微克", object.weight, object.is_liquid ? "毫升" : "克");
                break;
        }
        tv_unit.setText(unit);
        // Visibility is reset on every bind so a recycled row never inherits a hidden state.
        // switchToLight then picks the image from health_light.
        iv_light.setVisibility(View.VISIBLE);
        FoodUtils.switchToLight(object.health_light, iv_light);
        // The label shows only when the search type is exactly "COMPARE_MODE". Otherwise it is set
        // to GONE so recycled rows drop it.
        if (!TextUtils.isEmpty(mSearchType) && mSearchType.equals("COMPARE_MODE")) {
            tv_add_compare.setVisibility(View.VISIBLE);
        } else {
            tv_add_compare.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_food_list;
    }

}
