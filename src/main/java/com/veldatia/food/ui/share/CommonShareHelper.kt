/*
 * Shares an image file to WeChat friends, WeChat Moments, Weibo or QQ, or saves it to the gallery.
 * The screen supplies the image via setImageFile and, optionally, captions via setShareText. Each
 * shareListener callback records the platform in shareType, posts a CommonShareEvent, then hands
 * off to ShareUtils.showShare. A completed share posts ShareSuccessEvent on two event channels and
 * closes the screen. onCreate registers with EventBus; onDestroy unregisters and deletes the image
 * unless it was saved.
 */
package com.veldatia.food.ui.share

import android.app.Activity
import android.content.Context

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.veldatia.food.R
import com.veldatia.food.base.mvp.BaseMVPHelper
import com.veldatia.food.eventbus.EventBusManager
import com.veldatia.food.model.CommonShareEvent
import com.veldatia.food.ui.ingredient.AnalysisResultsActivity
import com.veldatia.food.util.FileUtils
import com.veldatia.food.util.LogUtils
import com.veldatia.food.util.ShareUtils

import de.greenrobot.event.EventBus

import java.io.File
import java.util.HashMap

class CommonShareHelper(
        val context: Context,
        val listener: ICommonShareListener
) : BaseMVPHelper<ICommonShareListener>(context, listener) {

    /**
     * Localized name of the platform chosen last; onResume compares it with the QQ label, and the
     * success event carries it.
     */
    private var shareType: String? = ""
    /**
     * Set once the image goes to the gallery, so onDestroy keeps the file instead of deleting it.
     */
    private var isSave = false
    private var imageFile: File? = null
    private var shareText: ShareText? = null

    /**
     * Every callback keeps the same order: warn if there is no image yet, record and announce the
     * platform, then share. The event is posted even when the image is missing, and share then
     * does nothing.
     */
    val shareListener = object : OnShareListener {

        override fun weichat() {
            checkFile()
            shareType = mContext?.getString(R.string.source_wechat_friends)
            shareType?.let { postShareEvent(it) }
            share(Wechat.NAME)
        }

        override fun moment() {
            checkFile()
            shareType = mContext?.getString(R.string.source_wechat_moments)
            shareType?.let { postShareEvent(it) }
            share(WechatMoments.NAME)
        }

        override fun weibo() {
            checkFile()
            shareType = mContext?.getString(R.string.source_weibo)
            shareType?.let { postShareEvent(it) }
            share(SinaWeibo.NAME)
        }

        override fun qq() {
            checkFile()
            shareType = mContext?.getString(R.string.source_qq)
            shareType?.let { postShareEvent(it) }
            share(QQ.NAME)
        }

        override fun save() {
            checkFile()
            shareType = mContext?.getString(R.string.source_save_pic)
            shareType?.let { postShareEvent(it) }
            // Without an image nothing is saved and isSave stays false.
            if (imageFile == null) return
            isSave = true
            LogUtils.showShort("保存成功")
            FileUtils.insertToGalleryAndNotify(mContext, imageFile)
        }
    }


    /**
     * Announces the chosen platform under the listener's tag; with a null tag no event is posted.
     */
    fun postShareEvent(sharePlatform: String) {
        if (listener.providerShareTag() == null) {
            return
        }
        EventBus.getDefault().post(CommonShareEvent(listener.providerShareTag(), sharePlatform))
    }

    /**
     * Maps the bean's texts: weibo to the Weibo text, boohee to the Boohee text and weixin to the
     * WeChat text.
     */
    fun setShareText(text: SharePages.DataBean.ShareTextBean) {
        shareText = ShareText.Builder()
                .setWeiboShareText_2(text.weibo)
                .setBooheeShareTextText(text.boohee)
                .setWechartShareTextText(text.weixin)
                .build()
    }

    fun setShareText(text: ShareText) {
        shareText = text
    }


    private fun share(platform: String) {

        // A null shareText is filled in by getDefaultShareText as a side effect; the elvis result
        // itself is discarded.
        shareText ?: getDefaultShareText()

        // Needs an Activity context and an image; otherwise the call does nothing.
        if (mContext is Activity && imageFile != null) {


            ShareUtils.showShare(mContext as Activity, platform, imageFile!!.absolutePath, shareText,
                    object : PlatformActionListener {
                        // Only a completed share closes the screen and broadcasts success; cancel
                        // and error are ignored.
                        override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {

                            listener.finishActivity()

                            EventBusManager.sendEvent(context, "analyze_food_share_success_event",
                                    ShareSuccessEvent(listener.providerShareTag(), shareType))

                            EventBus.getDefault().post(ShareSuccessEvent(listener.providerShareTag(), shareType))

                        }

                        override fun onCancel(platform: Platform?, action: Int) {

                        }

                        override fun onError(platform: Platform?, action: Int, error: Throwable?) {

                        }
                    })
        }
    }


    override fun onResume() {
        super.onResume()
        // After a QQ choice, coming back to this screen closes it whether or not a success
        // callback arrived.
        if (shareType == mContext?.getString(R.string.source_qq)) {
            listener.finishActivity()
        }
    }

    private fun checkFile() {
        if (imageFile == null) {
            LogUtils.showShort("请稍等，正在生成分享图片")
        }
    }

    fun setImageFile(file: File?) {
        imageFile = file
    }


    /**
     * Picks captions by tag: the ingredient-analysis screen gets its own Weibo and Boohee texts,
     * and every other tag gets a generic pair. The WeChat text keeps the builder's empty default.
     */
    fun getDefaultShareText() {

        shareText = if (listener.providerShareTag() == AnalysisResultsActivity::class.java.simpleName) {
            ShareText.Builder()
                    .setWeiboShareText_2("“咔嚓”拍一下，就能直接分析「食品配料表」？！我吃的食物，竟然是这样… " +
                            " @示例账户")
                    .setBooheeShareTextText("“咔嚓”拍一下，就能直接分析“食品配料表”？薄荷新功能「配料表解读」上线啦，app更新至最新版本，" +
                            "点击底部「+」立刻体验！")
                    .build()

        } else {
            ShareText.Builder()
                    .setWeiboShareText_2("#薄荷健康# @示例账户").setBooheeShareTextText("@示例官方")
                    .build()
        }
    }

    /**
     * EventBus calls this on the main thread once onCreate has registered the helper; code 0
     * closes the screen, and any other code is ignored.
     */
    fun onEventMainThread(event: BHShareEvent) {
        if (event.code == 0) {
            listener.finishActivity()
        }
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        // A saved image is kept; otherwise the file is deleted, and failures are only printed.
        if (isSave) {
            return
        }
        if (imageFile?.exists() == true) {
            try {
                imageFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
