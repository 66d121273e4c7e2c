/*
 * Extension helpers for Android views: run code once after layout, throttle clicks, set text and
 * visibility, show a QR code and save a view's screenshot to a file. The click helpers chain
 * together, and the screenshot path draws the view on the main thread, saves the file on an io
 * thread and delivers the File on the main thread.
 */
package com.veldatia.food.widgets

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.DrawableRes
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.food.util.BaseViewUtil
import com.veldatia.food.util.CodeUtils
import com.veldatia.food.util.FileUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Calls [block] with the view and its width and height once, after the next layout pass.
 */
fun View.getViewWH(block: (View, Int, Int) -> Unit) {
    // The listener removes itself on its first callback, so block runs once, with the width and
    // height that layout has just set.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block(this@getViewWH, width, height)
        }
    })
}

/**
 * The click listener is set only on subscribe and replaces any earlier one; throttleFirst keeps
 * the first click and drops others for 500 ms, so clicks at 0, 200 and 600 ms deliver the first
 * and third.
 */
fun View.getAvoidMultipleClickObservable(): Observable<View> =
        Observable.create(ObservableOnSubscribe<View> { emit ->
            this@getAvoidMultipleClickObservable.setOnClickListener { view ->
                emit.onNext(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }).throttleFirst(500, TimeUnit.MILLISECONDS)

fun View.setOnAvoidMultipleClickListener(listener: (View) -> Unit) {
    // Each call subscribes again, so the latest call's listener is the one that fires.
    getAvoidMultipleClickObservable().subscribe { view -> listener(view) }
}

/**
 * dp -> px
 */
fun dp2px(value: Float): Int = BaseViewUtil.dip2px(value)


fun TextView.setNoEmptyText(text: String?) {
    // Null keeps the current text, while an empty string still clears it.
    if (text != null) {
        this.text = text
    }
}

fun View.gone() {
    this.visibility = View.GONE
}

fun ImageView.createQRCodeByString(qrStr: String, width: Int, @DrawableRes logoRes: Int) =
        Observable.create(ObservableOnSubscribe<Bitmap> {
            // The logo is decoded and the QR bitmap built on an io thread; the bitmap is set on
            // the main thread.
            it.onNext(CodeUtils.createImage(qrStr, width, width,
                    BitmapFactory.decodeResource(context.resources, logoRes)))
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    t?.let {
                        this.setImageBitmap(t)
                    }
                }

fun View.screenShotViewSaveToFile(): Observable<File> =
        Observable.create(ObservableOnSubscribe<Bitmap> { emitter ->
            getShareBitmap()?.let {
                // A view with zero size emits nothing, so no file is produced.
                emitter.onNext(it)
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map { FileUtils.saveCameraImage(it) }
                .observeOn(AndroidSchedulers.mainThread())

private fun View.getShareBitmap(): Bitmap? {
    val width = this.width
    val height = this.height
    if (width == 0 || height == 0) {
        return null
    }

    val paint = Paint()
    // 产生一个高宽跟控件一样大小的空白的位图
    val copy = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    val canvas = Canvas(copy)

    //将控件画到新产生的位图
    val snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

    val snapshotCanvas = Canvas(snapshot)
    this.draw(snapshotCanvas)

    // The pixels are copied into copy before snapshot is recycled, so the returned bitmap stays
    // usable.
    canvas.drawBitmap(snapshot, 0f, 0f, paint)

    return snapshot?.let {
        if (!snapshot.isRecycled) {
            snapshot.recycle()
        }
        copy
    }
}
