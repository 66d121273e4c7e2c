// Stand-in for ShareSDK's OnekeyShare share sheet (the share service is not rebuilt). show() shares
// to the platform set with setPlatform(), or else lets the user pick one from a list. Nothing is
// sent anywhere: the share content is built (and handed to the customize callback), and the share
// is reported done to the callback on the main thread.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final int ACTION_SHARE = 9;
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME};
    private static final String[] PLATFORM_LABELS = {"微信好友", "微信朋友圈", "新浪微博", "QQ", "QQ空间"};

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /** The stand-in sheet has one look. */
    public void setTheme(OnekeyShareTheme theme) {
    }

    /** The stand-in never opens an edit page, so every share is silent. */
    public void setSilent(boolean silent) {
    }

    /** The stand-in signs in to no platform. */
    public void disableSSOWhenAuthorize() {
    }

    /** The stand-in posts no notification. */
    public void setNotification(int icon, String title) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Only the platforms that show a title link use it; none is contacted here. */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Only the platforms that show the source use it; none is contacted here. */
    public void setSite(String site) {
    }

    /** Only the platforms that show the source use it; none is contacted here. */
    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        if (platform != null) {
            share(ShareSDK.getPlatform(platform));
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(ShareSDK.getPlatform(PLATFORMS[which]));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(final Platform target) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        params.setImagePath(imagePath);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        final PlatformActionListener l = callback;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(target, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
