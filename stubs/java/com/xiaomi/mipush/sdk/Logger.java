/*
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.Logger, which no public registry serves.
 * Keeps the app's logger; the stand-in SDK writes its own log lines through it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
