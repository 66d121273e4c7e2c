// Stand-in for multi-image-selector's FileProviderUtils (me.nereo.multi_image_selector.utils, not
// served): a content URI for a file through the app's FileProvider.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtils {

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.veldatia.food.fileprovider", file);
    }
}
