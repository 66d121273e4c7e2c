/*
 * Decodes a barcode or QR code from the picture at a Uri. asyncDecodeWithBitmap loads a
 * scaled-down bitmap on a new background thread through ImageUtils.decodeUri, runs decode, and
 * posts the text to the main looper. decode turns the pixels into a ZXing luminance source and
 * runs MultiFormatReader twice with different binarizers before reporting null.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a barcode or QR code from a picture.
 */
public class ZxingDecodeUtils {

    /** Pictures are scaled down to this longest side before decoding. */
    private static final int MAX_SIZE = 1024;

    public interface DecodeCallback {
        /**
         * Runs on the main thread; result is null when no code was found.
         */
        void callback(String result);
    }

    public static void asyncDecodeWithBitmap(Context context, final Uri uri, final DecodeCallback callback) {
        // The application context lets the background thread hold no reference to an Activity.
        final Context appContext = context.getApplicationContext();
        // The Handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = ImageUtils.decodeUri(appContext, uri, MAX_SIZE);
                // A null bitmap skips decoding and is reported as null, the same as a picture with
                // no code.
                final String result = bitmap == null ? null : decode(bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result);
                    }
                });
            }
        }.start();
    }

    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel: a 1024×768 picture needs 786,432 ints, about 3 MB. Scaling to
        // MAX_SIZE first bounds this array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time looking for a code; CHARACTER_SET names the encoding for
        // text bytes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState keeps the hints set above, whereas decode(BinaryBitmap) would reset
            // them.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            try {
                // Second pass with GlobalHistogramBinarizer, which uses one global threshold
                // instead of HybridBinarizer's local ones and can succeed where the first pass
                // found nothing.
                Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                return result.getText();
            } catch (NotFoundException e1) {
                return null;
            }
        }
    }
}
