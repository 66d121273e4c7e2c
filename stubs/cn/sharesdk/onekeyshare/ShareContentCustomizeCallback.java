// Stand-in for ShareSDK OnekeyShare's per-platform content hook (the share service is not rebuilt).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams params);
}
