package com.veldatia.food.ui.ingredient

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veldatia.food.R
import com.veldatia.food.SwipeBackCompatActivity
import com.veldatia.food.model.CommonShareEvent
import com.veldatia.food.model.UploadHistoryList
import com.veldatia.food.ui.ingredient.helper.AnalysisResultsHelper
import com.veldatia.food.ui.ingredient.helper.IAnalysisEmpty
import com.veldatia.food.ui.ingredient.view.AbstractAnalysisResultView
import com.veldatia.food.ui.ingredient.view.AnalysisEmptyShareView
import com.veldatia.food.ui.ingredient.view.AnalysisEmptyView
import com.veldatia.food.ui.ingredient.view.AnalysisResultView
import com.veldatia.food.ui.ingredient.view.ShareAnalysisResultView
import com.veldatia.food.ui.share.CommonShareActivity
import com.veldatia.food.util.permission.PermissionUtils
import com.veldatia.food.util.sensor.SensorsUtils
import com.veldatia.food.widgets.screenShotViewSaveToFile

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.act_analysis_results.*

class AnalysisResultsActivity : SwipeBackCompatActivity(), AnalysisResultsHelper.IAnalysisResultListener {

    var visible: Boolean? = false
    var data: String? = null

    private var mAnalysisResultView: AnalysisResultView? = null
    private var mAnalysisResultsHelper: AnalysisResultsHelper? = null
    private var mAnalysisEmptyShareView: AnalysisEmptyShareView? = null
    private var mAnalysisEmptyView: AnalysisEmptyView? = null
    private var mShareIvTip: ImageView? = null
    private var mShareAnalysisResultView: AbstractAnalysisResultView? = null

    private val shareView: LinearLayout?
        get() {
            // The empty-state layout adds only one child. With fewer than two children there is
            // nothing to capture, so the share action does nothing.
            if (fl_content.childCount < 2) {
                return null
            }

            // The cast depends on the helper's state matching the branch that filled the frame.
            // With ingredients, child 0 is a ShareAnalysisResultView. Without them, it is an
            // AnalysisEmptyShareView.
            val shareView = if (mAnalysisResultsHelper!!.hasIngredients()) {
                (fl_content.getChildAt(0) as ShareAnalysisResultView).shareContent
            } else {
                (fl_content.getChildAt(0) as AnalysisEmptyShareView).getShareContent()
            }
            return shareView
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_analysis_results)
        visible = intent.getBooleanExtra("visible", false)
        data = intent.getStringExtra("data")
        // Registered here and unregistered in onDestroy, so events stop once the activity is gone.
        EventBus.getDefault().register(this)
        initHelper()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    private fun initHelper() {
        mAnalysisResultsHelper = AnalysisResultsHelper(this, this)
        // getBooleanExtra never returns null, so setData is always called.
        visible?.let { it ->
            mAnalysisResultsHelper?.setData(it, data)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (visible != null) {
            //通过 visible 来判断是否加载分享菜单
            if (!visible!!) {
                menuInflater.inflate(R.menu.menu_weight_record, menu)
            }
            return true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_share) {
            // Capture only starts when the permission call returns true.
            if (PermissionUtils.requestPhotoPickerPermission(this)) {
                val v = shareView
                if (null != v) {
                    showLoading()
                    v.screenShotViewSaveToFile()
                        ?.subscribe(Consumer {
                            // Loading is dismissed on both success and error, so the spinner does
                            // not stay up after a failed capture.
                            dismissLoading()
                            if (it != null) {
                                // The share tag is this class's simple name. onEventMainThread
                                // compares against the same name to report only this screen's
                                // shares.
                                CommonShareActivity.start(activity, it.absolutePath, AnalysisResultsActivity::class.java.simpleName, "camera_burden", "")

                            }
                        }, Consumer {
                            dismissLoading()
                        })
                }
            }

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun addIngredients(data: UploadHistoryList.DataBean?) {
        // Both views are built on the first call only. Later calls reuse the same instances.
        if (mShareAnalysisResultView == null && mAnalysisResultView == null) {
            mShareAnalysisResultView = ShareAnalysisResultView(this, data)
            mAnalysisResultView = AnalysisResultView(this, data)
        }

        // The share view is added first so it sits at index 0, where shareView reads it. The view
        // added after it is drawn on top of it.
        fl_content?.apply { addView(mShareAnalysisResultView) }
        fl_content?.apply { addView(mAnalysisResultView) }

    }

    override fun noAddedIngredients(imageUrl: String?) {
        if (mAnalysisEmptyView == null && mAnalysisEmptyShareView == null) {
            val result = object : IAnalysisEmpty {
                override fun analysisResult(): String = "这款食物的配料非常棒\n真·健康无负担"
                override fun analysisTip(): String = "保质期可能很短，要尽快食用"
                override fun analysisImgUrl(): String? = imageUrl
            }

            mAnalysisEmptyShareView = AnalysisEmptyShareView(this)
            mAnalysisEmptyShareView?.setAnalysisResult(result)

            mAnalysisEmptyView = AnalysisEmptyView(this)
            mAnalysisEmptyView?.setAnalysisResult(result)
        }


        fl_content?.apply { addView(mAnalysisEmptyShareView) }
        fl_content?.apply { addView(mAnalysisEmptyView) }
    }


    @SuppressLint("InflateParams")
    override fun emptyView() {
        //数据为空，显示空状态布局
        val view = LayoutInflater.from(this).inflate(R.layout.act_ingredients_empty, null)
        view.findViewById<TextView>(R.id.tv_restart).setOnClickListener { finish() }
        fl_content?.apply { addView(view) }

    }

    override fun firstShowShareTip() {
        mShareIvTip = ImageView(this)
        // Only END is given, so the tip sits in the top end corner. It is added last, so it is
        // drawn above the content.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END)
        mShareIvTip?.apply { this.setImageResource(R.drawable.common_ic_pop_share_result) }
        fl_content.addView(mShareIvTip, layoutParams)
    }


    // EventBus calls this on the main thread because of the method name. Renaming it stops
    // delivery.
    fun onEventMainThread(commonShareEvent: CommonShareEvent?) {
        if (null != commonShareEvent) {
            if (commonShareEvent.shareTag == AnalysisResultsActivity::class.java.simpleName) {

                SensorsUtils.ingredientsAnalyze(commonShareEvent.sharePlatform)
            }
        }
    }

    companion object {

        @JvmStatic fun start(context: Context, visible: Boolean, data: String?) {
            val intent = Intent(context, AnalysisResultsActivity::class.java)
            // These keys must match the ones read in onCreate.
            intent.putExtra("visible", visible)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

}
