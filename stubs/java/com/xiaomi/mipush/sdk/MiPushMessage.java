/*
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage (one push message), which no public
 * registry serves. Only the members the app reads; notified is true when the user clicked it in the notification bar.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String title;
    private final String description;
    private final HashMap<String, String> extra;
    private final boolean notified;

    public MiPushMessage(String title, String description, Map<String, String> extra, boolean notified) {
        this.title = title;
        this.description = description;
        this.extra = new HashMap<>(extra);
        this.notified = notified;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public boolean isNotified() {
        return notified;
    }
}
