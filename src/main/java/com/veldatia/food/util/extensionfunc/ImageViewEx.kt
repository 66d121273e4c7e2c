/*
 * Gives ImageView one-call image loading. Each extension packs its named arguments into a fresh
 * ImageLoaderOptions builder and hands it to ImageLoaderProxy, with the URL and this view as the
 * target. The first and third differ only in whether a Context or a Fragment goes to the proxy,
 * and the second replaces the single radius with four corner radii. Options are built on each
 * call, so loads share no state.
 */
package com.veldatia.food.util.extensionfunc

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.ImageView
import com.veldatia.food.util.image.ImageLoaderOptions
import com.veldatia.food.util.image.ImageLoaderProxy

/**
 * Every INVALID_VALUE and false default is forwarded unchanged to ImageLoaderOptions, which
 * decides what it means. Context defaults to the view's own context; use the Fragment overload to
 * load through a fragment instead.
 */
fun ImageView.load(url: String?,
                   context: Context? = this.context,
                   placeHolder: Int = ImageLoaderOptions.INVALID_VALUE,
                   resizeWidth: Int = ImageLoaderOptions.INVALID_VALUE,
                   resizeHeight: Int = ImageLoaderOptions.INVALID_VALUE,
                   scaleType: Int = ImageLoaderOptions.INVALID_VALUE,
                   isCircle: Boolean = false,
                   radius: Int = ImageLoaderOptions.INVALID_VALUE,
                   isSkipMemoryCache: Boolean = false,
                   isSkipDiskCache: Boolean = false) {

    // The setters chain on one builder, so the whole options object is a single expression; with
    // named arguments a caller can pass only radius = 8 and every other option keeps its default.
    ImageLoaderProxy.load(context, url, this, ImageLoaderOptions().setPlaceHolder(placeHolder)
            .setResizeWidth(resizeWidth)
            .setResizeHeight(resizeHeight)
            .setScaleType(scaleType)
            .setCircle(isCircle)
            .setRadius(radius)
            .setSkipMemoryCache(isSkipMemoryCache)
            .setSkipDiskCache(isSkipDiskCache))
}

/**
 * Sets four separate corner radii instead of one radius. All other options behave as in load.
 */
fun ImageView.loadRoundedCorners(url: String?,
                                 context: Context? = this.context,
                                 placeHolder: Int = ImageLoaderOptions.INVALID_VALUE,
                                 resizeWidth: Int = ImageLoaderOptions.INVALID_VALUE,
                                 resizeHeight: Int = ImageLoaderOptions.INVALID_VALUE,
                                 scaleType: Int = ImageLoaderOptions.INVALID_VALUE,
                                 isCircle: Boolean = false,
                                 topLeft: Int = ImageLoaderOptions.INVALID_VALUE,
                                 topRight: Int = ImageLoaderOptions.INVALID_VALUE,
                                 bottomLeft: Int = ImageLoaderOptions.INVALID_VALUE,
                                 bottomRight: Int = ImageLoaderOptions.INVALID_VALUE,
                                 isSkipMemoryCache: Boolean = false,
                                 isSkipDiskCache: Boolean = false) {
    // setRadius is never called here, so the single radius keeps the starting value of
    // ImageLoaderOptions while the four corner values are set separately.
    ImageLoaderProxy.load(context, url, this, ImageLoaderOptions().setPlaceHolder(placeHolder)
            .setResizeWidth(resizeWidth)
            .setResizeHeight(resizeHeight)
            .setScaleType(scaleType)
            .setCircle(isCircle)
            .setTopLeftRadius(topLeft)
            .setTopRightRadius(topRight)
            .setBottomLeftRadius(bottomLeft)
            .setBottomRightRadius(bottomRight)
            .setSkipMemoryCache(isSkipMemoryCache)
            .setSkipDiskCache(isSkipDiskCache))
}

/**
 * Takes the same options as the Context overload, but fragment has no default, so callers must
 * pass it; a null is forwarded unchanged.
 */
fun ImageView.load(url: String?,
                   fragment: Fragment?,
                   placeHolder: Int = ImageLoaderOptions.INVALID_VALUE,
                   resizeWidth: Int = ImageLoaderOptions.INVALID_VALUE,
                   resizeHeight: Int = ImageLoaderOptions.INVALID_VALUE,
                   scaleType: Int = ImageLoaderOptions.INVALID_VALUE,
                   isCircle: Boolean = false,
                   radius: Int = ImageLoaderOptions.INVALID_VALUE,
                   isSkipMemoryCache: Boolean = false,
                   isSkipDiskCache: Boolean = false) {
    // Only the first argument differs from the Context version and the options chain is identical,
    // so any change to one overload's options should be repeated in the other.
    ImageLoaderProxy.load(fragment, url, this, ImageLoaderOptions().setPlaceHolder(placeHolder)
            .setResizeWidth(resizeWidth)
            .setResizeHeight(resizeHeight)
            .setScaleType(scaleType)
            .setCircle(isCircle)
            .setRadius(radius)
            .setSkipMemoryCache(isSkipMemoryCache)
            .setSkipDiskCache(isSkipDiskCache))
}
