/*
 * Static, process-wide holder for shared values: two encrypted endpoint byte arrays that other
 * classes decrypt with CryptoUtils, the package and version name filled in by loadAppInfo, a
 * device type code and a session id. The package and version fields keep their placeholder text
 * until loadAppInfo runs, which Tracker.init does before setting up the managers.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

class AppConstants {
    /**
     * DES ciphertext that AreaManager and TrackManager decrypt before each use; its length must
     * stay a whole number of 8-byte DES blocks.
     */
    public static final byte[] encryptedLogUrl = {
            (byte) 108, (byte) 85, (byte) 28, (byte) -88, (byte) 59,
            (byte) -98, (byte) 107, (byte) -117, (byte) -94, (byte) -81,
            (byte) 44, (byte) 70, (byte) -112, (byte) -82, (byte) -113,
            (byte) 116, (byte) -102, (byte) -120, (byte) -80, (byte) -57,
            (byte) 25, (byte) -115, (byte) -23, (byte) 89, (byte) 32, (byte) 74,
            (byte) 55, (byte) -43, (byte) -35, (byte) 105, (byte) -63,
            (byte) -112};

    public static final byte[] encryptedAreaUrl = {
            (byte) -2, (byte) -26, (byte) -121, (byte) -71, (byte) -87,
            (byte) 106, (byte) -58, (byte) 80, (byte) 97, (byte) 0, (byte) -36,
            (byte) -124, (byte) 48, (byte) 21, (byte) -26, (byte) 38,
            (byte) -98, (byte) 95, (byte) -59, (byte) -65, (byte) 127,
            (byte) 84, (byte) 119, (byte) 32};

    public static String packageName = "未设置";
    public static String versionName = "未设置";
    public static String deviceType = "2";
    private static String sessionId = "0";

    /**
     * The package name is set before the version lookup, so if the lookup throws, only the version
     * keeps its placeholder.
     */
    public static void loadAppInfo(Context context) throws PackageManager.NameNotFoundException {
        packageName = context.getPackageName();
        versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        AppConstants.sessionId = sessionId;
    }
}
