/*
 * Reads the latest CueToneBean row. When none exists or the query throws, it falls back to an
 * unsaved all-false bean. Reset clears all six flags on that latest row and saves it.
 */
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
        CueToneBean cueTone;
        try {
            cueTone = DataSupport.findLast(CueToneBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            cueTone = null;
        }
        // This fallback is not saved, so its flags persist only if the caller saves it.
        if (cueTone == null) {
            cueTone = new CueToneBean(false, false, false, false, false, false);
        }
        return cueTone;
    }

    /**
     * 重置提示音
     */
    public static void resetCueTone() {
        CueToneBean cueTone;
        try {
            cueTone = DataSupport.findLast(CueToneBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            cueTone = null;
        }
        // With no stored row, reset does nothing and creates no row.
        if (cueTone != null) {
            cueTone.setPlayedSplash(false);
            cueTone.setPlayedNoNet(false);
            cueTone.setPlayedError(false);
            cueTone.setPlayedSleepNight(false);
            cueTone.setPlayedSleepDay(false);
            cueTone.setPlayedWatchTime(false);
            cueTone.save();
        }
    }
}
