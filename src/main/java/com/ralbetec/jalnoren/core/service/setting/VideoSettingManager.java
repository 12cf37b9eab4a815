/*
 * Keeps parent-center settings in a key-value store named "setting", reached through a lazily
 * built singleton with one getter and setter per key. loadFromVideoSetting copies every field of
 * the newest saved VideoSettingBean into the store, or calls resetToDefaults when none can be
 * read. resetToDefaults, resetDailyWatch and resetWatchTimerIfNewDay each rewrite a subset of
 * keys, mainly the watch timer, the one-off unlock flag and the two 4G flags. Every accessor goes
 * through the static prefs field, which the private constructor creates.
 */
package com.ralbetec.jalnoren.core.service.setting;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.DateUtil;
import com.ralbetec.jalnoren.core.util.KeyValueStore;

import java.text.SimpleDateFormat;

/**
 * 家长中心设置相关管理
 */
public class VideoSettingManager {

    private static VideoSettingManager instance;
    private static KeyValueStore prefs;

    private VideoSettingManager() {
        initPrefs(AppContext.getContext());
    }

    /**
     * Builds the manager on the first call. The second null check runs while holding the class
     * lock, so two threads that both saw null do not each construct one.
     */
    public static VideoSettingManager getInstance() {
        if (instance == null) {
            synchronized (VideoSettingManager.class) {
                if (instance == null) {
                    instance = new VideoSettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Skips creation when prefs already exists, so a repeat call keeps the existing store.
     */
    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = new KeyValueStore(context, "setting");
        }
    }

    /**
     * 将家长中心设置的版本和实体类从数据库加载出来写入缓存
     */
    public void loadFromVideoSetting() {
        //先写入版本号
        setVersion(1);
        //加载数据库信息，没有则恢复默认值
        VideoSettingBean videoSetting = VideoSettingLoader.loadLastVideoSetting();
        // The version key is set to 1 just above, before this lookup, so it reads 1 whether or not
        // a saved row is found.
        if (videoSetting != null) {
            setCanCache(videoSetting.isCanCache());
            // The bean's canCacheForSDAvailSize is written to the key isCanCacheOnSDAvailSize.
            setCanCacheOnSDAvailSize(videoSetting.isCanCacheForSDAvailSize());
            setCanSleepOnSingleUnLock(videoSetting.isCanSleepOnSingleUnLock());

            setCanSleepNight(videoSetting.isCanSleepNight());
            setSleepNightSleepTime(videoSetting.getSleepNightSleepTime());
            setSleepNightRiseTime(videoSetting.getSleepNightRiseTime());

            setCanSleepDay(videoSetting.isCanSleepDay());
            setSleepDaySleepTime(videoSetting.getSleepDaySleepTime());
            setSleepDayRiseTime(videoSetting.getSleepDayRiseTime());

            setWatchTime(videoSetting.getWatchTime());
            // The saved timer overwrites the current watched amount in the store.
            setWatchTimer(videoSetting.getWatchTimer());

            setCan4G(videoSetting.isCan4G());
            setCan4GForPlay(videoSetting.isCan4GForPlay());
            setCan4GForDownload(videoSetting.isCan4GForDownload());
            setCanSDFirst(videoSetting.isCanSDFirst());
            // The bean's playTotalTime is written to the key playTotalTimeOnAd.
            setPlayTotalTimeOnAd(videoSetting.getPlayTotalTime());
        } else {
            // Null also comes back when the database read threw, because VideoSettingLoader
            // catches the exception, so a failed read resets settings as well.
            resetToDefaults();
        }
    }

    /**
     * 重新设置一些属性为默认值
     */
    public void resetToDefaults() {
        // Only canCache, the four sleep times, watchTime and the keys resetDailyWatch touches are
        // rewritten. Flags such as canSleepNight, canSleepDay, can4G and canSDFirst keep their
        // current values.
        setCanCache(true);

        setSleepNightSleepTime("");
        setSleepNightRiseTime("05:00");

        setSleepDaySleepTime("13:00");
        setSleepDayRiseTime("14:00");

        // 1000 * 30 * 60 = 1,800,000, in the same unit as watchTimer.
        setWatchTime(1000 * 30 * 60);
        // Runs after the new limit is stored, so the timer is compared with 1,800,000.
        resetDailyWatch();
    }

    /**
     * 重新设置一些属性为默认值
     */
    public void resetDailyWatch() {
        //如果当前已看时间小于设置时长，则重置为0
        if (getWatchTimer() < getWatchTime()) {
            // Example: with a limit of 1,800,000, a timer of 600,000 becomes 0, while a timer of
            // 1,800,000 or more is left as is. The unlock flag just below is cleared whatever its
            // current value.
            setWatchTimer(0);
        }
        //如果设置单次解锁无时间限制，则重新设置为false
        setCanSleepOnSingleUnLock(false);

        // Only the play and download 4G flags are cleared; the general isCan4G flag is not
        // touched.
        setCan4GForPlay(false);
        setCan4GForDownload(false);
    }

    /**
     * 对当前的日期进行对比，如果晚于锁定日期，则重置观看时间
     */
    public void resetWatchTimerIfNewDay() {
        // A local formatter for each call avoids sharing SimpleDateFormat, which is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = DateUtil.formatNow(format);
        String lockDate = getLockDateOnWatchTime();
        // String comparison matches date order only because yyyy-MM-dd fields are fixed width and
        // zero-padded, so "...-10" sorts after "...-09". An empty lock date, or a today equal to
        // or earlier than the lock date, leaves the timer alone.
        if (!TextUtils.isEmpty(lockDate) && today.compareTo(lockDate) > 0) {
            // The lock date is not updated here, so any later call on a day after it zeroes the
            // timer again.
            setWatchTimer(0);
        }
    }

    /**
     * 查询最新的版本号
     *
     * @param versionCallback
     */
    public void queryVersion(VersionCallback versionCallback) {
        // Calls back at once on the calling thread, before returning; a null callback throws
        // NullPointerException.
        versionCallback.onVersionLoaded(getVersion());
    }

    /**
     * 家长中心版本号
     *
     * @return
     */
    public int getVersion() {
        // Reads 0 for an unset key, since 0 is the value passed as the default;
        // loadFromVideoSetting always writes 1.
        return prefs.get("version", 0);
    }


    public void setVersion(int version) {
        prefs.put("version", version);
    }


    /**
     * 是否可以缓存视频
     *
     * @return
     */
    public boolean isCanCache() {
        // Defaults to false when unset, although resetToDefaults writes true.
        return prefs.get("isCanCache", false);
    }

    public void setCanCache(boolean canCache) {
        prefs.put("isCanCache", canCache);
    }

    /**
     * 是否可以在存储够用时缓存
     *
     * @return
     */
    public boolean isCanCacheOnSDAvailSize() {
        return prefs.get("isCanCacheOnSDAvailSize", false);
    }

    public void setCanCacheOnSDAvailSize(boolean canCacheOnSDAvailSize) {
        prefs.put("isCanCacheOnSDAvailSize", canCacheOnSDAvailSize);
    }

    /**
     * 是否睡眠单次解锁
     *
     * @return
     */
    public boolean isCanSleepOnSingleUnLock() {
        return prefs.get("isCanSleepOnSingleUnLock", false);
    }

    public void setCanSleepOnSingleUnLock(boolean canSleepOnSingleUnLock) {
        prefs.put("isCanSleepOnSingleUnLock", canSleepOnSingleUnLock);
    }

    /**
     * 是否睡眠控制晚上
     *
     * @return
     */
    public boolean isCanSleepNight() {
        return prefs.get("isCanSleepNight", false);
    }

    public void setCanSleepNight(boolean canSleepNight) {
        prefs.put("isCanSleepNight", canSleepNight);
    }


    public String getSleepNightSleepTime() {
        return prefs.get("sleepNightSleepTime", "");
    }

    public void setSleepNightSleepTime(String sleepNightSleepTime) {
        prefs.put("sleepNightSleepTime", sleepNightSleepTime);
    }


    public String getSleepNightRiseTime() {
        return prefs.get("sleepNightRiseTime", "");
    }


    public void setSleepNightRiseTime(String sleepNightRiseTime) {
        prefs.put("sleepNightRiseTime", sleepNightRiseTime);
    }

    /**
     * 是否睡眠控制白天
     *
     * @return
     */
    public boolean isCanSleepDay() {
        return prefs.get("isCanSleepDay", false);
    }

    public void setCanSleepDay(boolean canSleepDay) {
        prefs.put("isCanSleepDay", canSleepDay);
    }


    public String getSleepDaySleepTime() {
        return prefs.get("sleepDaySleepTime", "");
    }

    public void setSleepDaySleepTime(String sleepDaySleepTime) {
        prefs.put("sleepDaySleepTime", sleepDaySleepTime);
    }


    public String getSleepDayRiseTime() {
        return prefs.get("sleepDayRiseTime", "");
    }


    public void setSleepDayRiseTime(String sleepDayRiseTime) {
        prefs.put("sleepDayRiseTime", sleepDayRiseTime);
    }


    public String getLockDateOnWatchTime() {
        // Read by resetWatchTimerIfNewDay, which compares it as a yyyy-MM-dd string. The setter
        // below is the only place in this class that writes it.
        return prefs.get("lockDateOnWatchTime", "");
    }

    public void setLockDateOnWatchTime(String lockDateOnWatchTime) {
        prefs.put("lockDateOnWatchTime", lockDateOnWatchTime);
    }

    public int getWatchTime() {
        return prefs.get("watchTime", 0);
    }

    public void setWatchTime(int watchTime) {
        prefs.put("watchTime", watchTime);
    }

    public int getWatchTimer() {
        // The amount watched so far. resetDailyWatch compares it against watchTime, and
        // resetWatchTimerIfNewDay zeroes it on a later day.
        return prefs.get("watchTimer", 0);
    }

    public void setWatchTimer(int watchTimer) {
        prefs.put("watchTimer", watchTimer);
    }

    /**
     * 是否可以在4g流量下播放
     *
     * @return
     */
    public boolean isCan4G() {
        return prefs.get("isCan4G", false);
    }

    public void setCan4G(boolean can4G) {
        prefs.put("isCan4G", can4G);
    }

    public boolean isCan4GForPlay() {
        return prefs.get("isCan4GForPlay", false);
    }

    public void setCan4GForPlay(boolean can4GForPlay) {
        prefs.put("isCan4GForPlay", can4GForPlay);
    }

    public boolean isCan4GForDownload() {
        return prefs.get("isCan4GForDownload", false);
    }

    public void setCan4GForDownload(boolean can4GForDownload) {
        prefs.put("isCan4GForDownload", can4GForDownload);
    }


    /**
     * 是否可以在4g流量下下载全家桶
     *
     * @return
     */
    public boolean isCan4GOnDownloadWholeApp() {
        // The sp_key_ keys, the lock date and the blue filter flag are not part of
        // VideoSettingBean, so loading and resetting never change them.
        return prefs.get("sp_key_is_can_4g_on_download_whole_app", false);
    }

    public void setCan4GOnDownloadWholeApp(boolean can4gOnDownloadWholeApp) {
        prefs.put("sp_key_is_can_4g_on_download_whole_app", can4gOnDownloadWholeApp);
    }

    /**
     * 是否可以有点击音
     *
     * @return
     */
    public boolean isCanVoice() {
        // Unlike the other flags, this one defaults to true when unset.
        return prefs.get("sp_key_is_can_voice", true);
    }

    public void setCanVoice(boolean canVoice) {
        prefs.put("sp_key_is_can_voice", canVoice);
    }

    /**
     * 是否可以优先在SD卡播放
     *
     * @return
     */
    public boolean isCanSDFirst() {
        return prefs.get("isCanSDFirst", false);
    }

    public void setCanSDFirst(boolean canSDFirst) {
        prefs.put("isCanSDFirst", canSDFirst);
    }

    /**
     * 记录播放的总时长
     *
     * @return
     */
    public int getPlayTotalTimeOnAd() {
        return prefs.get("playTotalTimeOnAd", 0);
    }

    public void setPlayTotalTimeOnAd(int playTotalTimeOnAd) {
        prefs.put("playTotalTimeOnAd", playTotalTimeOnAd);
    }

    /**
     * 护眼模式开启
     */
    public boolean isBlueFilter() {
        return prefs.get("isBlueFilter", false);
    }

    public void setBlueFilter(boolean canBlueFilter) {
        prefs.put("isBlueFilter", canBlueFilter);
    }
}
