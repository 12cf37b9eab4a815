package com.jalnoren.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks one line of event.cache: a JSON object holding the fields EventStore.flushEvents always
 * writes ("ave" may be left out, as a null versionName drops it).
 */
class LineValidator {
    private static final String[] KEYS = {"eid", "eud", "etp", "eva", "eex", "ea1", "ea2"};

    public boolean isValid(String line) {
        try {
            JSONObject obj = new JSONObject(line);
            for (String key : KEYS) {
                if (!obj.has(key)) {
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
