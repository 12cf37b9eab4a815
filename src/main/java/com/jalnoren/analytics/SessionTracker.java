/*
 * Tracks sessions and foreground time in seconds. startSession begins a new session with a fresh
 * UUID, a start event and a report of the stored foreground total, unless the app returns within
 * 30 seconds of the last pause. onBackground, which acts only when ForegroundCounter says the app
 * is no longer in front, and endSession both add the time since the last resume to the running
 * total. They persist that total through PreferenceStore and queue a type "10" session record
 * through EventReporter. The totals survive process restarts because a new session reads them back
 * from preferences.
 */
package com.jalnoren.analytics;

import android.content.Context;

import java.util.UUID;

/**
 * SessionTracker
 * Session 及前台时长统计
 */
class SessionTracker {

    private Context context;
    /**
     * Stays "0" until the first session starts and is reset to "0" when an idle gap ends the
     * session.
     */
    private String sessionId = "0";

    // 时间戳
    private long startTimestamp;
    /**
     * 0 means no session is open, so the next startSession begins a new one.
     */
    private long sessionStartTime;
    /**
     * Start of the current foreground stretch, from which each added duration is measured.
     */
    private long resumeTime;
    /**
     * 0 when no pause is recorded; set by onBackground and endSession.
     */
    private long pauseTime;
    private long idleDuration;

    // 前台时长
    private long curForegroundDuration;
    /**
     * Total before the most recent addition, stored alongside the running total but not part of
     * the reported value.
     */
    private long lastForegroundDuration;
    /**
     * Receives the previous foreground total at the start of each new session; while it is null,
     * the total is reset without being reported.
     */
    private ValueCallback2 durationReporter;

    /**
     * Created on start and set to null once reported, so each foreground stretch is queued at most
     * once.
     */
    private SessionRecord currentSession;

    private SessionTracker() {
    }

    private static class SessionTrackerHolder {
        private static final SessionTracker INSTANCE = new SessionTracker();
    }

