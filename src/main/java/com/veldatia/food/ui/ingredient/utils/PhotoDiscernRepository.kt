package com.veldatia.food.ui.ingredient.utils

/**
 * 拍照识别在本次运行中的状态：识别接口地址（确认页取得，识别页使用），以及相机提示框是否还要显示。
 */
object PhotoDiscernRepository {
    private var apiUrl: String? = null

    /**
     * The tip dialog of the camera shows while this is true.
     */
    var firstShowDialog: Boolean = true
        private set

    fun getPhotoDiscernApiUrl(): String = apiUrl ?: ""

    fun setPhotoDiscernApiUrl(url: String?) {
        apiUrl = url
    }

    fun setFirstDialog(show: Boolean) {
        firstShowDialog = show
    }
}
