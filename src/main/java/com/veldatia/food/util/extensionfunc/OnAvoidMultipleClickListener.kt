package com.veldatia.food.util.extensionfunc

import android.view.View

interface OnAvoidMultipleClickListener {

    /**
     * Receives the clicked view; this interface itself does not filter repeated clicks.
     */
    fun avoidMultipleClickListener(v: View)
    //点击事件
}
