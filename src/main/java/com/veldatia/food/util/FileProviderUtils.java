package com.veldatia.food.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtils {

    /** Must match the provider declared in the manifest. */
    public static final String AUTHORITY = "com.veldatia.food.fileprovider";

    /**
     * A content:// Uri for a file under one of the provider's paths.
     */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
