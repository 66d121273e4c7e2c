package com.veldatia.food.ui.share

import java.io.Serializable

/**
 * 分享成功：tag 为发起分享的页面，shareType 为分享到的平台
 */
class ShareSuccessEvent(val tag: String?, val shareType: String?) : Serializable
