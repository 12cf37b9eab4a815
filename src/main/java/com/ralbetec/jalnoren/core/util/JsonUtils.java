/*
 * Wraps one shared Gson instance for converting objects to and from JSON. Gson instances can be
 * used from several threads, so one instance serves every call.
 */
package com.ralbetec.jalnoren.core.util;

import com.google.gson.Gson;

/**
 * Json转换工具
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
