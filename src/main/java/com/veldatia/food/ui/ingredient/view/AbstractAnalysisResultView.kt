/*
 * Base for views that list ContentBean entries as rows in a LinearLayout passed in by a subclass.
 * addIngredientsItemView inflates one item_sugar row per bean. getIngredients builds the name
 * prefix for each row, and its length sets how far the color span reaches.
 */
package com.veldatia.food.ui.ingredient.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.model.ContentBean

abstract class AbstractAnalysisResultView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * One name gets a trailing space. Several names are joined by appending 、 after each and
     * dropping the last one, so [a, b] gives a、b. An empty list yields an empty string.
     */
    private fun getIngredients(names: List<String>): String {
        return if (names.size == 1) {
            names[0] + " "
        } else {
            var str = ""
            for (name in names) {
                str += "$name、"
            }
            str.dropLast(1)
        }
    }

    @SuppressLint("InflateParams")
    protected fun addIngredientsItemView(root: LinearLayout?, list: List<ContentBean>?) {
        if (root != null) {
            // The container is cleared first, so repeated calls replace the rows instead of adding
            // to them. A null list leaves the container empty.
            root.removeAllViews()
            if (list != null) {
                for (bean in list) {
                    val view = LayoutInflater.from(context).inflate(R.layout.item_sugar, null)
                    val tvName = view.findViewById<TextView>(R.id.tv_sugar_name)
                    val str = getIngredients(bean.names)
                    val s = SpannableString("$str ${bean.desc}")
                    val fcs = ForegroundColorSpan(context.resources.getColor(R.color.common_color_6366b0))
                    // Only the name prefix is colored; the description after it keeps the default
                    // text color.
                    s.setSpan(fcs, 0, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvName.text = s
                    root.addView(view)
                }
            }
        }
    }
}
