package com.veldatia.food.util

/**
 *  生命周期事件
 */


/**
 * Activity or Fragment
 */
const val ON_CREATE = 0
/**
 * 视图相关
 */
const val ON_CREATE_VIEW = 1

// Activity
const val ON_DESTROY = 7

// fragment
const val ON_DESTROY_VIEW = 6
/**
 * Each event code must stay unique among these constants.
 */
const val ON_VIEW_DETACHED = 8
const val ON_VIEW_ATTACHED = 9
