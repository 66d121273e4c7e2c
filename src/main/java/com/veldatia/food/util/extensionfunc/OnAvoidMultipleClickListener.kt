package com.veldatia.food.util.extensionfunc

import android.view.View
import com.veldatia.food.widgets.setOnAvoidMultipleClickListener as avoidMultipleClick

interface OnAvoidMultipleClickListener {

    /**
     * Receives the clicked view; this interface itself does not filter repeated clicks.
     */
    fun avoidMultipleClickListener(v: View)
    //点击事件
}

/**
 * The click filter defined in widgets (ViewEx.kt), under the name the account and share screens
 * import.
 */
fun View.setOnAvoidMultipleClickListener(listener: (View) -> Unit) = avoidMultipleClick(listener)
