/*
 * Shows an empty analysis result as an image, a result text and a bottom tip, inside a container
 * that getShareContent returns. Every constructor inflates the same layout into this view and
 * caches ll_content. That means the field is set before any method can run.
 */
package com.veldatia.food.ui.ingredient.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.ui.ingredient.helper.IAnalysisEmpty
import com.veldatia.food.util.ImageLoader

class AnalysisEmptyShareView : FrameLayout {

    private var llContent: LinearLayout

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        llContent = findViewById(R.id.ll_content)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        llContent = findViewById(R.id.ll_content)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_analysis_empty_share, this)
        llContent = findViewById(R.id.ll_content)
    }

    /**
     * Each call looks the three child views up again. A null argument passes a null URL to
     * ImageLoader and sets both texts to null, which TextView displays as empty.
     */
    fun setAnalysisResult(analysisEmpty: IAnalysisEmpty?) {
        ImageLoader.loadingImage(findViewById<ImageView>(R.id.civ_analysis_food), analysisEmpty?.analysisImgUrl())
        findViewById<TextView>(R.id.tv_analysis_result).text = analysisEmpty?.analysisResult()
        findViewById<TextView>(R.id.tv_bottom_tip).text = analysisEmpty?.analysisTip()
    }

    /**
     * Returns the container cached at construction rather than looking it up on each call.
     */
    fun getShareContent(): LinearLayout = llContent

}
