// Stand-in for ShareSDK's QQ platform (the share and social sign-in service is not rebuilt).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String standInUserName() {
        return "QQ用户";
    }
}
