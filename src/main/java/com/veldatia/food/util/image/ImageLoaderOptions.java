/*
 * Holds the settings for one image load: scale type, placeholder and error drawables, resize size,
 * cache-skip flags, a circle flag, one uniform corner radius and four per-corner radii. Each int
 * field starts at INVALID_VALUE (-1), so a loader reading the getters can tell "not set" from a
 * real value, and each boolean starts false. Setters return this so a request can be built in one
 * chain, e.g. new ImageLoaderOptions().setPlaceHolder(id).setCircle(true), and the getters then
 * hand the values to the loader.
 */
package com.veldatia.food.util.image;

/**
 * ImageLoader加载时的一些配置
 */

public class ImageLoaderOptions {


    /**
     * 居中裁剪
     */
    public static final int CENTER_CROP = 0;

    /**
     * 不进行裁剪，按比例拉伸到指定大小
     */
    public static final int FIT_CENTER = 1;

    /**
     * 默认值
     */
    public static final int INVALID_VALUE = -1;

    /**
     * 缩放类型
     */
    @ScaleType
    private int scaleType = INVALID_VALUE;


    /**
     * 占位图
     */
    private int placeHolder = INVALID_VALUE;
    /**
     * 加载出错的占位图
     */
    private int errorHolder = INVALID_VALUE;

    /**
     * 重置大小，即将图片按所要求的大小加载到内存中
     */
    private int resizeWidth = INVALID_VALUE;
    /**
     * 重置大小，即将图片按所要求的大小加载到内存中
     */
    private int resizeHeight = INVALID_VALUE;

    /**
     * 是否跳过内存缓存
     */
    private boolean isSkipMemoryCache = false;

    /**
     * 是否跳过磁盘缓存
     */
    private boolean isSkipDiskCache = false;

    /**
     * 是否圆形显示
     */
    private boolean isCircle = false;

    /**
     * 圆角的数值，单位像素px
     */
    private int radius = INVALID_VALUE;

    /**
     * 圆角效果 - 左上角
     */
    private int topLeftRadius = INVALID_VALUE;

    /**
     * 圆角效果 - 右上角
     */
    private int topRightRadius = INVALID_VALUE;

    /**
     * 圆角效果 - 左下角
     */
    private int bottomLeftRadius = INVALID_VALUE;

    /**
     * 圆角效果 - 右下角
     */
    private int bottomRightRadius = INVALID_VALUE;

    /**
     * Only values above 0 are stored; setPlaceHolder(0) or setPlaceHolder(-1) leaves the field at
     * INVALID_VALUE, so callers can pass an empty id without turning on a placeholder.
     */
    public ImageLoaderOptions setPlaceHolder(final int placeHolder) {
        if (placeHolder > 0) {
            this.placeHolder = placeHolder;
        }
        return this;
    }

    /**
     * Same rule as setPlaceHolder: a value of 0 or below is ignored and the field stays -1.
     */
    public ImageLoaderOptions setErrorHolder(final int errorHolder) {
        if (errorHolder > 0) {
            this.errorHolder = errorHolder;
        }
        return this;
    }

    /**
     * Stored as given, with no check, so 0 or a negative width reaches the loader unchanged; the
     * height setter below behaves the same way.
     */
    public ImageLoaderOptions setResizeWidth(int resizeWidth) {
        this.resizeWidth = resizeWidth;
        return this;
    }

    public ImageLoaderOptions setResizeHeight(final int resizeHeight) {
        this.resizeHeight = resizeHeight;
        return this;
    }

    public ImageLoaderOptions setSkipMemoryCache(final boolean isSkipMemoryCache) {
        this.isSkipMemoryCache = isSkipMemoryCache;
        return this;
    }

    public ImageLoaderOptions setSkipDiskCache(final boolean isSkipDiskCache) {
        this.isSkipDiskCache = isSkipDiskCache;
        return this;
    }

    public ImageLoaderOptions setCircle(final boolean circle) {
        isCircle = circle;
        return this;
    }

    /**
     * Sets only the uniform radius and leaves the four per-corner fields untouched, so both kinds
     * can be set on one object at once.
     */
    public ImageLoaderOptions setRadius(final int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Parameter order is topLeft, topRight, bottomLeft, bottomRight, not clockwise, so callers
     * must pass the bottom-left radius before the bottom-right one.
     */
    public ImageLoaderOptions setRadius(final int topLeft, final int topRight, final int bottomLeft, final int bottomRight) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
        return this;
    }

    /**
     * 圆角 - 左上角
     */
    public ImageLoaderOptions setTopLeftRadius(final int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        return this;
    }

    /**
     * 圆角 - 右上角
     */
    public ImageLoaderOptions setTopRightRadius(final int topRightRadius) {
        this.topRightRadius = topRightRadius;
        return this;
    }

    /**
     * 圆角 - 左下角
     */
    public ImageLoaderOptions setBottomLeftRadius(final int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        return this;
    }

    /**
     * 圆角 - 右下角
     */
    public ImageLoaderOptions setBottomRightRadius(final int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        return this;
    }

    /**
     * 设置缩放类型
     */
    public ImageLoaderOptions setScaleType(@ScaleType final int scaleType) {
        // ScaleType is a plain annotation with no value list, so the compiler accepts any int
        // here, not only CENTER_CROP (0) or FIT_CENTER (1).
        this.scaleType = scaleType;
        return this;
    }

    public int getTopLeftRadius() {
        return topLeftRadius;
    }

    public int getTopRightRadius() {
        return topRightRadius;
    }

    public int getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public int getBottomRightRadius() {
        return bottomRightRadius;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public int getErrorHolder() {
        return errorHolder;
    }

    public int getResizeWidth() {
        return resizeWidth;
    }

    public int getResizeHeight() {
        return resizeHeight;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isSkipMemoryCache() {
        return isSkipMemoryCache;
    }

    public boolean isSkipDiskCache() {
        return isSkipDiskCache;
    }

    public boolean isCircle() {
        return isCircle;
    }

    /**
     * 缩放类型
     * 裁剪有两种方式：{@link #CENTER_CROP}, {@link #FIT_CENTER}
     */
    public @interface ScaleType {
    }

    /**
     * Returns INVALID_VALUE (-1) when setScaleType was never called.
     */
    @ScaleType
    public int getScaleType() {
        return scaleType;
    }
}
