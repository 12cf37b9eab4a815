/*
 * Holds one row of parent-center settings that LitePal persists as a table, with a plain getter
 * and setter per field. VideoSettingManager.loadFromVideoSetting reads the newest row through
 * VideoSettingLoader and copies every field into its key-value store. The bean is therefore the
 * saved copy, and the store is what the rest of the manager reads. Fields the constructor does not
 * take keep Java defaults until their setters run.
 */
package com.ralbetec.jalnoren.core.service.setting;

import org.litepal.crud.DataSupport;

/**
 * 家长中心设置实体类
 */
public class VideoSettingBean extends DataSupport {
    /**
     * As a DataSupport subclass, each non-static field here is stored as a column named after the
     * field, so renaming a field changes the table schema.
     */
    private boolean canCache;
    private boolean canCacheForSDAvailSize;
    private boolean canSleepOnSingleUnLock;
    /**
     * Night and day sleep windows are each a flag plus two time strings; the manager's defaults
     * write them in the form "13:00".
     */
    private boolean canSleepNight;
    private String sleepNightSleepTime;
    private String sleepNightRiseTime;
    private boolean canSleepDay;
    private String sleepDaySleepTime;
    private String sleepDayRiseTime;
    /**
     * watchTime is the limit and watchTimer the amount watched so far.
     * VideoSettingManager.resetDailyWatch zeroes the timer only while it is below the limit, so
     * both fields must use the same unit. The manager's default limit is 1000 * 30 * 60 =
     * 1,800,000.
     */
    private int watchTime;
    private int watchTimer;
    private boolean can4G;
    private boolean can4GForPlay;
    private boolean can4GForDownload;
    private boolean canSDFirst;
    /**
     * Copied to the manager key playTotalTimeOnAd, not to a key of the same name.
     */
    private int playTotalTime;

    /**
     * Takes 13 of the 16 fields. canCacheForSDAvailSize, can4GForPlay and can4GForDownload are not
     * parameters, so they stay false on a new bean unless their setters are called before saving.
     */
    public VideoSettingBean(boolean canCache, boolean canSleepOnSingleUnLock, boolean canSleepNight, String sleepNightSleepTime, String sleepNightRiseTime, boolean canSleepDay, String sleepDaySleepTime, String sleepDayRiseTime, int watchTime, int watchTimer, boolean can4G, boolean canSDFirst, int playTotalTime) {
        this.canCache = canCache;
        this.canSleepOnSingleUnLock = canSleepOnSingleUnLock;
        this.canSleepNight = canSleepNight;
        this.sleepNightSleepTime = sleepNightSleepTime;
        this.sleepNightRiseTime = sleepNightRiseTime;
        this.canSleepDay = canSleepDay;
        this.sleepDaySleepTime = sleepDaySleepTime;
        this.sleepDayRiseTime = sleepDayRiseTime;
        this.watchTime = watchTime;
        this.watchTimer = watchTimer;
        this.can4G = can4G;
        this.canSDFirst = canSDFirst;
        this.playTotalTime = playTotalTime;
    }


    public boolean isCanCache() {
        return canCache;
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    /**
     * The manager stores this value under the key isCanCacheOnSDAvailSize, so the bean name and
     * the store name differ.
     */
    public boolean isCanCacheForSDAvailSize() {
        return canCacheForSDAvailSize;
    }

    public void setCanCacheForSDAvailSize(boolean canCacheForSDAvailSize) {
        this.canCacheForSDAvailSize = canCacheForSDAvailSize;
    }

    public boolean isCanSleepOnSingleUnLock() {
        return canSleepOnSingleUnLock;
    }

    public void setCanSleepOnSingleUnLock(boolean canSleepOnSingleUnLock) {
        this.canSleepOnSingleUnLock = canSleepOnSingleUnLock;
    }

    public boolean isCanSleepNight() {
        return canSleepNight;
    }

    public void setCanSleepNight(boolean canSleepNight) {
        this.canSleepNight = canSleepNight;
    }

    public String getSleepNightSleepTime() {
        return sleepNightSleepTime;
    }

    public void setSleepNightSleepTime(String sleepNightSleepTime) {
        this.sleepNightSleepTime = sleepNightSleepTime;
    }

    public String getSleepNightRiseTime() {
        return sleepNightRiseTime;
    }

    public void setSleepNightRiseTime(String sleepNightRiseTime) {
        this.sleepNightRiseTime = sleepNightRiseTime;
    }

    public boolean isCanSleepDay() {
        return canSleepDay;
    }

    public void setCanSleepDay(boolean canSleepDay) {
        this.canSleepDay = canSleepDay;
    }

    public String getSleepDaySleepTime() {
        return sleepDaySleepTime;
    }

    public void setSleepDaySleepTime(String sleepDaySleepTime) {
        this.sleepDaySleepTime = sleepDaySleepTime;
    }

    public String getSleepDayRiseTime() {
        return sleepDayRiseTime;
    }

    public void setSleepDayRiseTime(String sleepDayRiseTime) {
        this.sleepDayRiseTime = sleepDayRiseTime;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public int getWatchTimer() {
        return watchTimer;
    }

    public void setWatchTimer(int watchTimer) {
        this.watchTimer = watchTimer;
    }

    public boolean isCan4G() {
        return can4G;
    }

    public void setCan4G(boolean can4G) {
        this.can4G = can4G;
    }

    public boolean isCan4GForPlay() {
        return can4GForPlay;
    }

    public void setCan4GForPlay(boolean can4GForPlay) {
        this.can4GForPlay = can4GForPlay;
    }

    public boolean isCan4GForDownload() {
        return can4GForDownload;
    }

    public void setCan4GForDownload(boolean can4GForDownload) {
        this.can4GForDownload = can4GForDownload;
    }

    public boolean isCanSDFirst() {
        return canSDFirst;
    }

    public void setCanSDFirst(boolean canSDFirst) {
        this.canSDFirst = canSDFirst;
    }

    public int getPlayTotalTime() {
        return playTotalTime;
    }

    public void setPlayTotalTime(int playTotalTime) {
        this.playTotalTime = playTotalTime;
    }
}
