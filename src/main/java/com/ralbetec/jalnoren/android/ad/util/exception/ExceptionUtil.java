/*
 * Each method always throws an IllegalArgumentException with a fixed message naming the missing
 * argument, so none of them returns normally.
 */
package com.ralbetec.jalnoren.android.ad.util.exception;

/**
 * 广告参数缺失时抛出的异常
 */
public class ExceptionUtil {

    public static void throwAdManagerBeanListNull() {
        throw new IllegalArgumentException("AdManagerBean list is null or empty");
    }

    public static void throwAdNativeBeanNull() {
        throw new IllegalArgumentException("AdNativeBean is null");
    }

    public static void throwAdContainerViewNull() {
        throw new IllegalArgumentException("ad container view is null");
    }

    public static void throwAdSplashBeanNull() {
        throw new IllegalArgumentException("AdSplashBean is null");
    }

    public static void throwAdBannerBeanNull() {
        throw new IllegalArgumentException("AdBannerBean is null");
    }
}
