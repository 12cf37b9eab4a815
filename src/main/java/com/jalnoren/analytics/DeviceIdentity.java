/*
 * Builds a device identity string from the telephony device id, a MAC address, and the brand and
 * model, and collect() stores it as the device id field. getDeviceIdentity calls getMacAddress,
 * which walks every network interface, formats each hardware address as colon-separated hex and
 * keeps only the one named wlan0. A MAC that is read successfully is cached through
 * MacAddressStore, so a later call that reads none falls back to the cached value. A failure in
 * either source becomes "-1" instead of propagating.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * DeviceIdentity
 * 设备唯一标识
 */
class DeviceIdentity {

    /**
     * 拼接设备标识：设备号_mac地址_品牌机型
     */
    public static String getDeviceIdentity(Context context) {
        // 品牌机型
        String brandModel = android.os.Build.BRAND + "_" + android.os.Build.MODEL;
        //mac地址
        String mac;
        try {
            // 读取mac地址 如果没读到，就从缓存里面获取mac地址
            mac = getMacAddress();
            // An empty read falls back to the last cached MAC, and when nothing was ever cached
            // the literal string "null" is used.
            if (mac == null || "".equals(mac)) {
                mac = MacAddressStore.getString(context, "mac", "null");
            } else {
                // 如果读到的mac地址不为空，则存入缓存
                MacAddressStore.putString(context, "mac", mac);
            }
        } catch (Exception e) {
            // This catch also receives any exception rethrown from getMacAddress or raised by
            // MacAddressStore.
            e.printStackTrace();
            mac = "-1";
        }
        String ime;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId may return null, and string concatenation then writes "null" into
                // the result.
                ime = tm.getDeviceId();
            } else {
                ime = "-1";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ime = "-1";
        }
        // Example: id 123, MAC AA:BB:CC:DD:EE:FF, brand Foo and model "Bar 1" give
        // "123_AA:BB:CC:DD:EE:FF_Foo_Bar1"; only spaces in brand and model are removed.
        return ime + "_" + mac + "_" + brandModel.replace(" ", "");
    }

    /**
     * 获取MAC地址
     */
    public static String getMacAddress() {
        try {
            String macSerial = null;
            String mac;
            // 获取本地所有的网络接口
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            // 遍历所有网络接口
            while (enumeration.hasMoreElements()) {
                // 得到每一个网络接口
                NetworkInterface nif = enumeration.nextElement();
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes != null && macBytes.length != 0) {
                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X on a signed byte prints two uppercase hex digits (-1 prints FF),
                        // and each is followed by a colon.
                        macBuilder.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon; macBytes is non-empty here, so the builder always
                    // has one to remove.
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    mac = macBuilder.toString();
                    // Only wlan0 is kept, so null is returned when no interface has that name even
                    // if other interfaces have addresses.
                    if (nif.getName().equals("wlan0")) {
                        macSerial = mac;
                    }
                }
            }
            return macSerial;
        } catch (Throwable e) {
            // Any Throwable is rethrown as is, without wrapping, and the caller's catch turns it
            // into "-1".
            throw rethrowUnchecked(e);
        }
    }

    // 不经声明直接抛出受检异常
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause, and the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
