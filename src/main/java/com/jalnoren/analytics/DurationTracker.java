/*
 * Keeps a map of per-key duration counters and, on each app start, adds the seconds spent in the
 * background since the last pause to every counter. onBackground records the pause time only when
 * ForegroundCounter reports the app is out of the foreground, and updateDuration uses that time at
 * the next start. EventReporter drives both calls and creates the map in init.
 */
package com.jalnoren.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * DurationTracker
 * 事件持续时长统计
 */
class DurationTracker {

    private Context context;
    private long currentTime;
    private long pauseTime;
    private Map<String, DurationCounter> durationMap;

    private DurationTracker() {
    }

    private static class DurationTrackerHolder {
        private static final DurationTracker INSTANCE = new DurationTracker();
    }

    public static synchronized DurationTracker getInstance() {
        return DurationTrackerHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        this.durationMap = new HashMap<>();
    }

    /**
     * 应用启动时累计时长
     */
    public void updateDuration() {
        // When no pause was recorded, pauseTime is 0 and nothing is added.
        currentTime = TimeUtils.currentSeconds();
        countDuration();
    }

    public void onForeground() {
    }

    /**
     * 应用暂停时记录时间
     */
    public void onBackground() {
        // Cleared first, so a pause seen while the app is still in the foreground adds nothing at
        // the next start.
        pauseTime = 0;
        // 只有应用已不在前台时才处理
        if (!ForegroundCounter.isForeground(context)) {
            pauseTime = TimeUtils.currentSeconds();
        }
    }

    public void onStop() {
    }

    /**
     * 累计每个事件的时长
     */
    private void countDuration() {
        long realDuration = 0;
        // Example: paused at 1000 and restarted at 1045 adds 45 to every counter.
        if (pauseTime > 0) {
            // 暂停到重新启动的间隔时长
            realDuration = currentTime - pauseTime;
        }

        // 累计每个key的时长
        if (durationMap != null && durationMap.size() > 0) {
            // Before init the map is null, and the loop is skipped.
            Iterator iterator = durationMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                DurationCounter value = (DurationCounter) entry.getValue();
                // 加上间隔时长
                value.setDuration(value.getDuration() + realDuration);
            }
        }
    }

    /**
     * 单个事件的累计时长
     */
    class DurationCounter {
        private long duration;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
