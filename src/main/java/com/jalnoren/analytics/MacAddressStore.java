/*
 * Persists the last MAC address read by DeviceIdentity in its own private SharedPreferences file,
 * separate from the file PreferenceStore uses.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.content.SharedPreferences;

class MacAddressStore {

    public static String prefsName = "jalnoren_macaddress";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String nullValue) {
        return getPrefs(context).getString(key, nullValue);
    }
}
