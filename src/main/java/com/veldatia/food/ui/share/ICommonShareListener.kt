/*
 * Lets CommonShareHelper read the screen's share tag and close the screen.
 */
package com.veldatia.food.ui.share

import com.veldatia.food.base.mvp.IMVPListener

interface ICommonShareListener : IMVPListener {

    /**
     * 分享内容的标记，在{@link CommonShareHelper#postShareEvent} 中使用
     */
    fun providerShareTag(): String?

    fun finishActivity()
}
