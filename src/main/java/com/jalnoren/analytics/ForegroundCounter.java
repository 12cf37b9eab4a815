/*
 * Static counter raised by Analytics.start and lowered by stop; isForeground is true while it is
 * above zero.
 */
package com.jalnoren.analytics;

import android.content.Context;

class ForegroundCounter {
    private static int activeCount = 0;

    public static boolean isForeground(Context context) {
        return activeCount > 0;
    }

    public static void increment() {
        activeCount++;
    }

    public static void decrement() {
        activeCount--;
    }
}
