// Stand-in for ShareSDK's WeChat Moments platform (the share and social sign-in service is not rebuilt).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String standInUserName() {
        return "微信用户";
    }
}
