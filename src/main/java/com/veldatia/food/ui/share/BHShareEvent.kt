package com.veldatia.food.ui.share

/**
 * 分享的结果，code 为 0 表示成功
 */
class BHShareEvent(val code: Int)
