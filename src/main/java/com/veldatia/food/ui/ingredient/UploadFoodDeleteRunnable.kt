/*
 * Runnable that calls changeDeleteStatus(1) on the binder, and does nothing when the binder is
 * null.
 */
package com.veldatia.food.ui.ingredient

import com.veldatia.food.ui.ingredient.adapter.UploadFoodViewBinder

/**
 * 批量删除的应答回来后在主线程把历史列表放回普通状态（不再显示勾选框）并刷新
 */
class UploadFoodDeleteRunnable(private val viewBinder: UploadFoodViewBinder?) : Runnable {

    override fun run() {
        viewBinder?.changeDeleteStatus(1)
    }
}
