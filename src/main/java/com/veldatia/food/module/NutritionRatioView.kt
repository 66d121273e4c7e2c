/*
 * Draws a horizontal bar with rounded ends: a background track and, on top of it, a foreground
 * segment whose length follows the ratio given to setPercentage. The two colors come from the
 * NutritionRatioView styleable attributes, or from the defaults in the fields when an attribute is
 * absent. initView copies those colors into the two paints during construction. onDraw sets the
 * stroke width to the view height on each draw, so the bar is always as thick as the view is tall.
 */
package com.veldatia.food.module

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.veldatia.food.R

class NutritionRatioView : View {
    val paint = Paint()
    private var percentage: Float = 0.toFloat()
    /**
     * Horizontal inset in pixels at both ends of the bar; the round caps still reach half the
     * stroke width beyond each line end.
     */
    private val extra = 8

    // 进度条颜色
    private var mFrontColor = Color.parseColor("#FE8D49")
    // 背景条颜色
    private var mBackColor = Color.parseColor("#33fe8d49")

    private val mFrontPaint = Paint()
    private val mBackPaint = Paint()

    constructor(context: Context?) : this(context, null)


    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * The one- and two-argument constructors delegate here with null attrs and defStyleAttr 0, so
     * attribute reading happens for every construction path.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.NutritionRatioView)
        if(typedArray != null){
            mFrontColor = typedArray.getColor(R.styleable.NutritionRatioView_nutrition_fore_color, mFrontColor)
        }
        if(typedArray != null) {
            mBackColor = typedArray.getColor(R.styleable.NutritionRatioView_nutrition_back_color, mBackColor)
        }
        // The TypedArray is recycled only after both colors have been read.
        typedArray?.recycle()
        // Must run after the colors are read, because it copies mFrontColor and mBackColor into
        // the paints.
        initView()
    }


    private fun initView() {
        mFrontPaint.strokeCap = Paint.Cap.ROUND
        mFrontPaint.isAntiAlias = true
        mFrontPaint.color = mFrontColor

        mBackPaint.strokeCap = Paint.Cap.ROUND
        mBackPaint.isAntiAlias = true
        mBackPaint.color = mBackColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mFrontPaint.strokeWidth = height.toFloat()
        mBackPaint.strokeWidth = height.toFloat()
        // The track spans from extra to width minus extra, for example from 8 to 192 on a 200
        // pixel wide view.
        canvas.drawLine(extra.toFloat(), height / 2f, width.toFloat() - extra, height / 2f, mBackPaint)
        if (percentage == 0f) return
        // The fill spans the same inner length scaled by the ratio: with width 200 and ratio 0.5
        // it ends at (200 - 16) * 0.5 + 8 = 100, and with ratio 1 it ends at 192, exactly where
        // the track ends.
        canvas.drawLine(extra.toFloat(), height / 2f, (width.toFloat() - extra * 2) * percentage + extra, height / 2f, mFrontPaint)
    }

    /**
     * Stores current / max, capped at 1. For example, 150 of 100 gives 1.5 and is stored as 1. A
     * max of 0 gives a full bar instead of dividing by zero.
     */
    fun setPercentage(current: Float, max: Int) {
        if (max == 0) this.percentage = 1f
        else {
            val percentage = current / max
            this.percentage = if (percentage > 1) 1f else percentage
        }
        invalidate()
    }

    /**
     * Changes only the foreground paint; the new color shows on the redraw that invalidate
     * requests.
     */
    fun setFrontColor(color: Int) {
        mFrontPaint.color = color
        invalidate()
    }
}
