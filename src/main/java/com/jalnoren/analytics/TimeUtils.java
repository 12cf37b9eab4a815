/*
 * Returns the current Unix time in whole seconds, dropping the milliseconds.
 */
package com.jalnoren.analytics;

class TimeUtils {
    /**
     * 获取当前的时间戳（秒）
     */
    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000l;
    }
}
