/*
 * Activity base that binds a main helper and any number of extra helpers to its lifecycle. In
 * onCreate it gets the main helper, sets the layout from getLayoutRes and registers every helper
 * as a lifecycle observer. It files the extra helpers in mHelperMap by simple class name for
 * findHelper, and calls initData last, so helpers and views are ready there.
 */
package com.veldatia.food.base.mvp

import android.os.Bundle
import android.support.annotation.LayoutRes
import com.veldatia.food.SwipeBackCompatActivity
import com.veldatia.food.util.ListUtil

abstract class BaseMVPActivity<P : BaseMVPHelper<V>, V : IMVPListener> : SwipeBackCompatActivity() {
    protected var mHelper: P? = null

    /**
     * Keyed by simple class name, so two helpers of the same class leave only the last one
     * reachable through findHelper.
     */
    var mHelperMap: MutableMap<String, BaseMVPHelper<*>> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        mHelper = providerHelper()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        mHelper?.let { lifecycle.addObserver(it) }
        val list = providerMultipleHelper()
        if (!ListUtil.isEmpty(list)) {
            for (helper: BaseMVPHelper<*> in list) {
                lifecycle.addObserver(helper)
                mHelperMap[helper::class.java.simpleName] = helper
            }
        }
        initData(savedInstanceState)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * 提供与页面生命周期绑定的主 Helper
     */
    abstract fun providerHelper(): P?

    open fun providerMultipleHelper(): MutableList<BaseMVPHelper<*>> {
        return mutableListOf()
    }

    inline fun <reified T : BaseMVPHelper<*>> findHelper(): T? {
        try {
            if (mHelperMap.isNotEmpty() && mHelperMap.contains(T::class.java.simpleName)) {
                val helper = mHelperMap.get(T::class.java.simpleName) as T
                return helper
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    protected abstract fun initData(savedInstanceState: Bundle?)
}
