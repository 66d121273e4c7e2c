/*
 * Both values are set by the constructor. The fields are public and have no setters.
 */
package com.veldatia.food.model;

/**
 * 分享完成：shareTag 是发起分享的页面，sharePlatform 是分享到的平台
 */
public class CommonShareEvent {

    public String shareTag;
    public String sharePlatform;

    public CommonShareEvent(String shareTag, String sharePlatform) {
        this.shareTag = shareTag;
        this.sharePlatform = sharePlatform;
    }
}
