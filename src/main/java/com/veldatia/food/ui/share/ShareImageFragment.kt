/*
 * Shows one share image from a file path, centered at about 70% of the screen width. After the
 * view is created, it reads the image's size without decoding pixels and picks a view by height.
 * Images 4096 px tall or more go to a non-zooming SubsamplingScaleImageView loaded through a
 * content URI. Others go to a rounded ImageView loaded by ImageLoaderProxy. The path arrives in
 * the arguments from newInstance, or later through setPhoto.
 */
package com.veldatia.food.ui.share

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.veldatia.food.FoodApplication
import com.veldatia.food.R
import com.veldatia.food.fragment.BaseFragment
import com.veldatia.food.util.IOtoUITransformer
import com.veldatia.food.util.ViewUtils
import com.veldatia.food.util.image.ImageLoaderProxy
import com.veldatia.food.util.rxlifecycle.addToOwner
import com.veldatia.food.widgets.dp2px
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.makeramen.roundedimageview.RoundedImageView

import io.reactivex.Observable

import java.io.File

import kotlin.jvm.JvmStatic

import me.nereo.multi_image_selector.utils.FileProviderUtils

class ShareImageFragment : BaseFragment() {

    private var imagePath: String? = null
    /**
     * Height in pixels at or above which an image is treated as a long image.
     */
    private val maxSize = 4096


    companion object {
        @JvmStatic
        fun newInstance(imagePath: String?): ShareImageFragment {
            val fragment = ShareImageFragment()
            val bundle = Bundle()
            bundle.putString("imagePath", imagePath)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must be present, so the fragment has to be created through newInstance.
        imagePath = arguments!!.getString("imagePath")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_share_image, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty path or a missing file leaves the container empty.
        if (!TextUtils.isEmpty(imagePath)) {
            val file = File(imagePath!!)
            if (file.exists()) {
                loadImageToIV(file)
            }
        }
    }

    private fun loadImageToIV(file: File) {

        // Only bounds are decoded, so no bitmap is allocated. For example, a 1080x5000 image emits
        // true and a 1080x1920 one emits false. A file that cannot be decoded leaves outHeight
        // below the limit and takes the normal path.
        val disposable = Observable.create<Boolean> {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)

            it.onNext(options.outHeight >= maxSize)
        }
                .compose(IOtoUITransformer())
                .subscribe {
                    if (it) {
                        //如果是长图
                        initLongImageView(file)

                    } else {
                        initNormalImageView(file)
                    }

                }
        // The subscription is tied to this fragment through addToOwner.
        disposable.addToOwner(this)

    }

    private fun setImageLayoutParams(imageView:View) {
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Width is 70.4% of the screen, so 1080 px gives 760 px; the height fills the container.
        params.width = (ViewUtils.getScreenWidth(context) * 0.704).toInt()
        params.gravity = Gravity.CENTER
        imageView.layoutParams = params
    }

    private fun initNormalImageView(file: File) {

        val imageView = RoundedImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.cornerRadius = dp2px(6f).toFloat()

        setImageLayoutParams(imageView)
        view!!.findViewById<FrameLayout>(R.id.fl_container)?.addView(imageView)

        ImageLoaderProxy.load(file.absolutePath, imageView)
    }

    private fun initLongImageView(file: File) {

        val longImage = SubsamplingScaleImageView(context)
        longImage.setZoomEnabled(false)
        longImage.setQuickScaleEnabled(false)

        setImageLayoutParams(longImage)

        view!!.findViewById<FrameLayout>(R.id.fl_container)?.addView(longImage)

        try {
            // The large view reads the file through a content URI; a null URI leaves it blank, and
            // failures are only printed.
            val fileUri = FileProviderUtils.getUri(FoodApplication.getContext(), file)
            if (fileUri != null) {
                longImage.setImage(ImageSource.uri(fileUri))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only changes the path read on the next onViewCreated; an image already shown is not
     * reloaded.
     */
    fun setPhoto(imagePath: String?) {
        this.imagePath = imagePath
    }


}
