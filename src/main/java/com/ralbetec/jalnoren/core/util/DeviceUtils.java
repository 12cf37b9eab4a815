/*
 * Collects device identifiers and traits as strings: the Android ID, a device id taken from the
 * IMEI or else the Android ID, the model, the phone or tablet type, the Wi-Fi MAC, the connected
 * BSSID and the build serial. The MAC, BSSID and serial lookups return an empty string instead of
 * null when the value is unavailable.
 */
package com.ralbetec.jalnoren.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        String imei = ImeiUtils.getImei(context);
        // ImeiUtils returns "" rather than null, so isEmpty can be called directly; String.valueOf
        // turns a null Android ID into the text "null".
        return imei.isEmpty() ? String.valueOf(getAndroidId(context)) : imei;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /**
     * 设备类型：1 手机，2 平板
     */
    public static String getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Large and extra-large screen layouts both count as tablets ("2"); small and normal
        // layouts count as phones ("1").
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "2" : "1";
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the wlan0 interface with a hardware address is used; all other interfaces
                // are skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    // %02X writes each byte as two upper-case hex digits, negative bytes included
                    // (-1 becomes FF). The trailing colon is removed below.
                    sb.append(String.format("%02X:", b));
                }
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 address is found or when listing the interfaces throws.
        return "";
    }

    public static String getBssid(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Returns an empty string when the Wi-Fi service, the connection info or the BSSID is
        // missing.
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    @SuppressLint("HardwareIds")
    public static String getSerial(Context context) {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }
}
