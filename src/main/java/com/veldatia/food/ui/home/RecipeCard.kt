/*
 * Displays the user's diet scheme on the home screen. refreshHealthPlan fills in the plan title,
 * adds one child view per suggestion and shows or hides a recommended product. refreshVip sets the
 * two flags that decide which health page a tap on the plan opens. The card starts hidden and
 * becomes visible only when a response carries a diet scheme. Tapping the product launches a
 * WeChat mini program at the stored path, and closing it first asks for confirmation.
 */
package com.veldatia.food.ui.home

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.food.BrowserActivity
import com.veldatia.food.R
import com.veldatia.food.model.DietScheme
import com.veldatia.food.model.HomeDietSchemeResponse
import com.veldatia.food.model.ProductRecommond
import com.veldatia.food.model.SmartNutritionAnalysis
import com.veldatia.food.url.DietitianUrlUtils
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.DetachableClickListener
import com.veldatia.food.util.ImageLoader
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.util.sensor.SensorsUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RecipeCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set by refreshVip. It is also true when no evaluation is required, so those users go
     * straight to the health report.
     */
    private var hasEvaluated = false // 是否已有报告
    private var isPay = false // 是否已购买
    private val healthPlanLayout: LinearLayout?
    private val recommendRecipeLayout: LinearLayout?
    private val recommendProductLayout: RelativeLayout?
    private val planInfoTv: TextView?
    private val goodsIv: ImageView?
    private val closeIv: ImageView?
    private var recommendProductId: Int = 0
    private var productUrl: String? = null
    private var weixinProductUrl: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.card_recipe, this, true)
        healthPlanLayout = findViewById(R.id.ll_health_plan) as LinearLayout
        recommendRecipeLayout = findViewById(R.id.ll_recommend_recipe) as LinearLayout
        recommendProductLayout = findViewById(R.id.rl_recommend_product) as RelativeLayout
        planInfoTv = findViewById(R.id.tv_plan_info) as TextView
        goodsIv = findViewById(R.id.iv_goods) as ImageView
        closeIv = findViewById(R.id.iv_close) as ImageView
        // Runs after the findViewById calls because the listeners are attached to those views.
        initEvent()
        // Starts hidden; refreshHealthPlan decides visibility once data arrives.
        visibility = View.GONE
    }

    private fun initEvent() {
        healthPlanLayout?.setOnAvoidMultipleClickListener { toHealthReportActivity() }

        closeIv?.setOnAvoidMultipleClickListener { closeRecommendProduct() }

        recommendProductLayout?.setOnAvoidMultipleClickListener {
            toRecommendProduct()
        }
    }

    /**
     * Evaluated users open the health report. Otherwise paid users open the full test and everyone
     * else the basic test. Both flags stay false until refreshVip runs, so a tap before that opens
     * the basic test.
     */
    private fun toHealthReportActivity() {
        if (hasEvaluated) {
            BrowserActivity.comeOnBaby(context, DietitianUrlUtils.getHealthUrl())
        } else {
            if (isPay) {
                BrowserActivity.comeOnBaby(context, DietitianUrlUtils.getHealthAllTestUrl())
            } else {
                BrowserActivity.comeOnBaby(context, DietitianUrlUtils.getHealthTestUrl())
            }
        }
    }

    private fun closeRecommendProduct() {
        // Only the negative button hides the product; the positive button just dismisses the
        // dialog.
        val listener = DetachableClickListener.wrap(DialogInterface.OnClickListener { di, which ->
            SensorsUtils.app_food_item_ck("plan_close")
            // Passes false to the same store whose hasShowHomeRecommendGoods check
            // setRecommendProduct reads on later refreshes.
            AccountUtils.showHomeRecommendGoods(false)
            recommendProductLayout?.visibility = View.GONE
            SensorsDataAutoTrackHelper.trackDialog(di, which)
        })
        AlertDialog.Builder(context)
                .setMessage("此产品是根据你的身体情况和目标推荐的简单有效方法，确定不再展示吗？")
                .setPositiveButton("再看看", null)
                .setNegativeButton("不再展示", listener)
                .create()
                .also {
                    it.show()
                    listener.clearOnDetach(it)
                }
    }

    private fun toRecommendProduct() {
        SensorsUtils.app_food_item_ck("wx_recommend")
        // A new API handle is created on every tap. The request opens the page at
        // weixinProductUrl, which setRecommendProduct stores only when it makes this layout
        // visible.
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
        req.path = weixinProductUrl // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }

    private fun setRecommendProduct(data: ProductRecommond?) {
        if (data == null)
            return

        // The product shows only when the stored preference allows it and an image URL exists.
        // When hidden, the stored id and URLs keep their earlier values.
        if (!AccountUtils.hasShowHomeRecommendGoods() || TextUtils.isEmpty(data.img_url)) {
            recommendProductLayout?.visibility = View.GONE
        } else {
            recommendProductLayout?.visibility = View.VISIBLE
            recommendProductId = data.product_id
            productUrl = data.app_product_url
            weixinProductUrl = data.weixin_product_url
            ImageLoader.loadingImage(goodsIv, data.img_url)
        }
    }


    private fun setPlanInformation(data: DietScheme?) {
        if (data == null) {
            return
        } else {
            // API 24 added the overload that takes flags; older versions use the deprecated
            // one-argument call. For example, name Keto and desc Low carb render as a bold #Keto#
            // followed by Low carb.
            if (Build.VERSION.SDK_INT >= 24) {
                planInfoTv?.text = Html.fromHtml("<strong>#${data.name}#</strong> ${data.desc}",
                        Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                planInfoTv?.text = Html.fromHtml("<strong>#${data.name}#</strong> ${data.desc}")
            }
        }
    }

    fun refreshVip(data: SmartNutritionAnalysis?) {
        if (data == null) return
        data.data?.let {
            isPay = it.isPay()
            // An evaluation counts as done when none is required, so need_completed_evaluation
            // false with has_evaluated false still gives true. A null inner data leaves both flags
            // unchanged.
            hasEvaluated = !it.need_completed_evaluation || it.has_evaluated
        }
    }

    fun refreshHealthPlan(response: HomeDietSchemeResponse?) {
        // Visibility is set before the null checks, so a null response, data or scheme hides the
        // whole card.
        visibility = if (response?.data?.diet_scheme != null) View.VISIBLE else View.GONE
        response?.data?.diet_scheme?.let { diet_scheme ->
            setPlanInformation(diet_scheme)
            // Cleared first so repeated refreshes do not stack suggestion views.
            recommendRecipeLayout?.removeAllViews()
            diet_scheme.diet_suggestions?.forEach {
                if (it != null) {
                    // Only the exact type "words" becomes an advice view. Every other type,
                    // including null, becomes a recipe view, and null entries are skipped.
                    if (it.suggestion_type == "words") {
                        recommendRecipeLayout?.addView(HealthPlanViewFactory.createAdviceView(context, it))
                    } else {
                        recommendRecipeLayout?.addView(HealthPlanViewFactory.createRecommendRecipeView(context, it))
                    }
                }
            }
            // A null product_recommend returns early and leaves the product layout as it was.
            setRecommendProduct(diet_scheme.product_recommend)
        }
    }
}
