package com.veldatia.food.util;

import com.veldatia.uploader.QiniuConfig;

public class QiniuUtil {

    /**
     * The storage space of the food photo cards.
     */
    public static QiniuConfig.Prefix getFoodUploadPrefix() {
        return QiniuConfig.Prefix.food;
    }
}
