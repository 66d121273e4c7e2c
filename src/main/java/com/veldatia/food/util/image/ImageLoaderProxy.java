/*
 * Static front end that turns many call shapes into image loads: Context, Fragment or Activity
 * hosts; URL, Uri or drawable-resource sources; and extras such as circle, radius, per-corner
 * radii, resize and scale type. Each overload builds its own ImageLoaderOptions, or passes null,
 * and forwards it to the one shared IImageLoader. That loader is the only state shared between
 * calls. Two overload groups return Observables (a downloaded File, or File progress) instead of
 * filling an ImageView.
 */
package com.veldatia.food.util.image;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.veldatia.food.R;

import java.io.File;
import java.util.Random;

import rx.Observable;

public class ImageLoaderProxy {

    /**
     * Colour resource ids that loadWithRandomColor picks from at random to use as a placeholder.
     */
    private static final int[] PREVIEW_COLORS = new int[]{
            R.color.core_holo_blue_light,
            R.color.core_holo_green_light,
            R.color.core_holo_orange_light,
            R.color.core_holo_purple_light,
            R.color.core_holo_red_light};

    /**
     * Created once, when the class is initialised, and used by every method here, so all loads go
     * through the same GlideImageLoader instance.
     */
    private static IImageLoader imageLoader = new GlideImageLoader();

    /**
     * 普通方式加载图片，仅指定占位图就可以用这个方法
     *
     * @param holder 占位图
     */
    public static void load(String url, int holder, ImageView view) {
        // The Context is taken from the view, so a null view must return here; otherwise
        // view.getContext() would throw NullPointerException.
        if (view == null) {
            return;
        }
        // Goes to the Context overload, which wraps holder with setPlaceHolder, so a holder of 0
        // or below is dropped and the load runs with no placeholder.
        load(view.getContext(), url, holder, view);
    }

    /**
     * 仅传入`url`加载图片
     */
    public static void load(String url, ImageView view) {
        if (view == null)
            return;
        // Null options means no ImageLoaderOptions at all; the loader picks its own defaults.
        imageLoader.load(view.getContext(), url, view, null);
    }

    /**
     * Unlike the overload above, there is no null check here; context, url and view go straight to
     * the loader.
     */
    public static void load(Context context, String url, ImageView view) {
        imageLoader.load(context, url, view, null);
    }

    /**
     * 加载圆形图片
     *
     * @param holder  占位图
     */
    public static void loadCircle(Context context, String url, @DrawableRes int holder, ImageView view) {
        // Circle flag plus placeholder; if holder is 0 or below, setPlaceHolder ignores it and the
        // image is still drawn as a circle.
        final ImageLoaderOptions options = new ImageLoaderOptions().setPlaceHolder(holder).setCircle(true);
        imageLoader.load(context, url, view, options);
    }

    /**
     * 加载圆形图片
     *
     * @param holder   占位图
     */
    public static void loadCircle(Fragment fragment, String url, @DrawableRes int holder, ImageView view) {
        final ImageLoaderOptions options = new ImageLoaderOptions().setPlaceHolder(holder).setCircle(true);
        imageLoader.load(fragment, url, view, options);
    }

    /**
     * 加载圆角图片，建议使用{@link ImageLoaderProxy#load(Context, String, ImageView, ImageLoaderOptions)}
     *
     * @param radius  圆角半径
     */
    public static void loadRoundedCorners(Context context, String url, int radius, ImageView view) {
        // Only the uniform radius is set; scale type and the per-corner radii stay at -1.
        final ImageLoaderOptions options = new ImageLoaderOptions().setRadius(radius);
        imageLoader.load(context, url, view, options);
    }

    /**
     * 加载圆角图片，同时需要指明裁剪类型
     *
     * @param radius    圆角半径
     * @param scaleType 裁剪类型{@link ImageLoaderOptions.ScaleType}
     */
    public static void loadRoundedCorners(Context context, String url, int radius, @ImageLoaderOptions.ScaleType int scaleType, ImageView view) {
        final ImageLoaderOptions options = new ImageLoaderOptions().setRadius(radius).setScaleType(scaleType);
        imageLoader.load(context, url, view, options);
    }

