/*
 * Gate for the ad module's error logging. e passes a message to Log.e only while the static switch
 * is on.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.util.Log;

/**
 * 广告模块的日志，BbAd.Builder.setLog 开关
 */
public class L {
    /**
     * Static and shared by every caller in the process; false until openAll is called.
     */
    private static boolean enabled = false;

    public static void openAll() {
        enabled = true;
    }

    public static void closeAll() {
        enabled = false;
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
