package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads pictures off the main thread (scaled down to what is shown) and saves views as pictures.
 */
public class ImageUtils {

    /** Longest side of a filter preview. */
    private static final int SMALL_SIZE = 200;

    public interface LoadImageCallback {
        /**
         * Runs on the main thread; the bitmap is null when the picture can't be read.
         */
        void callback(Bitmap bitmap);
    }

    /**
     * Loads a picture no larger than the screen.
     */
    public static void asyncLoadImage(Context context, Uri uri, LoadImageCallback callback) {
        int screen = Math.max(ViewUtils.getScreenWidth(context), ViewUtils.getScreenHeight(context));
        asyncLoad(context, uri, screen, callback);
    }

    /**
     * Loads a small copy of a picture, for previews.
     */
    public static void asyncLoadSmallImage(Context context, Uri uri, LoadImageCallback callback) {
        asyncLoad(context, uri, SMALL_SIZE, callback);
    }

    private static void asyncLoad(Context context, final Uri uri, final int maxSize,
                                  final LoadImageCallback callback) {
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeUri(appContext, uri, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(bitmap);
                    }
                });
            }
        }.start();
    }

    /**
     * Decodes a picture so that its longer side is at most maxSize; null when it can't be read.
     */
    static Bitmap decodeUri(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int longer = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longer / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer <= maxSize) {
                return bitmap;
            }
            float scale = (float) maxSize / longer;
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws a laid-out view into a bitmap of its size.
     */
    public static Bitmap getBitmapByView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG at path and returns path.
     */
    public static String saveToFile(String path, Bitmap bitmap) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }
}
