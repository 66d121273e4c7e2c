package com.veldatia.food.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.veldatia.food.FoodApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Deletes a folder and everything in it (or a single file).
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * The bytes of all files in a folder and its sub-folders.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.length();
        }
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * True when the file starts with a GIF header ("GIF87a" or "GIF89a").
     */
    public static boolean isGIF(File file) {
        byte[] header = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(header) < header.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String text = new String(header);
        return text.equals("GIF87a") || text.equals("GIF89a");
    }

    /**
     * The app's picture folder (created when missing); the file provider shares files from it.
     */
    public static File getImagesDir() {
        Context context = FoodApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new file path in the picture folder for a photo about to be saved.
     */
    public static String getPhotoSavedPath() {
        return new File(getImagesDir(), "photo_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Saves the bitmap as a JPEG in the picture folder.
     */
    public static File saveCameraImage(Bitmap bitmap) throws IOException {
        File file = new File(getImagesDir(), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Copies the picture into the system gallery and tells the media scanner about it. Does
     * nothing without a file.
     */
    public static void insertToGalleryAndNotify(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                    file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