    /**
     * 加载圆角图片，同时需要指明裁剪类型
     *
     * @param radius      圆角半径
     * @param scaleType   裁剪类型{@link ImageLoaderOptions.ScaleType}
     * @param placeHolder 占位图，同时作为加载出错的占位图
     */
    public static void loadRoundedCorners(Context context, String url, int radius, @ImageLoaderOptions.ScaleType int scaleType, ImageView view, @DrawableRes int placeHolder) {
        // The same drawable id fills both the placeholder and the error image, and each is stored
        // only if the id is above 0.
        final ImageLoaderOptions options = new ImageLoaderOptions()
                .setRadius(radius).setScaleType(scaleType).setPlaceHolder(placeHolder).setErrorHolder(placeHolder);
        imageLoader.load(context, url, view, options);
    }

    /**
     * 加载圆角图片，建议使用{@link ImageLoaderProxy#load(Fragment, String, ImageView, ImageLoaderOptions)}
     *
     * @param radius   圆角半径
     */
    public static void loadRoundedCorners(Fragment fragment, String url, int radius, ImageView view) {
        final ImageLoaderOptions options = new ImageLoaderOptions().setRadius(radius);
        imageLoader.load(fragment, url, view, options);
    }

    /**
     * 下载图片到文件
     */
    public static Observable<File> load(Context context, String url, int width, int height) {
        // Resize width and height are stored as given; the result is an Observable that emits the
        // File from loadToFile.
        final ImageLoaderOptions options = new ImageLoaderOptions().setResizeWidth(width).setResizeHeight(height);
        return imageLoader.loadToFile(context, url, options);
    }

    /**
     * 圆角化图片material designed
     *
     * @param radius     圆角半径
     * @param drawableId 占位图
     */
    public static void loadRounded(Context context, String url, int radius, @DrawableRes int drawableId, ImageView view) {
        // The radius goes to loadRounded as its own argument, not through the options, so
        // options.getRadius() stays -1 for this call.
        imageLoader.loadRounded(context, url, view, new ImageLoaderOptions().setPlaceHolder(drawableId), radius);
    }

    /**
     * 圆角化图片material designed
     *
     * @param radius     圆角半径
     * @param drawableId 占位图
     */
    public static void loadRounded(Context context, String url, int radius, @DrawableRes int drawableId, @ImageLoaderOptions.ScaleType int scaleType, ImageView view) {
        imageLoader.loadRounded(context, url, view, new ImageLoaderOptions().setPlaceHolder(drawableId).setScaleType(scaleType), radius);
    }

    /**
     * 加载资源图片
     */
    public static void load(Context context, @DrawableRes int drawableId, ImageView target) {
        // Passes an empty options object rather than null, so every field the loader reads is at
        // its default (-1 or false).
        imageLoader.load(context, drawableId, target, new ImageLoaderOptions());
    }

    /**
     * 加载资源图片
     *
     * @param radius     圆角半径
     */
    public static void loadRoundedCorners(Context context, @DrawableRes int drawableId, int radius, ImageView target) {
        imageLoader.load(context, drawableId, target, new ImageLoaderOptions().setRadius(radius));
    }

    /**
     * 加载资源图片四角圆角
     */
    public static void loadRoundedCorners(Context context, @DrawableRes int drawableId, int topLeft, int topRight, int bottomLeft, int bottomRight, ImageView target) {
        // Corner values are passed in setRadius order: topLeft, topRight, bottomLeft, bottomRight.
        imageLoader.load(context, drawableId, target, new ImageLoaderOptions().setRadius(topLeft, topRight, bottomLeft, bottomRight));
    }

