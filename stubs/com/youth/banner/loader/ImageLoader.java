// Stand-in for the image loader hook of the youth Banner library (com.youth.banner, not served):
// the Banner asks it for each page's view and has it show that page's image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
