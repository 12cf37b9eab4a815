/*
 * A LitePal-persisted row of six flags. Each records whether a cue tone has already played:
 * splash, no network, error, daytime sleep, night sleep and long video watching. CueToneStore
 * reads the most recently stored row. It treats a missing row as all false, and its reset clears
 * every flag and saves.
 */
package com.ralbetec.jalnoren.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * 功能：提示音信息
 */
public class CueToneBean extends DataSupport {
    /**
     * 是否已播放启动提示音
     */
    private boolean isPlayedSplash;

    /**
     * 是否已播放无网络提示音
     */
    private boolean isPlayedNoNet;

    /**
     * 是否已播放错误提示音
     */
    private boolean isPlayedError;

    /**
     * 是否已播放日间睡觉提示音
     */
    private boolean isPlayedSleepDay;

    /**
     * 是否已播放夜间睡觉提示音
     */
    private boolean isPlayedSleepNight;

    /**
     * 是否已播放看视频时间长提示音
     */
    private boolean isPlayedWatchTime;

    /**
     * The arguments follow the field order. CueToneStore passes all false to build its default
     * when no row is stored.
     */
    public CueToneBean(boolean isPlayedSplash, boolean isPlayedNoNet, boolean isPlayedError, boolean isPlayedSleepDay
            , boolean isPlayedSleepNight, boolean isPlayedWatchTime) {
        this.isPlayedSplash = isPlayedSplash;
        this.isPlayedNoNet = isPlayedNoNet;
        this.isPlayedError = isPlayedError;
        this.isPlayedSleepDay = isPlayedSleepDay;
        this.isPlayedSleepNight = isPlayedSleepNight;
        this.isPlayedWatchTime = isPlayedWatchTime;
    }

    public boolean isPlayedSplash() {
        return isPlayedSplash;
    }

    /**
     * This and the other setters change only the in-memory object. The row is written only when
     * save(), inherited from DataSupport, is called, as resetCueTone does.
     */
    public void setPlayedSplash(boolean playedSplash) {
        isPlayedSplash = playedSplash;
    }

    public boolean isPlayedNoNet() {
        return isPlayedNoNet;
    }

    public void setPlayedNoNet(boolean playedNoNet) {
        isPlayedNoNet = playedNoNet;
    }

    public boolean isPlayedError() {
        return isPlayedError;
    }

    public void setPlayedError(boolean playedError) {
        isPlayedError = playedError;
    }

    public boolean isPlayedSleepDay() {
        return isPlayedSleepDay;
    }

    public void setPlayedSleepDay(boolean playedSleepDay) {
        isPlayedSleepDay = playedSleepDay;
    }

    public boolean isPlayedSleepNight() {
        return isPlayedSleepNight;
    }

    public void setPlayedSleepNight(boolean playedSleepNight) {
        isPlayedSleepNight = playedSleepNight;
    }

    public boolean isPlayedWatchTime() {
        return isPlayedWatchTime;
    }

    public void setPlayedWatchTime(boolean playedWatchTime) {
        isPlayedWatchTime = playedWatchTime;
    }
}
