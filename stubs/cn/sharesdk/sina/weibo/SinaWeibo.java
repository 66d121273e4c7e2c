// Stand-in for ShareSDK's Sina Weibo platform (the share and social sign-in service is not rebuilt).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String standInUserName() {
        return "微博用户";
    }
}
