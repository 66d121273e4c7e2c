/*
 * A camera screen for reading an ingredient list. The user either shoots a photo through
 * BaseCameraActivity or picks one from the gallery, and both paths end in goToResult, which opens
 * CameraConfirmActivity with TYPE_INGREDIENT. This class fills in the hooks that
 * BaseCameraActivity declares: the camera view, the layout, the screen texts, the tracking events,
 * the VIP prompt values and the first-use tip. Gallery picking goes through MultiImageSelector
 * with request code 1. The picked file is turned into a content uri through FileProvider before it
 * is passed on.
 */
package com.veldatia.food.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.allen.library.SuperButton
import com.veldatia.food.R
import com.veldatia.food.home.camera.BaseCameraActivity
import com.veldatia.food.home.camera.CameraView
import com.veldatia.food.home.dialog.CameraTipDialog
import com.veldatia.food.home.model.DiscernBean
import com.veldatia.food.ui.ingredient.UploadFoodHistoryActivity
import com.veldatia.food.ui.ingredient.utils.PhotoDiscernRepository
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.util.permission.PermissionUtils
import com.veldatia.food.util.sensor.SensorsCameraBurden
import java.io.File
import kotlin.jvm.JvmStatic
import me.nereo.multi_image_selector.MultiImageSelector

class IngredientsCameraActivity : BaseCameraActivity() {

    override fun getCameraObj(): CameraView = findViewById(R.id.camera)

    /**
     * This three-argument DiscernBean carries no meal type. CameraConfirmActivity adds the meal
     * type after the user picks a tab.
     */
    override fun goToResult(imageUri: Uri, picturePath: String) {
        val discernBean =
            DiscernBean(
                imageUri,
                picturePath,
                CameraConfirmActivity.TYPE_INGREDIENT
            )
        CameraConfirmActivity.comeOnBaby(this, discernBean)
    }

    override fun saveTakePhoto() {
        SensorsCameraBurden.saveTakePhoto()
    }

    override fun savePhotoAlbum() {
        SensorsCameraBurden.savePhotoAlbum()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_content).text = "拍照解读配料表"
        findViewById<SuperButton>(R.id.tv_tip).text = "为了让解读更准确，请确保\n配料照片完整、清晰、平整"
        findViewById<SuperButton>(R.id.tv_food_tip).visibility = View.GONE
    }

    override fun initClickEvent() {
        findViewById<ImageView>(R.id.iv_photo).setOnAvoidMultipleClickListener {
            clickPhoto()
        }
        findViewById<ImageView>(R.id.iv_camera).setOnAvoidMultipleClickListener {
            clickCamera()
        }
        findViewById<ImageView>(R.id.iv_history).setOnAvoidMultipleClickListener {
            UploadFoodHistoryActivity.comeOnBaby(this)
        }
        findViewById<FrameLayout>(R.id.fl_back_top).setOnAvoidMultipleClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_open_vip_tip).setOnAvoidMultipleClickListener {
            // Passes this source label to the base class's bottom VIP handler.
            clickBottomVip("ingredients_analyze_bottom")
        }
    }

    fun clickPhoto() {
        showTakePhotoDialog()
    }

    private fun showTakePhotoDialog() {
        // The hint toast appears on every tap, even when a permission request keeps the picker
        // from opening.
        Toast.makeText(activity, getToastText(), Toast.LENGTH_SHORT).show()
        // Both helpers must return true before the picker opens. Because of the short-circuit, the
        // camera permission is only checked once the storage check returns true.
        if (PermissionUtils.requestStoragePermission(this) && PermissionUtils.requestCameraPermission(
                this
            )
        ) {
            // Single-pick mode. Request code 1 must match the check in onActivityResult.
            MultiImageSelector.create()
                .single()
                .start(activity, 1)
        }
    }

    override fun showDialogTip() {
        // Shows the tip dialog once, then clears the repository flag so later visits skip the
        // dialog.
        if (PhotoDiscernRepository.firstShowDialog) {
            CameraTipDialog(this).show()
            PhotoDiscernRepository.setFirstDialog(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when no result intent came back.
        data ?: return
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val result: List<String>? =
                data.getStringArrayListExtra("select_result")
            // Only the first selected path is used. A missing or empty list does nothing.
            if (result != null && result.isNotEmpty()) {
                val picture = result[0]
                val file = File(picture)
                // Records the album-source tracking event before moving on.
                savePhotoAlbum()
                goToResult(
                    FileProvider.getUriForFile(
                        activity,
                        "com.veldatia.food.fileprovider",
                        file
                    ),
                    picture
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera_burden
    }

    /**
     * These are the module identifier, the VIP prompt title and the alert source label that this
     * screen supplies to the base class.
     */
    override val moduleType: String get() {
        return "camera_burden"
    }

    override val openVipTitle: String? get() {
        return "看不懂包装食品配料表？\n没关系，薄荷来帮你！\n清晰解读配料表，让你吃得更安心！"
    }

    override val pageFromAlert: String? get() {
        return "ingredients_analyze_alert"
    }

    override fun getToastText(): String {
        return "请选择完整、平整、清晰的配料文字图片"
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Uses setClass on an empty Intent, which targets the same activity as the
            // two-argument Intent constructor.
            val intent = Intent().apply {
                setClass(context, IngredientsCameraActivity::class.java)
            }
            context.startActivity(intent)
        }
    }
}
