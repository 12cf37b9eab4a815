package com.ralbetec.jalnoren.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * 功能：提示音信息存储
 */
public class CueToneStore {
    /**
     * 获取提示音
     */
    public static CueToneBean getCueTone() {
        CueToneBean appVersion;
        try {
            appVersion = DataSupport.findLast(CueToneBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = null;
        }
        if (appVersion == null) {
            appVersion = new CueToneBean(false, false, false, false, false, false);
        }
        return appVersion;
    }

    /**
     * 重置提示音
     */
    public static void resetCueTone() {
        CueToneBean appVersion;
        try {
            appVersion = DataSupport.findLast(CueToneBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = null;
        }
        if (appVersion != null) {
            appVersion.setPlayedSplash(false);
            appVersion.setPlayedNoNet(false);
            appVersion.setPlayedError(false);
            appVersion.setPlayedSleepNight(false);
            appVersion.setPlayedSleepDay(false);
            appVersion.setPlayedWatchTime(false);
            appVersion.save();
        }
    }
}