    /**
     * 加载圆角
     *
     * @param topLeft     圆角半径
     */
    public static void loadRoundedCorners(Context context, String url, int topLeft, int topRight, int bottomLeft, int bottomRight, ImageView target) {
        imageLoader.load(context, url, target, new ImageLoaderOptions().setRadius(topLeft, topRight, bottomLeft, bottomRight));
    }

    /**
     * 加载普通图片
     */
    public static void load(Fragment fragment, String url, ImageView view) {
        imageLoader.load(fragment, url, view, null);
    }

    /**
     * 加载普通图片,同时设置占位图
     */
    public static void load(Fragment fragment, String url, int holderId, ImageView view) {
        imageLoader.load(fragment, url, view, new ImageLoaderOptions().setPlaceHolder(holderId));
    }

    /**
     * 加载普通图片,同时设置占位图
     */
    public static void load(Context context, String url, int holderId, ImageView view) {
        // The Context-based placeholder path; String-based load(url, holder, view) and
        // loadWithRandomColor both end here.
        imageLoader.load(context, url, view, new ImageLoaderOptions().setPlaceHolder(holderId));
    }

    /**
     * 下载图片对图片大小进行缩放
     *
     * @param width   资源缩放后的宽度
     * @param height  资源缩放后的高度
     */
    public static void load(Context context, String url, int width, int height, ImageView target) {
        imageLoader.load(context, url, target, new ImageLoaderOptions().setResizeWidth(width).setResizeHeight(height));
    }

    /**
     * 根据不同配置加载图片
     *
     * @param options 配置，为空则使用默认加载方式
     */
    public static void load(Context context, String url, ImageView view, final ImageLoaderOptions options) {
        imageLoader.load(context, url, view, options);
    }

    /**
     * 根据不同配置加载图片
     *
     * @param options 配置，为空则使用默认加载方式
     */
    public static void load(Fragment fragment, String url, ImageView view, final ImageLoaderOptions options) {
        imageLoader.load(fragment, url, view, options);
    }

    /**
     * 加载本地图片
     */
    public static void load(Context context, Uri uri, ImageView target) {
        // A null Uri returns at once, without calling the loader, so target is left exactly as it
        // was.
        if (uri == null) return;
        imageLoader.load(context, uri, target, null);
    }

    /**
     * 加载本地图片并设置其大小
     */
    public static void load(Context context, Uri uri, int width, int height, ImageView target) {
        // Height is set before width here, but the two are separate fields, so the order does not
        // change the result.
        imageLoader.load(context, uri, target, new ImageLoaderOptions().setResizeHeight(height).setResizeWidth(width));
    }

    /**
     * 下载图片并监听其进度回调
     */
    public static Observable<ProgressResource<File>> loadAndMonitor(Fragment fragment, String url, ImageView target) {
        // Null options; the Observable emits ProgressResource values that wrap the downloaded
        // File.
        return imageLoader.loadAndMonitor(fragment, url, target, null);
    }

    /**
     * 下载图片并监听其进度回调
     */
    public static Observable<ProgressResource<File>> loadAndMonitor(Activity activity, String url) {
        // This overload has no target view; the progress Observable is the caller's only result.
        return imageLoader.loadAndMonitor(activity, url, null);
    }

    /**
     * 下载图片并监听其进度回调
     */
    public static Observable<ProgressResource<File>> loadAndMonitor(Context context, String url, ImageView target) {
        return imageLoader.loadAndMonitor(context, url, target, null);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache() {
        // Goes straight to the shared loader; what is cleared is up to the IImageLoader
        // implementation.
        imageLoader.clearAllCache();
    }

    /**
     * 加载随机背景色作为占位图
     */
    public static void loadWithRandomColor(final String url, final ImageView target) {
        // 随机颜色
        int colorId = PREVIEW_COLORS[new Random().nextInt(PREVIEW_COLORS.length)];
        // A new Random is made on each call and picks one of the five colour ids, e.g. index 2
        // gives the orange colour; that id then takes the same placeholder path as an ordinary
        // holder.
        load(url, colorId, target);
    }
}
