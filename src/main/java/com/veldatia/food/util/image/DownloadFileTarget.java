package com.veldatia.food.util.image;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * The end of a download-only request: the file is taken from the wrapping ProgressTarget, so
 * nothing is done here.
 */
public class DownloadFileTarget extends SimpleTarget<File> {

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
    }
}
