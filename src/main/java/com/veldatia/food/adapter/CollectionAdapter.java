/*
 * Lists collected foods with icon, name, energy value, unit and weight text, and a health light.
 * setEdit switches the whole list into an edit mode that shows a checkbox per row. Checkbox
 * changes are written to each item's isSelect flag, so the selection lives in the model objects
 * rather than the views. That lets it survive view recycling, and callers can read the chosen
 * items from the list. setEdit triggers a full refresh so every visible row rebinds with the new
 * mode.
 */
package com.veldatia.food.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.CollectFood;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CollectionAdapter extends SimpleBaseAdapter<CollectFood> {

    /**
     * Starts false, so rows show without checkboxes until setEdit(true).
     */
    private boolean isEdit;

    public CollectionAdapter(Context context, List<CollectFood> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final CollectFood item = getItem(position);
        if (item == null) {
            return convertView;
        }

        CircleImageView civ_icon = (CircleImageView) holder.getView(R.id.civ_icon);
        ImageLoader.loadingFoodIcon(civ_icon, item.thumb_image_url);

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        tv_name.setText(item.name);
        TextView tv_calory = (TextView) holder.getView(R.id.tv_calory);
        tv_calory.setText(FoodUtils.showUnitValue(item.calory, true));
        TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);
        tv_unit.setText(FoodUtils.changeUnitAndWeight(item.weight, item.is_liquid, true));
        ImageView iv_light = (ImageView) holder.getView(R.id.iv_light);
        FoodUtils.switchToLight(item.health_light, iv_light);
        final CheckBox cb_select = (CheckBox) holder.getView(R.id.cb_select);
        if (isEdit) {
            cb_select.setVisibility(View.VISIBLE);
            iv_light.setVisibility(View.GONE);
            // The new listener is attached before setChecked runs. Any change event fired by
            // setChecked therefore writes this item's own state back to this item. Calling
            // setChecked first would let a recycled row's old listener overwrite the previous
            // item's isSelect.
            cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isSelect) {
                    item.isSelect = isSelect;
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            // Restores the checkbox from the model, so a row scrolled back into view shows its
            // stored selection.
            if (item.isSelect) {
                cb_select.setChecked(true);
            } else {
                cb_select.setChecked(false);
            }
        } else {
            // The checkbox is only hidden here; its last listener stays attached until the next
            // edit-mode bind replaces it.
            cb_select.setVisibility(View.GONE);
            // Outside edit mode the light is as switchToLight set it. In edit mode it is
            // GONE, leaving room for the checkbox.
        }
        return convertView;
    }

    /**
     * isSelect flags are not cleared when edit mode is turned off. Selections made earlier
     * reappear the next time edit mode is enabled.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemResource() {
        return R.layout.item_collection;
    }
}
