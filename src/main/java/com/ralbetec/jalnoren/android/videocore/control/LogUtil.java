/*
 * Static logging helper for this package: log writes each message to the Android log at info level
 * under the given tag, and enableAll and disableAll set all four level flags together.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.util.Log;

class LogUtil {

    private static boolean infoEnabled = true;
    private static boolean debugEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean errorEnabled = true;

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void enableAll() {
        infoEnabled = true;
        debugEnabled = true;
        warnEnabled = true;
        errorEnabled = true;
    }

    public static void disableAll() {
        infoEnabled = false;
        debugEnabled = false;
        warnEnabled = false;
        errorEnabled = false;
    }
}
