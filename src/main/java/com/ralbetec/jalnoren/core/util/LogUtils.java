/*
 * Logging stays off until init is called; after that, debug, info and log forward to
 * android.util.Log.
 */
package com.ralbetec.jalnoren.core.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static boolean enabled;

    public static void init() {
        enabled = true;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf prints a null message as "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
