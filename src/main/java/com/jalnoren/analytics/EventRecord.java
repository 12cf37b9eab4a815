/*
 * Holds one event as string fields and is queued into EventStore through
 * EventReporter.enqueueEvent. Times and durations are seconds stored as text. The label, category
 * and session id getters replace an empty or null value with a default and write that default back
 * into the field.
 */
package com.jalnoren.analytics;

/**
 * 事件记录
 */
class EventRecord {
    /**
     * event_name:事件名称
     */
    private String eventName;

    /**
     * 行为类型(int) type:事件类型
     */
    private String eventType;

    /**
     * eventsTime:事件发生时间 （单位：秒）
     */
    private String eventTime;

    /**
     * duration:事件持续时间 （单位：秒）
     */
    private String duration;

    /**
     * event_label
     */
    private String eventLabel;

    /**
     * session_id
     */
    private String sessionId;

    /**
     * event_category
     */
    private String eventCategory;

    /**
     * 渠道号
     */
    private String channel;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * An empty or null label is replaced by 未设置 and kept, so later calls return the same text.
     */
    public String getEventLabel() {
        if ("".equals(eventLabel) || eventLabel == null) {
            eventLabel = "未设置";
        }
        return eventLabel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * An empty or null category gets the same 未设置 default as the label and keeps it.
     */
    public String getEventCategory() {
        if ("".equals(eventCategory) || eventCategory == null) {
            eventCategory = "未设置";
        }
        return eventCategory;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    // SessionId getter
    public String getSessionId() {
        // Empty or null becomes "0", the same value SessionTracker holds before any session
        // starts.
        if ("".equals(this.sessionId) || this.sessionId == null) {
            this.sessionId = "0";
        }
        return this.sessionId;
    }

    // Channel getter
    public String getChannel() {
        // Unlike the getters above, this returns null when unset; trackEvent and SessionTracker
        // store the app version name here.
        return this.channel;
    }
}
