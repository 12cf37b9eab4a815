/*
 * Holds a platform-version check for system bar tinting and a routine that empties the app cache
 * directory.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.os.Build;

/**
 * 缓存清理，以及导航栏着色的机型判断
 */
public class CacheCleaner {

    /**
     * 系统栏不可着色的ROM（Lollipop以下）
     */
    public static boolean isSpecialRom() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 清除应用缓存目录
     */
    public static void clean(Context context) {
        FileUtils.deleteDir(context.getCacheDir());
        // deleteDir removes the cache directory itself, so it is recreated here for later writers.
        context.getCacheDir().mkdirs();
    }
}
