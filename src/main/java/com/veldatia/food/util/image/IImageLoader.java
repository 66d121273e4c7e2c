package com.veldatia.food.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.File;

import rx.Observable;

/**
 * What an image library does for the app: show a picture from a url, resource, Uri or file in a
 * view, fetch it as a file or bitmap, report a download, and clear its caches. Null options mean
 * no options.
 */
public interface IImageLoader {

    void load(Context context, String uri, ImageView imageView, ImageLoaderOptions options);

    void loadRounded(Context context, String uri, ImageView imageView, ImageLoaderOptions options, int roundDp);

    void load(Fragment fragment, String uri, ImageView imageView, ImageLoaderOptions options);

    void load(Context context, int resId, ImageView imageView, ImageLoaderOptions options);

    void load(Fragment fragment, int resId, ImageView imageView, ImageLoaderOptions options);

    void load(Context context, Uri uri, ImageView imageView, ImageLoaderOptions options);

    void load(Fragment fragment, Uri uri, ImageView imageView, ImageLoaderOptions options);

    void load(Context context, File file, ImageView imageView, ImageLoaderOptions options);

    void load(Fragment fragment, File file, ImageView imageView, ImageLoaderOptions options);

    Observable<File> loadToFile(Context context, String uri, ImageLoaderOptions options);

    Observable<File> loadToFile(Fragment fragment, String uri, ImageLoaderOptions options);

    Observable<Bitmap> loadToBitmap(Context context, String uri, ImageLoaderOptions options);

    Observable<Bitmap> loadToBitmap(Fragment fragment, String uri, ImageLoaderOptions options);

    /**
     * Emits ProgressResource items: progress while downloading, then 1.0 with the file.
     */
    Observable loadAndMonitor(Fragment fragment, String uri, ImageView imageView, ImageLoaderOptions options);

    Observable loadAndMonitor(Activity activity, String uri, ImageLoaderOptions options);

    Observable loadAndMonitor(Context context, String uri, ImageView imageView, ImageLoaderOptions options);

    void clearAllCache();
}
