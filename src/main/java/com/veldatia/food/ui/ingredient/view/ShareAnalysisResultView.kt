/*
 * Builds a shareable ingredient analysis card for one upload record while the view is being
 * constructed. The init block inflates the layout into this view and loads the record's thumbnail.
 * It then fills three sections in a fixed order: sugar, then the section backed by the tfas bean,
 * then additives. Each section takes the size of its bean's content list and shows the bean's
 * description if there is one. It then shows either "0" or the bean's own count together with item
 * rows from the inherited addIngredientsItemView.
 */
package com.veldatia.food.ui.ingredient.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.food.R
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.ListUtil
import com.veldatia.food.util.QRCode
import com.veldatia.food.widgets.MontserratSemiBoldTextView
import com.veldatia.food.widgets.createQRCodeByString
import com.veldatia.food.widgets.dp2px

/**
 * The view can only be built with a data argument, so the standard inflation constructors that
 * lint expects do not exist.
 */
@SuppressLint("ViewConstructor")
class ShareAnalysisResultView(context: Context, private var data: UploadHistoryList.DataBean?) :
        AbstractAnalysisResultView(context) {

    private var mContext: Context? = null

    /**
     * Public handle on the share_content container, assigned during construction.
     */
    var shareContent: LinearLayout? = null

    /**配料表糖含量数量*/
    private var sugarCount: Int = 0

    /**配料表橄榄油含量数量*/
    private var oliveOilCount: Int = 0

    /**配料表添加剂含量数量*/
    private var additivesCount: Int = 0

    /**
     * Runs after the primary constructor has stored data, so every section reads the record that
     * was passed in.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context
        // With attachToRoot set to true, the inflated layout is added as children of this view,
        // and the returned view is this view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_share_analysis_result, this,
                true)
        val imageView = view.findViewById<ImageView>(R.id.iv_image)
        ImageLoader.loadingImage(imageView, data?.thumb, R.drawable.icon_default_back)

        shareContent = view.findViewById<LinearLayout>(R.id.share_content)

        sugar(view)
        oliveOil(view)
        additives(view)
    }

    private fun sugar(root: View) {
        val layout = root.findViewById<LinearLayout>(R.id.ll_sugar_content)
        val countView = root.findViewById<MontserratSemiBoldTextView>(R.id.tv_sugar_count_an)
        val tipsView = root.findViewById<TextView>(R.id.tv_sugar_tips)
        val qrView = root.findViewById<ImageView>(R.id.iv_qr_code)
        // The QR image is set only here, at 56dp converted to pixels with R.drawable.icon, so it
        // depends on sugar() being called.
        qrView?.createQRCodeByString(QRCode.getQRCode("ingredients_analyze"), dp2px(56f),
                R.drawable.icon)

        // The list size only picks the branch; the number shown comes from the bean's count field,
        // so 3 content entries with a count of 5 display "5".
        sugarCount = ListUtil.getSize(data?.sugar?.content)
        // The tips text is replaced only when a description exists; otherwise the layout's own
        // text stays.
        data?.sugar?.desc?.let { tipsView.text = it }
        if (sugarCount == 0) {
            countView.text = "0"
        } else {
            countView.text = data?.sugar?.count.toString()
            addIngredientsItemView(layout, data?.sugar?.content)
        }
    }

    private fun oliveOil(root: View) {
        val layout = root.findViewById<LinearLayout>(R.id.ll_olive_oil_content)
        val countView = root.findViewById<MontserratSemiBoldTextView>(R.id.tv_olive_oil_count_an)
        val tipsView = root.findViewById<TextView>(R.id.tv_olive_oil_tips)

        // Same pattern as sugar(), applied to the tfas bean and the olive-oil views.
        data?.tfas?.desc?.let { tipsView.text = it }
        oliveOilCount = ListUtil.getSize(data?.tfas?.content)
        if (oliveOilCount == 0) {
            countView.text = "0"
        } else {
            countView.text = data?.tfas?.count.toString()
            addIngredientsItemView(layout, data?.tfas?.content)
        }
    }

    private fun additives(root: View) {
        val layout = root.findViewById<LinearLayout>(R.id.ll_additives_content)
        val countView = root.findViewById<MontserratSemiBoldTextView>(R.id.tv_additives_count_an)
        val tipsView = root.findViewById<TextView>(R.id.tv_additives_tips)

        data?.additives?.desc?.let { tipsView.text = it }
        // Same rule as above: the list size decides the branch, and additives.count supplies the
        // displayed number.
        additivesCount = ListUtil.getSize(data?.additives?.content)
        if (additivesCount == 0) {
            countView.text = "0"
        } else {
            countView.text = data?.additives?.count.toString()
            addIngredientsItemView(layout, data?.additives?.content)
        }
    }
}
