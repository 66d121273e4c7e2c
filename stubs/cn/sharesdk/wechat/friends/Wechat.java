// Stand-in for ShareSDK's WeChat (chat) platform (the share and social sign-in service is not rebuilt).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String standInUserName() {
        return "微信用户";
    }
}
