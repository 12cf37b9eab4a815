/*
 * Debounces clicks using one timestamp shared by all callers.
 */
package com.ralbetec.jalnoren.core.util;

import android.os.SystemClock;

public class DownloadUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 是否为快速重复点击
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        // The timestamp is updated on every call, including fast ones. Calls at 1000 and 1300 ms
        // make the second one fast (300 < 500); a call at 1900 ms is not fast (600).
        lastClickTime = now;
        return fast;
    }
}
