/*
 * Base binder for list rows that can be marked and deleted in bulk. Subclasses supply convert to
 * fill each inflated row. A map from item position to a selected flag records the marks.
 * changeDeleteStatus switches the mode and wipes the marks, selectAll and setDeleteStatus fill the
 * map, and doDelete then removes the marked items from the adapter's list, clears the map and
 * refreshes the list.
 */
package com.veldatia.food.ui.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import me.drakeet.multitype.ItemViewBinder

/**
 * 可以批量删除的ItemViewBinder
 */
abstract class DeleteViewBinder<T>(
        private val itemLayoutId: Int
) : ItemViewBinder<T, SimpleRcvViewHolder>(), DeleteVB {

    /**
     * Keys are positions in adapter.items; checkDelete treats a missing key as unselected.
     */
    private val deleteMap: MutableMap<Int, Boolean> = mutableMapOf()
    protected fun getDeleteMap(): MutableMap<Int, Boolean>? {
        return deleteMap
    }

    /**
     * Status 0 means delete mode is shown (see isShowDelete); it starts at 1, so delete mode is
     * off at first.
     */
    private var currentStatus: Int = 1
    private var isSelectAll: Boolean = false

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(itemLayoutId, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: T) {
        convert(holder, item)
    }

    /**
     * Clamps a negative position from getPosition to 0.
     */
    fun getSafePosition(viewHolder: RecyclerView.ViewHolder): Int {
        val position = getPosition(viewHolder)
        return if (position < 0) 0 else position
    }

    /**
     * 切换当前删除按钮的状态
     */
    override fun changeDeleteStatus(status: Int) {
        // Every mode switch clears the marks, so selections never carry over between modes.
        isSelectAll = false
        deleteMap.clear()
        currentStatus = status
        adapter.notifyDataSetChanged()
    }

    /**
     *  获取指定的position是否选中
     */
    override fun checkDelete(position: Int): Boolean {
        return if (deleteMap.containsKey(position)) {
            deleteMap[position]!!
        } else {
            false
        }
    }

    /**
     *  设置指定位置的状态
     */
    override fun setDeleteStatus(position: Int, deleteStatus: Boolean) {
        deleteMap[position] = deleteStatus
    }

    override fun isShowDelete(): Boolean {
        return currentStatus == 0
    }

    /**
     * 全选
     *
     * @param isSelectAll 是否选中了
     */
    override fun selectAll(isSelectAll: Boolean): Boolean {
        this.isSelectAll = isSelectAll
        deleteMap.let {
            // Marks every current index, so the map covers the whole list; for example, 5 items
            // give keys 0 to 4.
            for (index in adapter.items.indices) {
                it[index] = isSelectAll
            }
        }
        adapter.notifyDataSetChanged()
        return isSelectAll
    }

    /**
     * 进行删除
     *
     * @return 返回要删除的数据
     */
    fun doDelete(): MutableList<Any> {
        // Items are collected first and removed afterwards, because removing while reading by
        // index would shift later positions.
        val deleteList = mutableListOf<Any>()
        deleteMap.apply {
            forEach {
                if (it.value) {//这个位置选中了
                    deleteList.add(adapter.items[it.key]!!)
                }
            }
        }

        deleteList.apply {
            forEach {
                adapter.items.remove(it)
            }
        }

        // Remaining items have moved to new positions, so the old position-keyed marks are
        // dropped.
        deleteMap.clear()
        adapter.notifyDataSetChanged()
        return deleteList
    }

    protected abstract fun convert(holder: SimpleRcvViewHolder, data: T)
}
