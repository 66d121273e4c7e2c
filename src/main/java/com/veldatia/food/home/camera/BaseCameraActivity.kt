/*
 * Base for camera screens that take a snapshot, write it as a PNG to the images directory and pass
 * a content Uri and the file path to the subclass through goToResult. onCreate sets the layout,
 * reads the cached VIP flag and attaches the camera to this activity with a listener. It then
 * calls the subclass hooks initView, initClickEvent and showDialogTip. While the user is not VIP,
 * each onResume asks the server for the analysis status and caches the answer.
 */
package com.veldatia.food.home.camera

import android.net.Uri
import android.os.Bundle
import android.support.v4.content.FileProvider
import android.widget.Toast
import com.veldatia.food.SmartAnalysisPayActivity
import com.veldatia.food.home.camera.controls.Audio
import com.veldatia.food.home.dialog.OpenVipDialogFragment
import com.veldatia.food.model.SmartNutritionAnalysis
import com.veldatia.food.url.DietitianUrlUtils
import com.veldatia.food.util.AccountUtils
import com.veldatia.food.util.FileUtils
import com.veldatia.food.util.permission.PermissionUtils
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.api.ColumbusApi
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import org.json.JSONObject
import java.io.File

/**
 * 相机预览界面
 */
abstract class BaseCameraActivity : BaseToolBarActivity() {
    private var mCaptureTime: Long = 0
    private lateinit var camera: CameraView
    private var isVip: Boolean = false

    override fun isShowToolBar(): Boolean {
        return false
    }

    abstract fun initView()

    abstract fun initClickEvent()

    abstract fun getLayoutId(): Int

    abstract val pageFromAlert: String?

    abstract val openVipTitle: String?

    abstract fun getCameraObj(): CameraView

    abstract val moduleType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // This is the locally cached flag; onResume refreshes it from the server while it is
        // false.
        isVip = AccountUtils.getIsVip()
        initCamera()
        initView()
        initClickEvent()
        initDialog()
    }

    override fun onResume() {
        super.onResume()
        // Once isVip becomes true, no further status requests are made for this activity.
        if (!isVip) {
            getVipFromNet()
        }
    }

    private fun getVipFromNet() {
        ColumbusApi.getAnalysisStatus(this, object : JsonCallback(this) {
            override fun ok(jsonObject: JSONObject) {
                val bean = SmartNutritionAnalysis.parse(jsonObject.toString(), SmartNutritionAnalysis::class.java)
                // A failed parse or a missing data block leaves isVip and the cached value
                // unchanged.
                if (bean != null) {
                    val data = bean.data
                    if (data != null) {
                        isVip = data.isPay
                        AccountUtils.setVip(isVip)
                    }
                }
            }
        })
    }

    /**
     * 初始化相机
     */
    private fun initCamera() {
        camera = getCameraObj()
        CameraLogger.setLogLevel(0)
        camera.setLifecycleOwner(this)
        camera.addCameraListener(Listener())
        camera.setAudio(Audio.OFF)
    }

    private inner class Listener : CameraListener() {

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            when (exception.reason) {
                // Reason 1 gets a hint about the camera permission or another app holding the
                // camera; any other reason is shown as its raw number.
                1 -> message("请检查相机权限是否开启，或是相机是否被其他应用占用", true)
                else -> message("Got CameraException #" + exception.reason, true)
            }
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)

            // 当时截屏时间
            val timeMillis = System.currentTimeMillis()
            // If no capture time was recorded, 300 ms before now is used instead. For example,
            // timeMillis 5000 gives 4700.
            if (mCaptureTime == 0L) mCaptureTime = timeMillis - 300

            // 图片路径
            val picturePath = FileUtils.getImagesDir().absolutePath + "/" + timeMillis + ".png"
            result.toFile(File(FileUtils.getImagesDir(), timeMillis.toString() + ".png")
            ) { file ->
                //将图片保存为 File
                file?.apply {
                    // getUriForFile throws unless FILE_PROVIDER_AUTHORITY names a FileProvider
                    // whose paths cover the images directory.
                    val imageUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, this)
                    goToResult(imageUri, picturePath)
                }
            }
            // This reset runs as soon as toFile has been called, not when the file callback fires.
            mCaptureTime = 0
        }

    }

    private fun initDialog() {
        showDialogTip()
    }

    /**
     * 提醒用户开通Vip
     */
    fun showOpenVipDialogTip() {
        val openVipTitle = this.openVipTitle
        OpenVipDialogFragment.Builder().setTitle(openVipTitle).setListener(object : OpenVipDialogFragment.ICommonDialogListener {
            override fun confirm() {
                clickVipDialog()
            }
        }).build(supportFragmentManager).show()
    }

    protected fun clickCamera() {
        capturePictureSnapshot()
    }

    private fun message(content: String, important: Boolean) {
        Toast.makeText(this, content, if (important) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /**
     * 生成快照图片
     */
    private fun capturePictureSnapshot() {
        // Taps are ignored while a picture is in progress, so only one capture runs at a time.
        if (camera.isTakingPicture) return

        // When the permission check returns false, nothing is recorded and no picture is taken.
        if (PermissionUtils.requestPhotoPickerPermission(this)) {
            // 记录时间
            mCaptureTime = System.currentTimeMillis()
            // saveTakePhoto runs before takePictureSnapshot, so subclasses handle it before the
            // new picture exists.
            saveTakePhoto()

            // 生成快照图
            camera.takePictureSnapshot()
        }
    }

    fun getIsVip(): Boolean {
        return isVip
    }

    /**
     * 拿到结果之后将页面导向结果界面
     */
    abstract fun goToResult(imageUri: Uri, picturePath: String)

    /**
     * 显示提示对话框
     */
    abstract fun showDialogTip()


    private fun clickVipDialog() {
        // Reached from the confirm button of the open-VIP dialog. It opens the payment page with
        // the URL from DietitianUrlUtils.
        SmartAnalysisPayActivity.start(this,
                DietitianUrlUtils.getEasyUrl())
    }

    /**
     * 底部Vip按钮点击事件
     */
    fun clickBottomVip(pageFrom: String?) {
        SmartAnalysisPayActivity.start(this,
                DietitianUrlUtils.getEasyUrl())
    }

    abstract fun savePhotoAlbum();

    /**
     * 保存当前拍摄的图片
     */
    abstract fun saveTakePhoto()

    /**
     * 提示开通Vip的Toast
     */
    abstract fun getToastText(): String

    companion object {

        /**
         * This authority is passed to FileProvider.getUriForFile in onPictureTaken.
         */
        const val FILE_PROVIDER_AUTHORITY = "com.veldatia.food.fileprovider"
    }
}
