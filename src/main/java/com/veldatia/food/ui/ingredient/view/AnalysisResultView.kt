/*
 * Builds an ingredient-analysis result card from a nullable DataBean: it inflates the layout,
 * loads the thumbnail, then sets up three collapsible sections for sugar, tfas and additives. A
 * section with entries fills its list and description, then waits for its first layout pass to
 * record the content's height, hides the content, and hands its views to listener with an index of
 * 0, 1 or 2. listener uses that index to pick the recorded height and attaches the fold and unfold
 * click handlers. The three height fields are written by the layout callbacks and read by
 * listener, so each height must be stored before its listener call.
 */
package com.veldatia.food.ui.ingredient.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.veldatia.food.R
import com.veldatia.food.helper.BHAnimationUtils
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.ui.ingredient.helper.SensorsIngredientsAnalyzeResult
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.ListUtil
import com.veldatia.food.widgets.gone
import kotlinx.android.synthetic.main.view_analysis_result.view.*

@SuppressLint("ViewConstructor")
class AnalysisResultView(context: Context, private var data: UploadHistoryList.DataBean?) :
    AbstractAnalysisResultView(context) {

    private var mContext: Context? = null
    // Heights of the expanded content views, recorded once by the layout callbacks; each stays 0
    // until its section has been laid out.
    private var sugarHeight = 0
    private var oliveOilHeight = 0
    private var additivesHeight = 0

    // Runs after the constructor property data and the fields above are initialised, so the
    // section builders can read data and write the heights safely.
    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        // With attachToRoot true the layout is added to this view, and the synthetic ids are
        // looked up on the inflated root.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_analysis_result, this, true)

        ImageLoader.loadingImage(contentView.iv_image, data?.thumb, R.drawable.icon_default_back)

        sugar(contentView)

        oliveOil(contentView)

        additives(contentView)

    }


    //添加糖分
    private fun sugar(contentView: View) {
        val foldingCell = contentView.folding_sugar
        val unfoldCell = contentView.cell_sugar
        val foldLayout = contentView.ll_sugar_fold
        val unfoldLayout = contentView.ll_sugar_content
        val countTextAn = contentView.tv_sugar_count_an
        val countText = contentView.tv_sugar_count
        val tipsText = contentView.tv_sugar_tips
        val imgArrow = contentView.iv_sugar_arrow
        val sugarLayout = contentView.cell_content_view
        // An empty content list shows a count of 0, keeps the arrow's space but hides it, and
        // removes the content, with no click handlers attached.
        if (ListUtil.getSize(data?.sugar?.content) == 0) {
            countText.text = "0"
            imgArrow.visibility = View.INVISIBLE
            sugarLayout.gone()
        } else {
            imgArrow.visibility = View.VISIBLE
            countTextAn.text = data?.sugar?.count.toString()
            countText.text = data?.sugar?.count.toString()

            addIngredientsItemView(unfoldLayout, data?.sugar?.content)
            data?.sugar?.desc?.let {
                tipsText.text = it
            }

            // Measure the expanded height once, then collapse the content
            sugarLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Unregistering first makes this run once; a later layout after gone() would
                    // otherwise record a height of 0 and attach handlers again.
                    sugarLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val width = sugarLayout.width
                    sugarHeight = sugarLayout.height
                    sugarLayout.gone()
                    // Must follow the height assignment, because listener reads sugarHeight when
                    // it is called, not when it is clicked.
                    listener(foldingCell, foldLayout, unfoldCell, 0)
                }
            })
        }


    }

    //添加橄榄油
    private fun oliveOil(contentView: View) {
        val foldingCell = contentView.folding_olive_oil
        val unfoldCell = contentView.cell_olive_oil
        val foldLayout = contentView.ll_olive_oil_fold
        val unfoldLayout = contentView.ll_olive_oil_content
        val oliveOilCell = contentView.ll_olive_oil
        val countTextAn = contentView.tv_olive_oil_count_an
        val countText = contentView.tv_olive_oil_count
        val tipsText = contentView.tv_olive_oil_tips
        val imgArrow = contentView.iv_olive_oil_arrow
        if (ListUtil.getSize(data?.tfas?.content) == 0) {
            countText.text = "0"
            imgArrow.visibility = View.INVISIBLE
            oliveOilCell.gone()
        } else {
            imgArrow.visibility = View.VISIBLE
            countTextAn.text = data?.tfas?.count.toString()
            countText.text = data?.tfas?.count.toString()
            addIngredientsItemView(unfoldLayout, data?.tfas?.content)
            data?.tfas?.desc?.let {
                tipsText.text = it
            }

            // Same measure-then-collapse step as the sugar section, storing oliveOilHeight and
            // using index 1.
            oliveOilCell.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    oliveOilCell.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val width = oliveOilCell.width
                    oliveOilHeight = oliveOilCell.height
                    oliveOilCell.gone()
                    listener(foldingCell, foldLayout, unfoldCell, 1)
                }
            })
        }


    }

    //添加添加剂
    private fun additives(contentView: View) {
        val foldingCell = contentView.folding_additives
        val unfoldCell = contentView.cell_additives
        val foldLayout = contentView.ll_additives_fold
        val unfoldLayout = contentView.ll_additives_content
        val cell = contentView.ll_additives
        val countTextAn = contentView.tv_additives_count_an
        val countText = contentView.tv_additives_count
        val tipsText = contentView.tv_additives_tips
        val imgArrow = contentView.iv_additives_arrow
        if (ListUtil.getSize(data?.additives?.content) == 0) {
            countText.text = "0"
            imgArrow.visibility = View.INVISIBLE
            cell.gone()
        } else {
            imgArrow.visibility = View.VISIBLE
            countTextAn.text = data?.additives?.count.toString()
            countText.text = data?.additives?.count.toString()
            addIngredientsItemView(unfoldLayout, data?.additives?.content)
            data?.additives?.desc?.let {
                tipsText.text = it
            }
            // Same measure-then-collapse step, storing additivesHeight and using index 2.
            cell.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    cell.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val width = cell.width
                    additivesHeight = cell.height
                    cell.gone()
                    listener(foldingCell, foldLayout, unfoldCell, 2)
                }
            })
        }

    }


    // Wires the expand/collapse animation between the folding cell's first two children. Clicking
    // fold calls setWidgetHeight on child 0 with the recorded height and child 1's current height,
    // then on end hides child 0 and shows child 1. Clicking unfold calls it with those two heights
    // swapped, showing child 0 and hiding child 1 as the animation starts.
    fun listener(foldingCell: FrameLayout, fold: LinearLayout?, unfold: ConstraintLayout?, type: Int) {
        // With fewer than two children the method returns early and neither click handler is set.
        val childAt = foldingCell.getChildAt(0) ?: return
        val childAt1 = foldingCell.getChildAt(1) ?: return
        // Selects the stored height for the section, for example type 1 gives oliveOilHeight; any
        // other type gives 0.
        val desHeight: Int = when (type) {
            0 -> {
                sugarHeight
            }
            1 -> {
                oliveOilHeight
            }
            2 -> {
                additivesHeight
            }
            else -> {
                0
            }
        }
        // desHeight is captured now, while childAt1.height is read at click time, so child 1's
        // size can change between clicks.
        fold?.setOnClickListener {
            BHAnimationUtils.setWidgetHeight(
                    childAt,
                    desHeight,
                    childAt1.height,
                    450,
                    DecelerateInterpolator(),
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            childAt.visibility = View.GONE
                            childAt1.visibility = View.VISIBLE
                        }
                    })
        }
        unfold?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BHAnimationUtils.setWidgetHeight(
                        childAt,
                        childAt1.height,
                        desHeight,
                        450,
                        DecelerateInterpolator(),
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                childAt.visibility = View.VISIBLE
                                childAt1.visibility = View.GONE
                                // Reports the section index each time an unfold animation starts,
                                // before it finishes.
                                SensorsIngredientsAnalyzeResult.checkDetail(type)
                            }

                            override fun onAnimationEnd(animation: Animator) {}
                        })
            }

        })


    }


}
