/*
 * Gathers a fresh DeviceInfo snapshot for each upload: the composite device id, brand and model, a
 * screen-size class, OS release, resolution and locale. It is a lazily created singleton, and init
 * must run before collect because every lookup goes through the stored Context. The app key and
 * channel passed to init are stored, but collect reads neither.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

/**
 * DeviceInfoCollector
 * 收集设备信息
 */
class DeviceInfoCollector {

    private Context context;
    private String appKey;
    private String channel;

    private DeviceInfoCollector() {
    }

    private static class DeviceInfoCollectorHolder {
        private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();
    }

    /**
     * The holder idiom creates the single instance the first time this is called.
     */
    public static synchronized DeviceInfoCollector getInstance() {
        return DeviceInfoCollectorHolder.INSTANCE;
    }

    /**
     * Must be called before collect; with a null context, collect throws once it reaches the
     * screen lookups.
     */
    public void init(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
    }

    /**
     * 收集设备信息
     */
    public DeviceInfo collect() {
        // Each call builds a new object and rereads every value, so a changed locale or
        // orientation shows up in the next upload.
        DeviceInfo deviceInfo = new DeviceInfo();
        // 设备id
        String did = DeviceIdentity.getDeviceIdentity(context);
        // 品牌机型
        String brandModel = android.os.Build.BRAND + "_" + android.os.Build.MODEL;
        // 设备类型
        String deviceType = getDeviceType();
        // 设备操作系统
        String deviceVersionType = AppConstants.deviceType;
        // 操作系统版本信息
        String osVersion = android.os.Build.VERSION.RELEASE;
        // 设备分辨率
        String resolution = getScreenSize();
        // 设备支持语言
        String language = getLanguageTag();
        // The device id already contains brand and model, so that pair appears both inside did and
        // as its own field.
        deviceInfo.setDeviceId(did);
        deviceInfo.setBrandModel(brandModel);
        deviceInfo.setDeviceType(deviceType);
        deviceInfo.setDeviceVersionType(deviceVersionType);
        deviceInfo.setOsVersion(osVersion);
        deviceInfo.setResolution(resolution);
        deviceInfo.setLanguage(language);
        return deviceInfo;
    }

    private String getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width and height are swapped when needed so the larger comes first, making the string
        // the same in portrait and landscape: 1080 by 2340 gives 2340x1080.
        if (dm.widthPixels < dm.heightPixels) {
            width = dm.heightPixels;
            height = dm.widthPixels;
        }
        return width + "x" + height;
    }

    private String getLanguageTag() {
        // Uses the default locale at call time; an empty country gives a trailing hyphen, as in
        // "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * 判断是否平板电脑：屏幕尺寸为 large 及以上返回 true，否则 false
     */
    private boolean isLargeScreen() {
        // The mask keeps only the size bits of screenLayout and drops the other layout flags.
        int screenLayout =
                context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return false;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return true;
        }
        // A size value outside the five listed constants is treated as large.
        return true;
    }

    /**
     * Returns "2" for large or xlarge screens and "1" otherwise, as a string because it goes
     * straight into the payload.
     */
    private String getDeviceType() {
        if (isLargeScreen()) {
            return "2";
        }
        return "1";

    }
}
