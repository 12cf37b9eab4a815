/*
 * Interrupt strategy that caps total watch time, and the only one here whose isEnabled returns
 * true. The limit and the running total live in VideoSettingManager and outlast this object.
 * onPause adds the just-played milliseconds to the stored total, getRemainTime returns the limit
 * minus the total, and reset reports flag 0. The static canInterrupt rewinds the total when a
 * sleep time began within the last ten minutes.
 */
package com.ralbetec.jalnoren.android.videoplay.strategy;

import android.text.format.DateFormat;

import com.ralbetec.jalnoren.android.videocore.control.Interrupt;
import com.ralbetec.jalnoren.android.videoplay.listener.InterruptListener;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * des: 观看时间策略
 */
public class WatchTimeStrategy implements Interrupt {
    /**
     * Holds the last computed result; both getRemainTime and onPause recompute it from the
     * settings on each call.
     */
    private int remainingMillis = 30 * 60 * 1000;

    private InterruptListener interruptListener;

    public WatchTimeStrategy(InterruptListener interruptListener) {
        this.interruptListener = interruptListener;
    }

    @Override
    public int getRemainTime() {
        VideoSettingManager settingManager = VideoSettingManager.getInstance();
        // A limit of 0 means no cap.
        if (settingManager.getWatchTime() == 0) {
            remainingMillis = Integer.MAX_VALUE;
        } else {
            remainingMillis = settingManager.getWatchTime() - settingManager.getWatchTimer();
        }
        LogUtils.debug("test", "WatchTime time: " + remainingMillis + "_" + settingManager.getWatchTimer());
        return remainingMillis;
    }

    @Override
    public void onPause(int millisSinceStart) {
        VideoSettingManager settingManager = VideoSettingManager.getInstance();
        int watchedMillis = settingManager.getWatchTimer() + millisSinceStart;
        LogUtils.debug("test", "player watch onPause = " + millisSinceStart + "-" + watchedMillis + "_" + settingManager.getWatchTimer() + "_" + settingManager.getWatchTime());
        // The stored total only grows while it stays within the limit, but remainingMillis can
        // still go negative. Example: with limit 1,800,000, a stored total of 1,500,000 and a
        // 600,000 ms play gives 2,100,000, so nothing is stored and remainingMillis is -300,000.
        if (watchedMillis <= settingManager.getWatchTime()) {
            settingManager.setWatchTimer(watchedMillis);
        }
        remainingMillis = settingManager.getWatchTime() - watchedMillis;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }


    @Override
    public void reset() {
        LogUtils.debug("test", "watch interrupt: ");
        interruptListener.onInterrupt(0);
    }

    /**
     * 根据休息时间重新设置观看计时器
     */
    public static boolean canInterrupt() {
        VideoSettingManager settingsManager = VideoSettingManager.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//设置日期格式
            //判断当前时间还是第二天的时间
            Date nowDate = sdf.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
            List<Date> sleepDateList = new ArrayList<>();
            if (settingsManager.isCanSleepNight()) {
                String nightSleepStr = settingsManager.getSleepNightSleepTime();
                // Mapping 24:00 to 00:00 keeps the parsed time on the same day as now; the lenient
                // parser would otherwise roll it to the next day.
                if ("24:00".equals(nightSleepStr)) {
                    nightSleepStr = "00:00";
                }
                Date nightSleepDate = sdf.parse(nightSleepStr);
                sleepDateList.add(nightSleepDate);
            }
            if (settingsManager.isCanSleepDay()) {
                Date sleepDate = sdf.parse(settingsManager.getSleepDaySleepTime());
                sleepDateList.add(sleepDate);
            }
            if (!sleepDateList.isEmpty()) {
                // The first list entry is the night sleep time when night sleep is on, otherwise
                // the day sleep time.
                long limitTime = nowDate.getTime() - sleepDateList.get(0).getTime();
                LogUtils.debug("test", "isCanInterrupt: " + limitTime);

                // Night is checked first. If now is before it or more than 10 minutes past it, the
                // day sleep time is used instead.
                for (int i = 1; i < sleepDateList.size(); i++) {
                    if (limitTime < 0 || limitTime > 10 * 60 * 1000) {//大于10分钟，使用下个限制状态中比较合理的值。
                        limitTime = nowDate.getTime() - sleepDateList.get(i).getTime();
                    }
                }
                LogUtils.debug("test", "isCanInterrupt2: " + limitTime);
                if (limitTime >= 0 && limitTime <= 10 * 60 * 1000) {
                    // Example: with sleep at 22:00 and now 22:04, limitTime is 240,000, so the
                    // total becomes the limit minus 420,000 and 7 minutes remain, ending at 22:11.
                    settingsManager.setWatchTimer(settingsManager.getWatchTime() - (int) (10 * 60 * 1000 - limitTime + 60 * 1000));
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when no sleep window is on, when none began in the last ten minutes, or
        // when parsing fails.
        return true;
    }
}