    public static synchronized SessionTracker getInstance() {
        return SessionTrackerHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * 应用启动
     */
    public void startSession() {
        startTimestamp = TimeUtils.currentSeconds();

        // 判断暂停后再次启动的间隔
        if (pauseTime != 0) {
            resumeTime = startTimestamp;
            // Example: a pause at 1000 and a start at 1040 give 40, which is over 30 and starts a
            // new session, while a start at 1020 gives 20 and keeps the current one.
            idleDuration = resumeTime - pauseTime;

            // 超过30秒，开始新session
            if (idleDuration > 30) {
                sessionStartTime = 0;
                sessionId = "0";
            }
        }

        // 新session开启, 生成新的sessionId
        if (sessionStartTime == 0) {
            sessionStartTime = TimeUtils.currentSeconds();
            // The UUID string becomes the session id attached to later events through
            // AppConstants.
            sessionId = "" + UUID.randomUUID();
            // 保存 sessionId 供 EventRecord 使用
            AppConstants.setSessionId(sessionId);

            // 记录 session 开始事件
            Analytics.getInstance().recordEvent("app-83453d9998a24a0f821b456ecb907b78");
            // A flush failure is only logged and does not stop session setup.
            try {
                EventStore.getInstance().flushEvents();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 读取前台时长
            curForegroundDuration = PreferenceStore.getLong(context, "aiolos_curForgroundDuration", 0);
            lastForegroundDuration = PreferenceStore.getLong(context, "aiolos_lastForgroundDuration", 0);
            // cur already holds the running total (last is part of it), so stored cur 120 and last
            // 80 report 120. Nothing is reported when it is 0 or no reporter is set.
            long duration = curForegroundDuration;

            // 上报前台时长
            if (duration > 0 && durationReporter != null) {
                durationReporter.onResult(duration);
            }

            // 重置前台时长
            curForegroundDuration = 0;
            lastForegroundDuration = 0;
        }

        // When no pause was recorded, resumeTime is set only the first time, and later starts keep
        // the earlier value.
        if (resumeTime == 0) {
            resumeTime = startTimestamp;
        }

        // A record left from a stretch that was never reported is kept rather than replaced.
        if (currentSession == null) {
            currentSession = new SessionRecord();
        }
    }

    public void onForeground() {
    }

    /**
     * 应用暂停
     */
    public void onBackground() {
        // Cleared first, so a pause while the app is still in front is not counted as idle time at
        // the next start.
        pauseTime = 0;

        // 只有应用已不在前台时才处理
        if (!ForegroundCounter.isForeground(context)) {
            pauseTime = TimeUtils.currentSeconds();
            // Example: resumed at 1000 and paused at 1090 adds 90 seconds, so a stored total of
            // 120 becomes 210.
            long duration = pauseTime - resumeTime;
            lastForegroundDuration = curForegroundDuration;
            curForegroundDuration = curForegroundDuration + duration;

            // Both totals are written before the record is queued, so a new session can read them
            // back after a restart.
            PreferenceStore.putLong(context, "aiolos_lastForgroundDuration", lastForegroundDuration);
            PreferenceStore.putLong(context, "aiolos_curForgroundDuration", curForegroundDuration);

            if (currentSession != null) {
                currentSession.setStartTime(sessionStartTime);
                currentSession.setSessionId(sessionId);
                // This fixed string becomes the event name of the queued record in reportSession.
                currentSession.setAppKey("app-234e475b42244c488f7b7c6c6a16dc6c");
                currentSession.setDuration(duration);
                currentSession.setReported(true);

                // 立即上报
                reportSession();
                // Cleared so that a later pause or stop with no new start queues nothing.
                currentSession = null;
            }
        }
    }

    /**
     * 应用停止
     */
    public void endSession() {
        // Unlike onBackground, this always counts the stretch, without asking ForegroundCounter.
        pauseTime = TimeUtils.currentSeconds();
        // Measured from resumeTime, which only startSession updates.
        long duration = pauseTime - resumeTime;
        lastForegroundDuration = curForegroundDuration;
        curForegroundDuration = curForegroundDuration + duration;

        PreferenceStore.putLong(context, "aiolos_lastForgroundDuration", lastForegroundDuration);
        PreferenceStore.putLong(context, "aiolos_curForgroundDuration", curForegroundDuration);

        if (currentSession != null) {
            currentSession.setStartTime(sessionStartTime);
            currentSession.setSessionId(sessionId);
            currentSession.setAppKey("app-234e475b42244c488f7b7c6c6a16dc6c");
            currentSession.setDuration(duration);
            currentSession.setReported(true);

            // 立即上报
            reportSession();
            currentSession = null;
        }
    }

    /**
     * 上报 session 时长
     */
    private void reportSession() {
        // Queues only when a record exists and the caller has marked it reported.
        if (currentSession != null && currentSession.isReported()) {
            EventRecord eventRecord = new EventRecord();
            eventRecord.setEventName(currentSession.getAppKey());
            // eventsTime:session开始时间 （单位：秒）
            eventRecord.setEventTime("" + currentSession.getStartTime());
            // session_id:session唯一标识
            eventRecord.setSessionId(currentSession.getSessionId());
            // duration:session持续时间 （单位：秒）
            eventRecord.setDuration("" + currentSession.getDuration());
            // 行为类型(int) type:事件类型，固定值为10
            eventRecord.setEventType("10");
            // Channel holds the app version name, as in EventReporter.trackEvent.
            eventRecord.setChannel(AppConstants.versionName);
            EventReporter.getInstance().enqueueEvent(eventRecord);
        }
    }

    /**
     * Session 记录
     */
    class SessionRecord {
        private String appKey;
        private long startTime;
        private long duration;
        private String sessionId;
        private boolean reported;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public boolean isReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }
    }
}
