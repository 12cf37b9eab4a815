/*
 * Thin wrappers that read and write string, long and boolean values in one private
 * SharedPreferences file, which holds the last send time and the stored foreground durations. Each
 * getter returns the caller's default when the key is absent.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.content.SharedPreferences;

class PreferenceStore {

    public static String prefsName = "jalnoren_aiolos";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String nullValue) {
        return getPrefs(context).getString(key, nullValue);

    }

    public static void putLong(Context context, String key, long value) {
        // commit blocks until the write finishes, so the value is stored when the call returns.
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long nullValue) {
        return getPrefs(context).getLong(key, nullValue);

    }

    public static void putBoolean(Context context, String key, Boolean value) {
        // A null Boolean throws when unboxed for putBoolean.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean nullValue) {
        return getPrefs(context).getBoolean(key, nullValue);

    }
}
