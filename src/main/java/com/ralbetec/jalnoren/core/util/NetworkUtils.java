/*
 * Reports connectivity from the active network of ConnectivityManager: a boolean for any
 * connection, and a string code for the connection type. getNetworkType uses the application
 * context from AppContext rather than a context from the caller.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralbetec.jalnoren.core.AppContext;

/**
 * 网络状态工具
 */
public class NetworkUtils {

    /**
     * Codes returned by getNetworkType.
     */
    public static final String NET_NONE = "0";
    public static final String NET_WIFI = "1";
    public static final String NET_2G = "2";
    public static final String NET_3G = "3";
    public static final String NET_4G = "4";

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated the same as having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型："1" WiFi，"2"/"3"/"4" 移动网络，"0" 无网络
     */
    public static String getNetworkType() {
        NetworkInfo info = activeInfo(AppContext.getContext());
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected network that is not Wi-Fi goes on to the subtype switch below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                // Every subtype not listed above, including unknown ones, is reported as 3G; e.g.
                // NETWORK_TYPE_UMTS gives "3".
                return NET_3G;
        }
    }
}
