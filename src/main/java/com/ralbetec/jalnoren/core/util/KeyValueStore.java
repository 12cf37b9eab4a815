/*
 * Wraps one SharedPreferences file private to the app, with typed get and put overloads chosen by
 * the type of the default or value argument. Writes use apply, so a later read sees the value at
 * once while the disk write happens in the background.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储，基于SharedPreferences
 */
public class KeyValueStore {

    private static final String DEFAULT_NAME = "key_value_store";

    private final SharedPreferences prefs;

    public KeyValueStore(Context context) {
        this(context, DEFAULT_NAME);
    }

    public KeyValueStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The overload follows the default's type: get(k, 0) reads an int and get(k, 0L) reads a long.
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Each put opens and applies its own editor, so several puts become separate writes.
     */
    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
