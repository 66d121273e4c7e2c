package com.veldatia.food.model

/**
 * 一页列表数据：dataList 为本页的项（总是可改的列表），totalPageCount 为总页数，currentPage 为页码，
 * extra 为随页附带的数据
 */
class PageData(dataList: List<Any>?, val totalPageCount: Int, val currentPage: Int, val extra: Any?) {
    val dataList: MutableList<Any> = if (dataList == null) ArrayList() else ArrayList(dataList)
}
