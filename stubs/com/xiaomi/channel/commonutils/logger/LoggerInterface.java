// Stand-in for the Xiaomi push SDK's logger interface (the push service is not rebuilt).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
