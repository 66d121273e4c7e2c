// Stand-in for ShareSDK's QZone platform (the share and social sign-in service is not rebuilt).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String standInUserName() {
        return "QQ用户";
    }
}
