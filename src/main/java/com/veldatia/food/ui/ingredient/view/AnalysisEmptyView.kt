/*
 * Shows an empty analysis result with the same image, result text and tip as the share variant,
 * but moves the top tip block down by a device-dependent margin. Each constructor inflates
 * view_analysis_empty into this view and then adjusts the ll_top_tip margin. Only after that does
 * setAnalysisResult fill in the content.
 */
package com.veldatia.food.ui.ingredient.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.ui.ingredient.helper.IAnalysisEmpty
import com.veldatia.food.util.AppUtils
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.ViewUtils

class AnalysisEmptyView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        // The cast assumes ll_top_tip sits directly inside a ConstraintLayout in the layout; any
        // other parent type would throw ClassCastException here.
        val params = findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams as ConstraintLayout.LayoutParams
        // Devices for which AppUtils.isAllScreenDevice returns true get a 65dp top margin and all
        // others get 27dp, each converted to pixels by ViewUtils.dip2px.
        if (AppUtils.isAllScreenDevice(context)) {
            params.topMargin = ViewUtils.dip2px(context, 65f)
        } else {
            params.topMargin = ViewUtils.dip2px(context, 27f)
        }
        // Assigning the params back makes the view request a new layout pass, so the changed
        // margin takes effect.
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = params
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        val params = findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams as ConstraintLayout.LayoutParams
        if (AppUtils.isAllScreenDevice(context)) {
            params.topMargin = ViewUtils.dip2px(context, 65f)
        } else {
            params.topMargin = ViewUtils.dip2px(context, 27f)
        }
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = params
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty, this)
        val params = findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams as ConstraintLayout.LayoutParams
        if (AppUtils.isAllScreenDevice(context)) {
            params.topMargin = ViewUtils.dip2px(context, 65f)
        } else {
            params.topMargin = ViewUtils.dip2px(context, 27f)
        }
        findViewById<LinearLayout>(R.id.ll_top_tip).layoutParams = params
    }

    /**
     * A null argument gives ImageLoader a null URL and sets both texts to null, which TextView
     * shows as empty.
     */
    fun setAnalysisResult(analysisEmpty: IAnalysisEmpty?) {
        ImageLoader.loadingImage(findViewById<ImageView>(R.id.civ_analysis_food), analysisEmpty?.analysisImgUrl())
        findViewById<TextView>(R.id.tv_analysis_result).text = analysisEmpty?.analysisResult()
        findViewById<TextView>(R.id.tv_bottom_tip).text = analysisEmpty?.analysisTip()
    }
}
