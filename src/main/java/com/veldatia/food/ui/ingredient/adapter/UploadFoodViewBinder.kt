/*
 * Fills one row of the upload-history list and wires its delete-mode selection. convert writes
 * three styled counts and a rounded thumbnail, shows the checkbox only in the inherited delete
 * mode, and mirrors its state from the base class's per-position delete map. Checkbox changes
 * write back into that map and tell the constructor's block whether every row is now selected. A
 * row tap either toggles the checkbox or opens AnalysisResultsActivity with the row as JSON.
 */
package com.veldatia.food.ui.ingredient.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.helper.AppConfig
import com.veldatia.food.ui.adapter.base.DeleteViewBinder
import com.veldatia.food.ui.adapter.base.SimpleRcvViewHolder
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.SpanUtils
import com.veldatia.food.util.extensionfunc.loadRoundedCorners

class UploadFoodViewBinder(val block: (isCheckAll: Boolean) -> Unit) : DeleteViewBinder<UploadHistoryList.DataBean>(R.layout.item_upload_ingredients_history) {
    override fun convert(holder: SimpleRcvViewHolder, data: UploadHistoryList.DataBean) {
        // Each count is a span: the number bold in one colour, then a fixed label in a second
        // colour, so a count of 3 shows a bold 3 followed by the label.
        holder.getView<TextView>(R.id.tv_sugar).text =
            SpanUtils().append("${data.sugar.count}").setBold()
                .setForegroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_6366b0))
                .append(" 项添加糖").setForegroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_373D52))
                .create()
        holder.getView<TextView>(R.id.tv_fatty_acid).text =
            SpanUtils().append("${data.tfas.count}").setBold()
                .setForegroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_6366b0))
                .append(" 项反式脂肪酸来源").setForegroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_373D52))
                .create()
        holder.getView<TextView>(R.id.tv_food_additive).text =
            SpanUtils().append("${data.additives.count}").setBold()
                .setForegroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_6366b0))
                .append(" 项食品添加剂").setForegroundColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_373D52))
                .create()
        holder.getView<ImageView>(R.id.ic_food_img).loadRoundedCorners(
            data.thumb,
            placeHolder = R.drawable.common_ic_food_default_img,
            topLeft = 12,
            topRight = 12,
            bottomLeft = 12,
            bottomRight = 12
        )
        holder.getView<CheckBox>(R.id.check_box).visibility = if (isShowDelete()) View.VISIBLE else View.GONE
        holder.getView<CheckBox>(R.id.check_box).isChecked = checkDelete(holder.layoutPosition)
        holder.getView<CheckBox>(R.id.check_box).setOnCheckedChangeListener { _, isChecked ->
            setDeleteStatus(holder.layoutPosition, isChecked)
            // A null map passes the first test but fails the size test, so isCheckAll is false;
            // with 5 items it is true only when the map holds 5 entries, all true.
            val isCheckAll = if (getDeleteMap()?.all { it.value } != false
                    && getDeleteMap()?.size == adapter.items.size) true else false
            block(isCheckAll)
        }
        holder.itemView.setOnClickListener {
            if (isShowDelete()) {
                // Toggling fires the listener above, so a tap in delete mode updates the map and
                // the select-all callback just like a direct check.
                holder.getView<CheckBox>(R.id.check_box).toggle()
            } else {
                // The second argument is the failure flag, so a record whose detection failed
                // opens in its failed state.
                AnalysisResultsActivity.start(
                    holder.itemView.context,
                    !data.isDetect_success, FastJsonUtils.toJson(data)
                )
                AppConfig.instance
                    .put("app_food_view_ingredients_analyze_successful_result", "history_record")
            }
        }
    }
}
