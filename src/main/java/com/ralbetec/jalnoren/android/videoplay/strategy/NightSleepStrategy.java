/*
 * Interrupt strategy for a night sleep window from VideoSettingManager, parallel to the day one.
 * getRemainTime returns a millisecond gap between the current clock time and the night sleep time,
 * or Integer.MAX_VALUE when night sleep is off or single-unlock sleep is on. reset reports flag 1,
 * onPause does nothing, and isEnabled always returns false.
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
 * des: 休眠时间策略
 */
public class NightSleepStrategy implements Interrupt {

    /**
     * Starts at 30 minutes; a parse failure leaves the previous value in place.
     */
    private int remainingMillis = 30 * 60 * 1000;

    private InterruptListener interruptListener;

    public NightSleepStrategy(InterruptListener interruptListener) {
        this.interruptListener = interruptListener;
    }

    @Override
    public void onPause(int millisSinceStart) {

    }

    @Override
    public int getRemainTime() {
        VideoSettingManager settingManager = VideoSettingManager.getInstance();
        if (!settingManager.isCanSleepOnSingleUnLock() && settingManager.isCanSleepNight()) {
            try {
                // The times are parsed as HH:mm onto one epoch day, so only their clock
                // differences matter.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");//设置日期格式
                //判断当前时间还是第二天的时间
                Date nowDate = sdf.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
                Date sleepDate = sdf.parse(settingManager.getSleepNightSleepTime());
                Date wakeDate = sdf.parse(settingManager.getSleepNightRiseTime());
                if (nowDate.getTime() < wakeDate.getTime()) {
                    remainingMillis = (int) (nowDate.getTime() - sleepDate.getTime());
                } else {
                    // Example: with sleep at 22:00 and now 21:30, not before the rise time, the
                    // result is 1,800,000 ms.
                    remainingMillis = (int) (sleepDate.getTime() - nowDate.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            remainingMillis = Integer.MAX_VALUE;
        }
        LogUtils.debug("test", "NightSleep time: " + remainingMillis);
        return remainingMillis;
    }

    @Override
    public void reset() {
        LogUtils.debug("test", "NightSleep interrupt: ");
        interruptListener.onInterrupt(1);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
