/*
 * Shows a picture to share above a row of share targets, and passes each tap to a
 * CommonShareHelper created by providerHelper. Callers go through start. initData reads the extras
 * back and wires the click listeners. It then takes the share text either from the server's share
 * config, when share_pages is set, or by parsing share_text as JSON, and finally loads the image
 * file if it exists. Images whose height reaches maxSize are shown in a non-zooming
 * SubsamplingScaleImageView added to fl_share_content, and smaller ones in iv_content, both at the
 * same width.
 */
package com.veldatia.food.ui.share

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import com.veldatia.food.FoodApplication
import com.veldatia.food.R
import com.veldatia.food.base.mvp.BaseMVPActivity
import com.veldatia.food.util.FastJsonUtils
import com.veldatia.food.util.FileProviderUtils
import com.veldatia.food.util.IOtoUITransformer
import com.veldatia.food.util.ViewUtils
import com.veldatia.food.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.food.util.image.ImageLoaderProxy
import com.veldatia.food.util.rxlifecycle.addToOwner
import com.veldatia.food.volley.JsonCallback
import com.veldatia.food.volley.client.BooheeClient
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import io.reactivex.Observable

import java.io.File

import kotlinx.android.synthetic.main.activity_common_share.*

import org.json.JSONObject

class CommonShareActivity : BaseMVPActivity<CommonShareHelper, ICommonShareListener>(), ICommonShareListener {

    /**
     * The four fields start as "" and are overwritten only by extras that are present, so a
     * missing extra keeps the empty default; shareTag is handed to the helper through
     * providerShareTag.
     */
    var picPath: String? = ""
    var shareTag: String? = ""
    var sharePages: String? = ""
    var shareText: String? = ""


    companion object {

        /**
         * Each argument is put into the intent only when non-null, and the keys must match the
         * ones initData reads.
         */
        @JvmStatic
        fun start(context: Context, image_path: String?, share_tag: String?, share_pages: String?, share_text: String?) {

            val intent = Intent(context, CommonShareActivity::class.java)

            image_path?.let {
                intent.putExtra("image_path", image_path)
            }

            share_tag?.let {
                intent.putExtra("share_tag", share_tag)
            }

            share_pages?.let {
                intent.putExtra("share_pages", share_pages)
            }

            share_text?.let {
                intent.putExtra("share_text", share_text)
            }

            context.startActivity(intent)
        }
    }


    /**
     * Height threshold in pixels for loadImageToIV: a 4096-pixel-high image counts as large, a
     * 4095-pixel-high one does not.
     */
    private val maxSize = 4096

    override fun getLayoutRes(): Int = R.layout.activity_common_share

    override fun initData(savedInstanceState: Bundle?) {
        intent?.getStringExtra("image_path")?.let {
            picPath = it
        }

        intent?.getStringExtra("share_tag")?.let {
            shareTag = it
        }

        intent?.getStringExtra("share_pages")?.let {
            sharePages = it
        }

        intent?.getStringExtra("share_text")?.let {
            shareText = it
        }

        initListener()

        // A non-empty sharePages wins, and the share_text extra is then ignored; in that case the
        // text reaches the helper only when the request's ok callback runs, so a tap before that
        // runs with whatever text the helper already holds.
        if (!TextUtils.isEmpty(sharePages)) {
            // Load the share configuration from the server
            BooheeClient.build("bingo").get("/api/v1/share_configs", object : JsonCallback(activity) {
                override fun ok(obj: JSONObject?) {
                    super.ok(obj)
                    // Parsing goes through the string form of the response; a null result sets
                    // neither the dialog nor the text.
                    val pages = SharePages.parse(obj.toString(), SharePages::class.java)
                    pages?.let {
                        initShareDialog(it)
                        initShareText(it)
                    }
                }
            }, activity)

        } else if (!TextUtils.isEmpty(shareText)) {
            // shareText must hold JSON for ShareText; a null parse result leaves the helper's text
            // unset.
            val share = FastJsonUtils.fromJson<ShareText>(shareText, ShareText::class.java)

            share?.let {
                mHelper?.setShareText(share)
            }
        }

        // Runs regardless of which text branch was taken; an empty path or a file that does not
        // exist leaves the preview blank and the helper without an image file.
        if (!TextUtils.isEmpty(picPath)) {

            val file = File(picPath)

            if (file.exists()) {
                mHelper?.setImageFile(file)

                loadImageToIV(file)
            }
        }
    }


    internal fun initShareDialog(share: SharePages) {
        if (share.success) {
            if (share.data?.share_pop_up != null) {
                val visible = share.data?.share_pop_up?.visible!!
            }
        }
    }

    /**
     * Only a successful response that carries a share_text object replaces the helper's text.
     */
    internal fun initShareText(share: SharePages) {
        if (share.success) {
            val shareText = share.data?.share_text

            shareText?.let {
                mHelper?.setShareText(shareText)
            }
        }
    }

    /**
     * Each share row calls through mHelper and its shareListener, and if either is null the tap
     * does nothing.
     */
    private fun initListener() {
        //取消
        iv_close.setOnAvoidMultipleClickListener {
            finish()
        }

        //微信
        ll_share_weichar?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.weichat()
        }

        ll_share_moment?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.moment()
        }

        ll_share_weibo?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.weibo()
        }

        ll_share_qq?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.qq()
        }

        ll_share_save?.setOnAvoidMultipleClickListener {
            mHelper?.shareListener?.save()
        }
    }


    override fun providerHelper(): CommonShareHelper? {
        return CommonShareHelper(this, this)
    }

    override fun finishActivity() {
        finish()
    }

    override fun providerShareTag(): String? {
        return shareTag
    }


    private fun loadImageToIV(file: File) {
        Observable.create<Boolean> { emitter ->
            val options = BitmapFactory.Options()
            // Only the dimensions are read, so no pixel memory is allocated; one value is emitted
            // and onComplete is never called.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            val outHeight = options.outHeight
            emitter.onNext(outHeight >= maxSize)
        }.compose(IOtoUITransformer()).subscribe({ isLargeImage ->
            if (isLargeImage) {
                // Large case: a view is built in code and fed a content URI for the file; if
                // getUri returns null or throws, the view stays empty.
                val innerIv = SubsamplingScaleImageView(activity)
                innerIv.setZoomEnabled(false)
                innerIv.setQuickScaleEnabled(false)
                setImageLayoutParams(innerIv)

                fl_share_content.addView(innerIv)

                try {
                    val uri = FileProviderUtils.getUri(FoodApplication.getContext(), file)
                    if (null != uri) {
                        innerIv.setImage(ImageSource.uri(uri))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {

                setImageLayoutParams(iv_content)

                ImageLoaderProxy.load(file.absolutePath, iv_content)
            }
        }).addToOwner(this)
    }


    private fun setImageLayoutParams(v: View) {

        // The params object is iv_content's own, so a subsampling view receives that same
        // instance; the height is left as it was.
        val param = iv_content?.layoutParams as FrameLayout.LayoutParams

        val screenWidth = ViewUtils.getScreenWidth(activity)

        // On a 1080-pixel-wide screen this gives 0.704 × 1080 = 760.32, which toInt truncates to
        // 760.
        val imageWidth = (704.0 / 1000.0) * screenWidth
        param.width = imageWidth.toInt()

        v.layoutParams = param
    }

}
