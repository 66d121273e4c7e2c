package com.veldatia.food.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.model.upload.UploadFood;
import com.veldatia.food.util.FoodUtils;
import com.veldatia.food.util.ImageLoader;
import com.veldatia.food.view.BooheeListView;
import com.veldatia.food.volley.Api;
import com.veldatia.food.volley.JsonCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONObject;

/**
 * Rows of uploaded foods, each with a delete button. The adapter also registers itself as the
 * list's item click listener, which only records the tap for analytics.
 */
public class UploadAdapter extends SimpleBaseAdapter<UploadFood>
        implements AdapterView.OnItemClickListener {

    private DelListener mDelListener;
    private BooheeListView blvContent;

    public UploadAdapter(Context context, List<UploadFood> mList,
                         BooheeListView blvContent) {
        super(context, mList);
        this.blvContent = blvContent;
        // Item taps on this list are routed to onItemClick below.
        blvContent.setOnItemClickListener(this);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_upload;
    }

    @Override
    public View getItemView(final int position, View convertView,
                               ViewHolder holder) {
        final UploadFood food = getItem(position);

        View vi = convertView;
        // A null item leaves the recycled row unchanged.
        if (food == null)
            return vi;
        // Icon comes from thumb_img_url. The name falls back to the barcode when food_name is null
        // or empty.
        ImageLoader.loadingFoodIcon(
                (RoundedImageView) holder.getView(R.id.civ_icon),
                food.thumb_img_url);
        ((TextView) holder.getView(R.id.tv_name))
                .setText(TextUtils
                        .isEmpty(food.food_name) ? food.barcode
                        : food.food_name);
        TextView tvCalory = (TextView) holder.getView(R.id.tv_calory);
        TextView tvUnit = (TextView) holder.getView(R.id.tv_unit);
        // Calories are rounded to the nearest whole number. For example, 52.5 shows as "53".
        tvCalory.setText(String.valueOf(Math.round(food.calory)));
        // Produces " 千卡/<amount><unit>". For example, amount 100 gives " 千卡/100" followed by
        // FoodUtils.getUnit's text for unit_name.
        tvUnit.setText(String.format(" 千卡/%1$s%2$s", food.amount,
                FoodUtils.getUnit(food.unit_name, false)));
        ((ImageView) holder.getView(R.id.iv_light))
                .setOnClickListener(new View.OnClickListener() {
                    // In this row the iv_light view works as the delete button. A tap first asks
                    // for confirmation.
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        showDelDialog(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    // Only the positive button sends the delete request. The negative button just
                    // closes the dialog.
                    private void showDelDialog(final View v) {
                        new AlertDialog.Builder(v
                                .getContext())
                                .setMessage("确定要删除吗？")
                                .setPositiveButton(
                                        "删除",
                                        new DialogInterface
                                                .OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                if (food == null) {
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                    return;
                                                }
                                                // The request runs with the tapped view's context,
                                                // while the callback is built with the adapter's
                                                // context.
                                                Api.deleteUploadFood(food
                                                        .id, v.getContext(),
                                                        new JsonCallback(context) {
                                                            @Override
                                                            public void ok(
                                                                    JSONObject response) {
                                                                super.ok(response);
                                                                if (mDelListener != null)
                                                                    mDelListener
                                                                            .delete(food);
                                                            }
                                                        });
                                                // The dialog button is tracked after the request is
                                                // started, and also on the early return above.
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }
                                        })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });


        return vi;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Maps an upload state to its label in upload_food_state_value. A state outside the array's
     * range, or any other failure, yields "" instead of throwing.
     */
    public static final String getStateString(Context context, int state) {
        try {
            return context.getResources().getStringArray(
                    R.array.upload_food_state_value)[state];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Without a listener, deletions still reach the server, but nothing here removes the food from
     * the adapter's list.
     */
    public void setDelListener(DelListener delListener) {
        this.mDelListener = delListener;
    }

    /**
     * Called with the food to remove once the server has deleted it. The adapter never edits its
     * own list.
     */
    public interface DelListener {
        void delete(UploadFood food);
    }
}
