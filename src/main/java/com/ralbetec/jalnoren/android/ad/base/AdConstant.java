/*
 * Groups fixed values into nested holder classes: string position keys, an analysis key, integer
 * codes for ad place, style, platform and link-handling type, and one format pattern. None of it
 * holds state, and every member is a compile-time constant.
 */
package com.ralbetec.jalnoren.android.ad.base;

public class AdConstant {
    /**
     * Position keys are plain string tags, and the two interstitial keys have values unlike their
     * constant names, so compare against the constants, not the names.
     */
    public static final class POSITION {
        public static final String BANNER1 = "banner1";
        public static final String BANNER2 = "banner2";
        public static final String BANNER3 = "banner3";
        public static final String INTERSTITIAL1 = "corner1";
        public static final String INTERSTITIAL2 = "corner2";
    }

    public static final class ANALYSE {
        public static final String SKIP = "skip";
    }

    /**
     * PLACE starts at 0 while STYLE starts at 1, so the same kind of ad has different numbers in
     * each; for example, a splash ad is 1 here and 2 in STYLE.
     */
    public static final class PLACE {
        public static final int NATIVE = 0;//原生广告
        public static final int SPLASH = 1;//开屏广告
        public static final int BANNER = 2;//Banner广告
        public static final int INTERSTITIAL = 3;//插屏广告
    }

    public static final class STYLE {
        public static final int NATIVE = 1;// 信息流广告
        public static final int SPLASH = 2;//开屏广告
        public static final int BANNER = 3;//Banner广告
        public static final int NATIVE_SPLASH = 4;//开屏原生广告
        public static final int NATIVE_INTERSTITIAL = 5;//插屏原生广告
        public static final int NATIVE_EXPRESS = 6;//信息流模版广告
    }

    public static final class PLATFORM {
        public static final int OWN = 0;//自有
        public static final int GDT = 1;//腾讯广点通
        public static final int BAIDU = 2;//百度
        public static final int PEAR = 3;//梨视频
        public static final int TT = 4;//头条穿山甲
        public static final int XM = 5;
    }

    public static final class TYPE {
        public static final int INNER_WEB_VIEW = 0;//应用内加载网页
        public static final int OUTER_WEB_VIEW = 1;//外部浏览器加载网页
        public static final int APK = 2;//apk 安装包
        public static final int SHOW = 3;//展示类型
        public static final int NULL = 4;//不跳转
    }

    /**
     * String.format pattern with one integer argument that yields just the number, e.g. 5 becomes
     * "5".
     */
    public static final String SKIP_TEXT = "%d";
}
