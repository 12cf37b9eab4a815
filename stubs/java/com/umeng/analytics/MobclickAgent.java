/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no public registry serves.
 * Only the members the app calls. It keeps the configuration, the open sessions and the events it is given
 * in memory, and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }

    /** One event as the app reported it. */
    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> attributes;
        public final int value;

        Event(String id, String label, Map<String, String> attributes, int value) {
            this.id = id;
            this.label = label;
            this.attributes = attributes;
            this.value = value;
        }
    }

    private static UMAnalyticsConfig config;
    private static boolean catchUncaughtExceptions = true;
    private static int resumedSessions;
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void startWithConfigure(UMAnalyticsConfig configure) {
        config = configure;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void onResume(Context context) {
        resumedSessions++;
    }

    public static void onPause(Context context) {
        resumedSessions--;
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(new Event(eventId, label, null, 0));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, null, attributes, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        events.add(new Event(eventId, null, attributes, value));
    }

    public static List<Event> getEvents() {
        return events;
    }

    /** How many sessions are open: onResume calls not yet matched by onPause. */
    public static int getResumedSessions() {
        return resumedSessions;
    }
}
