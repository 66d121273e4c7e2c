/*
 * Loads images into ImageView instances through the shared Picasso instance and picks a
 * placeholder and an error drawable for each kind of content. The named loading helpers only
 * choose drawables. For food icons, photos and uploads they also decide between a remote URL and a
 * local file path, then hand off to a loadingImage or loadingImageUpload overload. Most of those
 * overloads do nothing when the view is null or a drawable id is zero, and show the default
 * drawable directly when no source is given. Upload images read from disk are downscaled by
 * halving, and two helpers measure or clear the on-disk cache folder.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldatia.food.FoodApplication;
import com.veldatia.food.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoader {

    private ImageLoader() {}

    /**
     * Picasso.with returns one process-wide singleton, so the logging flag set on p also applies
     * to the instance returned here; it is built from the application context rather than any
     * view's context.
     */
    public static Picasso getInstance() {
        Picasso p = Picasso.with(FoodApplication.getContext());
        p.setLoggingEnabled(true);
        return Picasso.with(FoodApplication.getContext());
    }

    public static void loadingAvatar(ImageView imageView, String url) {
        loadingImage(imageView, url,
                R.drawable.img_default_avatar,
                R.drawable.img_default_avatar);
    }

    public static void loadingAvatarDefault(ImageView imageView) {
        // The empty URL sends this down the no-source branch of loadingImage, so the default
        // drawable is always shown and no network load is made.
        loadingImage(imageView, "",
                R.drawable.ic_analyse_default,
                R.drawable.ic_analyse_default);
    }

    public static void loadingTopicHead(ImageView imageView, String url) {
        loadingImage(imageView, url,
                R.drawable.img_default_topic_banner,
                R.drawable.img_default_topic_banner);
    }

    public static void loadingRecipe(ImageView imageView, String url) {
        loadingImage(imageView, url,
                R.drawable.img_default_topic_banner,
                R.drawable.img_default_topic_banner);
    }

    public static void loadingBanner(ImageView imageView, String url) {
        loadingImage(imageView, url,
                R.drawable.img_default_topic_banner,
                R.drawable.img_default_topic_banner);
    }

    public static void loadingImageWithCallback(ImageView imageView,
                                                String url, Callback callback) {
        // Both the view and the callback must be non-null; otherwise nothing is loaded and the
        // callback is never invoked.
        if (imageView == null || null == callback)
            return;
        // With no URL the banner drawable itself is the loaded image, so the callback still hears
        // about that resource load.
        if (TextUtils.isEmpty(url)) {
            getInstance().load(R.drawable.img_default_topic_banner)
                    .into(imageView, callback);
        } else {
            getInstance().load(url)
                    .placeholder(R.drawable.img_default_topic_banner)
                    .error(R.drawable.img_default_topic_banner)
                    .into(imageView,
                            callback);
        }
    }

    public static void loadingFoodIcon(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            loadingImage(imageView, url,
                    R.drawable.img_default_food_thumbnail,
                    R.drawable.img_error_food_thumbnail);
        } else {
            // Any value starting with http, including https, is fetched as a URL; anything else is
            // treated as a local file path and wrapped in a file Uri so Picasso reads it from
            // disk.
            if (url.startsWith("http")) {
                loadingImage(imageView, url,
                        R.drawable.img_default_food_thumbnail,
                        R.drawable.img_error_food_thumbnail);
            } else {
                loadingImage(imageView, Uri.fromFile(new File(url)),
                        R.drawable.img_default_food_thumbnail,
                        R.drawable.img_error_food_thumbnail);
            }
        }
    }

    /**
     * Same URL-or-path split as loadingFoodIcon, with one photo drawable used as default,
     * placeholder and error image.
     */
    public static void loadingPhoto(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            loadingImage(imageView, url,
                    R.drawable.img_photo_default,
                    R.drawable.img_photo_default);
        } else {
            if (url.startsWith("http")) {
                loadingImage(imageView, url,
                        R.drawable.img_photo_default,
                        R.drawable.img_photo_default);
            } else {
                loadingImage(imageView, Uri.fromFile(new File(url)),
                        R.drawable.img_photo_default,
                        R.drawable.img_photo_default);
            }
        }
    }

    public static void loadingCategoryIcon(ImageView imageView, String url) {
        loadingImage(imageView, url,
                R.drawable.img_default_food_category,
                R.drawable.img_default_food_category);
    }

    public static void loadingCompare(ImageView imageView, String url) {
        loadingImage(imageView, url,
                R.drawable.img_default_compared_food,
                R.drawable.img_default_compared_food);
    }

    /**
     * load image
     */
    public static void loadingImage(ImageView imageView, String url,
                                    int default_icon,
                                    int error_icon) {
        // A zero drawable id counts as invalid input, so the call is a no-op rather than a request
        // without a placeholder.
        if (imageView == null || default_icon == 0 || error_icon == 0) {
            return;
        }
        // An empty or null URL loads the default drawable as the image itself, with no placeholder
        // or error stage.
        if (TextUtils.isEmpty(url)) {
            getInstance().load(default_icon)
                    .into(imageView);
        } else {
            getInstance().load(url).placeholder(default_icon).error(error_icon)
                    .into(imageView);
        }
    }


    /**
     * Takes a Uri already built by the caller, as loadingFoodIcon and loadingPhoto do for local
     * file paths.
     */
    public static void loadingImage(ImageView imageView, Uri url, int default_icon,
                                    int error_icon) {
        if (imageView == null || default_icon == 0 || error_icon == 0) {
            return;
        }
        // A null Uri behaves like the empty-URL case of the String overload.
        if (url == null) {
            getInstance().load(default_icon)
                    .into(imageView);
        } else {
            getInstance().load(url).placeholder(default_icon).error(error_icon).into(imageView);
        }
    }

    public static void loadingImage(ImageView imageView, String url,
                                    int defualt_icon) {
        loadingImage(imageView, url, defualt_icon, defualt_icon);
    }

    public static void loadingImage(ImageView imageView, int resId,
                                    int default_icon,
                                    int error_icon) {
        if (imageView == null || default_icon == 0 || error_icon == 0) {
            return;
        }
        getInstance().load(resId).placeholder(default_icon).error(error_icon)
                .into(imageView);
    }

    /**
     * Unlike the other overloads, this one passes the view and URL to Picasso unchecked and sets
     * no placeholder or error drawable.
     */
    public static void loadingImage(ImageView imageView, String url) {
        getInstance().load(url).into(imageView);
    }

    public static void loadingImage(ImageView imageView, int resId,
                                    int defualt_icon) {
        loadingImage(imageView, resId, defualt_icon, defualt_icon);
    }

    /**
     * Icons are scaled down to at most 180 pixels on the longer edge, while upload images (isIcon
     * false) allow 480.
     */
    public static void loadingUploadIcon(ImageView imageView, String url) {
        loadingImageUpload(imageView, url,
                R.drawable.img_default_food_thumbnail,
                R.drawable.img_error_food_thumbnail, true);
    }

    public static void loadingUploadImage(ImageView imageView, String url) {
        loadingImageUpload(imageView, url,
                R.drawable.img_default_uploaded,
                R.drawable.img_default_uploaded, false);
    }

    public static void loadingImageUpload(ImageView imageView, String url, int default_icon,
                                          int error_icon, boolean isIcon) {
        // url must be non-null because startsWith runs before any empty check; remote URLs
        // continue with width and height 0, which the six-argument overload treats as no resize.
        if (url.startsWith("http")) {
            loadingImageUpload(imageView, url, default_icon,
                    error_icon, 0, 0);
        } else {
            int width, height;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the size fields are filled; no pixel memory is allocated. A file that can't be
            // decoded leaves outWidth and outHeight at -1, so the halving loop is skipped and the
            // request below is made without a resize.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            height = options.outHeight;
            width = options.outWidth;
            // Halving keeps the aspect ratio up to integer rounding: a 2000x1500 photo becomes
            // 1000x750, 500x375, then 250x187 for the 480 limit, and one more step gives 125x93
            // for the 180 icon limit.
            int maxEdge = isIcon ? 180 : 480;
            while (Math.max(width, height) > maxEdge) {
                width /= 2;
                height /= 2;
            }
            loadingImageUpload(imageView, url,
                    default_icon,
                    error_icon, width, height);
        }
    }

    /**
     * Takes explicit target dimensions; callers pass the halved size, or 0 when no resize is
     * wanted.
     */
    public static void loadingImageUpload(ImageView imageView, String url, int default_icon,
                                          int error_icon, int width, int height) {
        if (imageView == null || default_icon == 0 || error_icon == 0) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            getInstance().load(default_icon)
                    .into(imageView);
        } else {
            try {
                if (url.startsWith("http")) {
                    getInstance().load(url).placeholder(default_icon)
                            .error(error_icon).into(imageView);
                } else {
                    Uri uri = Uri.fromFile(new File(url));
                    RequestCreator request = getInstance().load(uri);
                    // Resize happens only when neither side is negative and at least one is
                    // positive, so the 0x0 from remote URLs and the -1x-1 from an undecodable file
                    // both load at full size.
                    if (width >= 0 && height >= 0 && (width > 0 || height > 0)) {
                        request = request.resize(width, height);
                    }
                    request.placeholder(default_icon)
                            .error(error_icon).into(imageView);
                }
            } catch (Exception e) {
                // Any exception raised while building the request is printed, and the view keeps
                // its current content.
                e.printStackTrace();
            }
        }
    }


    public static void loadingImageUploadWithoutResize(ImageView imageView, String url) {
        if (imageView == null)
            return;
        if (TextUtils.isEmpty(url)) {
            getInstance().load(R.drawable.img_default_uploaded)
                    .into(imageView);
        } else {
            try {
                File file = new File(url);
                // Loads the file at its stored size, without the bounds pass or resize that
                // loadingImageUpload applies.
                getInstance().load(file)
                        .placeholder(R.drawable.img_default_uploaded)
                        .error(R.drawable.img_default_uploaded).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static boolean clearImageDiskCache(Context context) {
        // Both cache methods build the same path under the app cache directory and only act when
        // it exists and is a directory.
        File catalog = new File(context.getApplicationContext().
                getCacheDir(), "picasso-cache");
        if (catalog.exists() && catalog.isDirectory()) {
            // Returns the result of FileUtils.deleteDir; a missing folder reports false.
            return FileUtils.deleteDir(catalog);
        }
        return false;
    }


    public static long getImageDiskCacheSize(Context context) {
        File catalog = new File(context.getApplicationContext().
                getCacheDir(), "picasso-cache");
        // 0 is returned when the folder is absent.
        long size = 0;
        if (catalog.exists() && catalog.isDirectory()) {
            size = FileUtils.getFolderSize(catalog);
        }
        return size;
    }
}
