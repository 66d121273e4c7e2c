/*
 * One callback per share target, plus saving to the gallery.
 */
package com.veldatia.food.ui.share

interface OnShareListener {

    fun weichat()
    fun moment()
    fun weibo()
    fun qq()
    fun save()

}
