/*
 * Shows the captured food photo under a scanning animation while BaseDiscernActivity uploads it,
 * and plugs an IngredientsDiscernHelper into that flow. The base class calls these overrides from
 * onCreate, onStart and onStop. start() packs the DiscernBean into the intent that the base class
 * reads back.
 */
package com.veldatia.food.home.activity

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldatia.food.R
import com.veldatia.food.home.camera.BaseDiscernActivity
import com.veldatia.food.home.model.DiscernBean
import com.veldatia.food.ui.ingredient.helper.IngredientsDiscernHelper
import com.veldatia.food.util.image.ImageLoaderProxy
import com.veldatia.food.view.ScanRotateView

/**
 * 智能食物识别页面
 */
class IngredientsDiscernActivity : BaseDiscernActivity() {
    /**
     * 获取某个布局文件
     *
     * @return layout布局文件ID
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_discern
    }

    /**
     * 每个处理特有开始动画
     */
    override fun animateStart() {
        // initHelper runs in onCreate, before onStart, so the helper is set here. The safe call
        // skips the animation if it is still null.
        mDiscernHelper?.animateStart(findViewById<ScanRotateView>(R.id.scv_rotate_view))
    }

    /**
     * 每个处理特有停止动画
     */
    override fun animateStop() {
        mDiscernHelper?.animateStop(findViewById<ScanRotateView>(R.id.scv_rotate_view))
    }

    /**
     * 初始化页面UI
     */
    override fun initView() {
        // picUri is null when the intent carried no DiscernBean, and that null goes to the loader
        // unchanged.
        ImageLoaderProxy.load(this, picUri, findViewById<ImageView>(R.id.img_discern_photo))
    }

    /**
     * 初始化点击事件
     */
    override fun initClickEvent() {
        findViewById<FrameLayout>(R.id.fl_back_top).setOnClickListener { finish() }
    }

    /**
     * 初始化辅助类
     */
    override fun initHelper() {
        mDiscernHelper = IngredientsDiscernHelper(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy, which has already cancelled pending uploads.
        mDiscernHelper?.setDestory()
    }

    companion object {

        /**
         * 启动食材识别页面
         */
        fun start(context: Context, discernBean: DiscernBean) {
            val intent = Intent()
            intent.setClass(context, IngredientsDiscernActivity::class.java)
            // The key must match the one read in BaseDiscernActivity.initIntentData, or neither
            // the photo nor the upload path is set.
            intent.putExtra("parcelable_key_discern_bean", discernBean)
            context.startActivity(intent)
        }
    }

}
