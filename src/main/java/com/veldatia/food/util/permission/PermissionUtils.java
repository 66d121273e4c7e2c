package com.veldatia.food.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request returns true when the permissions are already granted, so the caller goes on at
 * once; otherwise it asks for the missing ones and returns false, and the user taps again after
 * granting.
 */
public class PermissionUtils {

    public static final int REQUEST_CAMERA       = 101;
    public static final int REQUEST_STORAGE      = 102;
    public static final int REQUEST_PHOTO_PICKER = 103;

    public static boolean requestCameraPermission(Activity activity) {
        return request(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean requestStoragePermission(Activity activity) {
        return request(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Taking a photo and saving it: camera and storage.
     */
    public static boolean requestPhotoPickerPermission(Activity activity) {
        return request(activity, REQUEST_PHOTO_PICKER, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean request(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
