/*
 * Stand-in for the Xiaomi push SDK's logger interface (com.xiaomi.channel.commonutils.logger.LoggerInterface),
 * which no public registry serves. Only the members the app implements.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void log(String content, Throwable t);

    void log(String content);
}
