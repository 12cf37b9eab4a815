/*
 * Reads the phone IMEI through TelephonyManager and returns an empty string, never null, when the
 * service is missing, no id is available or the call throws.
 */
package com.ralbetec.jalnoren.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class ImeiUtils {

    /**
     * 手机IMEI，无权限或无法获取时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
