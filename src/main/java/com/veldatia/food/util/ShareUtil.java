/*
 * Opens a ShareSDK OnekeyShare dialog for one item. The caller's title, text, link and image URL
 * fill the dialog, and the app name serves as both notification text and site name. The one
 * shareUrl is used as the title link, the content URL and the site URL.
 */
package com.veldatia.food.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.veldatia.food.R;

public class ShareUtil {

    public static void showShareDialog(Context context, String shareTitle, String shareText, String shareUrl, String imageUrl) {
        // TextUtils.isEmpty is also true for null, so a null URL reaches OnekeyShare as an empty
        // string instead of null.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "";
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "";
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(true);
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.ic_launcher,
                context.getString(R.string.app_name));
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText(shareText);
        oks.setUrl(shareUrl);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.setImageUrl(imageUrl);
        oks.show(context);
    }
}
