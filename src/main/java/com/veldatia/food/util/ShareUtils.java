/*
 * Opens the ShareSDK share flow for one named platform with a local image and platform-specific
 * text, and reports the outcome to the given listener. A null platform does nothing.
 */
package com.veldatia.food.util;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.veldatia.food.ui.share.ShareText;

public class ShareUtils {
    public static void showShare(Context context,
                                 String platform,
                                 String saveImagePath,
                                 ShareText shareText,
                                 PlatformActionListener Listener) {
        if (platform == null) {
            return;
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Text is set only for WeChat Favorites and Weibo, and shareText is read only in those
        // cases; other platforms share just the image.
        if (platform.equals(WechatFavorite.NAME)) {
            oks.setText(shareText.getWechartShareText());
        } else if (platform.equals(SinaWeibo.NAME)) {
            oks.setText(shareText.getWeiboShareText());
        }
        oks.setImagePath(saveImagePath);
        oks.setCallback(Listener);
        // 启动分享GUI
        oks.show(context);
    }
}
