/*
 * Reads this app's own package info to expose its version name and code, and to build the version
 * request headers.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用版本信息
 */
public class AppVersionUtils {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is expected to succeed, so the checked exception is
            // turned into an unchecked one and callers need no handling.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /**
     * 每个请求都带的版本请求头
     */
    public static Map<String, String> getHeaders(Context context) {
        // A new map is built on each call, so callers may add their own headers to it. The package
        // info is read twice, once for each value.
        Map<String, String> headers = new HashMap<>();
        headers.put("VersionName", getVersionName(context));
        headers.put("VersionCode", String.valueOf(getVersionCode(context)));
        return headers;
    }
}
