// Stand-in for ShareSDK's WeChat Favorites platform (the share and social sign-in service is not rebuilt).
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {

    public static final String NAME = "WechatFavorite";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String standInUserName() {
        return "微信用户";
    }
}
