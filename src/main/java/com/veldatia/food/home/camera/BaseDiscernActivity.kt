package com.veldatia.food.home.camera

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import com.veldatia.food.FoodApplication
import com.veldatia.food.home.camera.helper.BaseDiscernHelper
import com.veldatia.food.home.model.DiscernBean
import com.veldatia.food.util.BHToastUtil
import com.veldatia.food.widgets.swipeback.BaseToolBarActivity
import com.veldatia.uploader.QiniuConfig
import com.veldatia.uploader.QiniuModel
import com.veldatia.uploader.QiniuUploader
import com.veldatia.uploader.UploadHandler

/**
 * 图片处理 Activity 的父类 （主要负责对上传图片进行处理，和动画特效）
 */
abstract class BaseDiscernActivity : BaseToolBarActivity() {

    /**
     * 图像处理启动辅助器
     */
    protected var mDiscernHelper: BaseDiscernHelper? = null

    protected var picUri: Uri? = null
    /**
     * Set only from the intent's DiscernBean; if that extra is missing, uploadPicture in onCreate
     * throws because this is never initialized.
     */
    private lateinit var picturePath: String
    protected var mealType: String? = null

    /**
     * 是否显示 actionBar
     *
     * @return 是/否显示actionBar
     */
    override fun isShowToolBar(): Boolean = false

    /**
     * 获取某个布局文件
     *
     * @return layout布局文件ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化页面UI
     */
    abstract fun initView()

    /**
     * 初始化点击事件
     */
    abstract fun initClickEvent()

    /**
     * 初始化辅助类
     */
    abstract fun initHelper()

    /**
     * 每个待处理特有开始动画
     */
    abstract fun animateStart()

    /**
     * 每个待处理特有停止动画
     */
    abstract fun animateStop()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initIntentData()
        initView()
        initClickEvent()
        // The helper is created before the upload starts so discernPicture has a target when
        // results arrive.
        initHelper()
        uploadPicture(picturePath)
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // Animations run only while the page is visible: started in onStart, stopped in onStop.
        animateStart()
    }

    override fun onStop() {
        super.onStop()
        animateStop()
    }

    private fun initIntentData() {
        intent.getParcelableExtra<DiscernBean>("parcelable_key_discern_bean")?.apply {
            this@BaseDiscernActivity.picUri = this.picUri
            this@BaseDiscernActivity.picturePath = this.picturePath
            this@BaseDiscernActivity.mealType = this.mealType
        }
    }

    /**
     * 上传图片
     */
    private fun uploadPicture(picPath: String) {
        // The uploader takes a list; this page always sends exactly one path.
        val filesName = ArrayList<String>()
        filesName.add(picPath)

        QiniuUploader.upload(FoodApplication.getContext(), QiniuConfig.Prefix.bingo, object : UploadHandler() {
            override fun onSuccess(infos: List<QiniuModel>) {
                discernPicture(infos)
            }

            override fun onFinish() {
                dismissLoading()
            }

            override fun onError(msg: String) {
                // Without an uploaded picture there is nothing to recognise: the user is told and
                // taken back to take or pick another one.
                BHToastUtil.show("上传图片识别失败,请退出重试")
                finish()
            }
        }, filesName)
    }

    override fun onDestroy() {
        super.onDestroy()
        QiniuUploader.canncelAll()
    }

    /**
     * 判断照片和食材
     */
    private fun discernPicture(infos: List<QiniuModel>) {
        // Without a meal type the uploaded images are not sent for recognition.
        mealType?.let { mDiscernHelper?.discernPicture(infos, it) }
    }
}
