/*
 * A confirmation screen that shows the chosen photo, lets the user pick a meal tab, and then hands
 * everything to IngredientsDiscernActivity. On creation it reads the DiscernBean extra, creates an
 * IngredientsConfirmHelper, binds the views and click listeners, and requests the recognition
 * endpoint, which it also stores in PhotoDiscernRepository. Confirming needs both that endpoint
 * and a picture path. The chosen meal type is then recorded, the next screen is started, and this
 * screen closes.
 */
package com.veldatia.food.home.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.veldatia.food.FoodApplication
import com.veldatia.food.R
import com.veldatia.food.helper.BaseConfirmHelper
import com.veldatia.food.home.model.DiscernBean
import com.veldatia.food.ui.ingredient.helper.IngredientsConfirmHelper
import com.veldatia.food.ui.ingredient.utils.PhotoDiscernRepository
import com.veldatia.food.util.image.ImageLoaderProxy
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.client.BooheeClient
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class CameraConfirmActivity : BaseToolBarActivity(), View.OnClickListener {

    /**
     * These fields are filled from the DiscernBean extra and stay null if that extra is absent.
     */
    private var picturePath: String? = null
    private var picUri: Uri? = null
    /**
     * Set only by the endpoint request. Until that request answers, this stays null and confirming
     * shows the failure toast.
     */
    private var discernUrl: String? = null
    private var type: String? = null
    private var mConfirmHelper: BaseConfirmHelper? = null
    private var mealType: String? = null

    override fun isShowToolBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_confirm)
        initIntentData()
        // The helper must exist before initView runs, because initView asks the helper to build
        // the meal tabs.
        initHelper()
        initView()
        initClickEvent()
        getDiscernUrlData()
    }

    private fun initIntentData() {
        val confirmBean: DiscernBean? =
            intent.getParcelableExtra(PARCELABLE_KEY_DISCERN_BEAN)
        confirmBean?.let {
            picUri = it.picUri
            picturePath = it.picturePath
            type = it.type
        }
    }

    private fun initHelper() {
        mConfirmHelper = IngredientsConfirmHelper(this)
    }

    private fun initView() {
        ImageLoaderProxy.load(
            this,
            picUri,
            findViewById(R.id.img_photo)
        )
        mConfirmHelper?.initTab(
            findViewById(R.id.diet_tab_layout),
            findViewById(R.id.view_placeholder)
        )
    }

    private fun initClickEvent() {
        this.findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(this)
        this.findViewById<FrameLayout>(R.id.fl_confirm).setOnClickListener(this)
    }

    private fun getDiscernUrlData() {
        BooheeClient.build("record").get("/api/v3/detection_config",
            object : JsonCallback(this) {
                override fun ok(response: JSONObject?) {
                    super.ok(response)
                    // optString gives an empty string when the endpoint field is missing, and the
                    // confirm check treats that as a failure.
                    discernUrl = response?.optString("endpoint")
                    PhotoDiscernRepository.setPhotoDiscernApiUrl(discernUrl)
                }
            }, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_back -> {
                finish()
            }

            R.id.fl_confirm -> {
                // Refuses to confirm while the endpoint is null or empty, or when no picture path
                // arrived in the extra.
                if (TextUtils.isEmpty(discernUrl) || picturePath == null) {
                    Toast.makeText(
                        FoodApplication.getContext(),
                        "获取识别地址失败，请退出重试",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                mConfirmHelper?.apply {
                    mealType = this.getKindOfMeal(findViewById(R.id.diet_tab_layout))
                    // If the helper reports no meal kind, no tracking happens and the screen stays
                    // open.
                    mealType?.let { mealType ->
                        this.sensorsRecord(mealType)
                        toDiscernActivity()
                    }
                }
            }

            else -> {

            }
        }
    }

    private fun toDiscernActivity() {
        // The new DiscernBean needs a non-null uri and meal type. For example, a bean that arrived
        // with a uri, a path and a type, but where no tab yielded a meal type, still ends at this
        // error toast.
        if (picUri == null || picturePath.isNullOrEmpty() || type.isNullOrEmpty() || mealType == null) {
            Toast.makeText(
                FoodApplication.getContext(),
                "数据有误，请退出重试",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        val discernBean =
            DiscernBean(picUri!!, picturePath, type, mealType!!)
        IngredientsDiscernActivity.start(
            this,
            discernBean
        )
        // Finishing here means that going back from the recognition screen does not return to this
        // confirmation screen.
        finish()
    }

    companion object {
        const val PARCELABLE_KEY_DISCERN_BEAN = "parcelable_key_discern_bean"
        /**
         * These are the type values carried in DiscernBean. IngredientsCameraActivity sends
         * TYPE_INGREDIENT.
         */
        const val TYPE_FOOD = "type_food"
        const val TYPE_INGREDIENT = "type_ingredient"

        /**
         * Starts this screen with the bean as a parcelable extra, which initIntentData reads back
         * under the same key.
         */
        @JvmStatic
        fun comeOnBaby(
            context: Activity,
            confirmBean: DiscernBean
        ) {
            val intent = Intent(context, CameraConfirmActivity::class.java)
            intent.putExtra(PARCELABLE_KEY_DISCERN_BEAN, confirmBean)
            context.startActivity(intent)
        }
    }
}
