/*
 * Interrupt strategy for a daytime sleep window read from VideoSettingManager. getRemainTime
 * returns the milliseconds until the configured day sleep time, or Integer.MAX_VALUE when day
 * sleep is off or single-unlock sleep is on. reset reports flag 2, onPause does nothing, and
 * isEnabled always returns false.
 */
package com.ralbetec.jalnoren.android.videoplay.strategy;

import android.text.format.DateFormat;

import com.ralbetec.jalnoren.android.videocore.control.Interrupt;
import com.ralbetec.jalnoren.android.videoplay.listener.InterruptListener;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * des: 日间休眠策略
 */
public class DaySleepStrategy implements Interrupt {

    /**
     * Starts at 30 minutes and keeps its last value when parsing fails, so a bad time string
     * repeats the previous result.
     */
    private int remainingMillis = 30 * 60 * 1000;

    private InterruptListener interruptListener;

    public DaySleepStrategy(InterruptListener interruptListener) {
        this.interruptListener = interruptListener;
    }

    @Override
    public void onPause(int millisSinceStart) {

    }

    @Override
    public int getRemainTime() {
        VideoSettingManager settingManager = VideoSettingManager.getInstance();
        if (!settingManager.isCanSleepOnSingleUnLock() && settingManager.isCanSleepDay()) {
            try {
                // All three times are parsed as HH:mm onto the same epoch day, so the differences
                // of their getTime values are plain clock differences.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//设置日期格式
                //判断当前时间还是第二天的时间
                Date nowDate = sdf.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
                Date sleepDate = sdf.parse(settingManager.getSleepDaySleepTime());
                Date wakeDate = sdf.parse(settingManager.getSleepDayRiseTime());
                if (nowDate.getTime() < wakeDate.getTime()) {
                    remainingMillis = (int) (sleepDate.getTime() - nowDate.getTime());
                } else {
                    // Example: with sleep at 12:00 and now 15:00, past the rise time, the result
                    // is 24h - 15h + 12h = 21h, or 75,600,000 ms, which counts to 12:00 tomorrow.
                    remainingMillis = (int) (24 * 60 * 60 * 1000L - nowDate.getTime() + sleepDate.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            remainingMillis = Integer.MAX_VALUE;
        }
        LogUtils.debug("test", "DaySleep time: " + remainingMillis);
        return remainingMillis;
    }

    @Override
    public void reset() {
        LogUtils.debug("test", "DaySleep interrupt: ");
        interruptListener.onInterrupt(2);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
