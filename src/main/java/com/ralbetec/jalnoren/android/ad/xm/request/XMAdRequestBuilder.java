/*
 * Assembles the ad request body that XMAdApi posts. buildRequest fills the app, slot, device and
 * network sections of an XMAdRequestBean from the AdParamBean, the package manager, Build,
 * DeviceInfo and system services. The public helpers each read one device or network fact and
 * reduce it to the integer or string code the request expects, falling back to a fixed default
 * when the system call fails. getConnectionType chains getNetworkType and normalizeNetworkType
 * into a request-level code. The class keeps no state, so every call reads the system afresh.
 */
package com.ralbetec.jalnoren.android.ad.xm.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.xm.bean.XMAdRequestBean;
import com.ralbetec.jalnoren.core.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class XMAdRequestBuilder {


    /**
     * The Context must be an Activity, because it is cast to one for display metrics, and
     * paramBean must carry a banner bean for the slot size. Each section bean is filled and
     * attached to the request before the next section starts.
     */
    public static XMAdRequestBean buildRequest(Context context, AdParamBean paramBean) {
        XMAdRequestBean requestBean = new XMAdRequestBean();
        // The id joins the device id and the current time in milliseconds with a dash, as
        // "<deviceId>-<millis>", so two requests from one device differ whenever they fall in
        // different milliseconds.
        requestBean.setRequestId(DeviceInfo.getDeviceId() + "-" + System.currentTimeMillis());

        XMAdRequestBean.AppBean appBean = new XMAdRequestBean.AppBean();
        appBean.setAppId(paramBean.getPlatformAppId());
        String packageName = context.getPackageName();
        appBean.setAppPackage(packageName);
        // If the package manager cannot find this app's own package, the version is reported as
        // "1.0.0" instead of failing the request.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appBean.setAppVersion(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appBean.setAppVersion("1.0.0");
        }
        appBean.setAppName(paramBean.getAppName());
        requestBean.setApp(appBean);

        XMAdRequestBean.SlotBean slotBean = new XMAdRequestBean.SlotBean();
        slotBean.setSlotId(paramBean.getPlatformPlaceId());
        // Slot width and height are copied as the banner bean gives them; nothing here scales them
        // to the screen.
        int slotwidth = paramBean.getAdBannerBean().getWidth();
        int slotheight = paramBean.getAdBannerBean().getHeight();
        slotBean.setSlotwidth(slotwidth);
        slotBean.setSlotheight(slotheight);
        requestBean.setSlot(slotBean);

        XMAdRequestBean.DeviceBean deviceBean = new XMAdRequestBean.DeviceBean();
        // idfa here and imsi further down are sent as empty strings rather than looked up.
        deviceBean.setIdfa("");
        deviceBean.setImei(DeviceInfo.getImei());
        deviceBean.setMac(DeviceInfo.getMacAddress());
        String android_id = DeviceInfo.getAndroidId(context);
        // 不足16位时在末尾补0
        int append = 16 - android_id.length();
        // Example: a 15-character id gives append = 1, the format "%1$01d" prints a single 0, and
        // the id becomes 16 characters. Ids of 16 or more characters are left unchanged because
        // append is then 0 or negative.
        if (append > 0)
            android_id = android_id + String.format("%1$0" + append + "d", 0);
        deviceBean.setAndroidId(android_id);
        deviceBean.setModel(android.os.Build.MODEL);
        deviceBean.setVendor(Build.MANUFACTURER);

        int screen_Width = DeviceInfo.getScreenWidth();
        int screen_height = DeviceInfo.getScreenHeight();

        // Screen size is reported in portrait terms, with the shorter side as the width. A
        // 1920x1080 reading becomes width 1080 and height 1920. The getters are called again here
        // rather than swapping the locals.
        if (screen_Width > screen_height) {
            screen_Width = DeviceInfo.getScreenHeight();
            screen_height = DeviceInfo.getScreenWidth();
        }
        deviceBean.setScreenWidth(screen_Width);
        deviceBean.setScreenHeight(screen_height);

        deviceBean.setOsType(1);

        String osVersion = Build.VERSION.RELEASE;
        // Only one ".0" is ever appended. "8.1" becomes "8.1.0", "9" becomes "9.0", and "10.0.1"
        // is kept as it is.
        if (Build.VERSION.RELEASE.split("\\.").length < 3)
            osVersion += ".0";
        deviceBean.setOsVersion(osVersion);

        // Integer.parseInt throws NumberFormatException if the device type string is not a plain
        // decimal number, and nothing here catches it.
        deviceBean.setDeviceType(Integer.parseInt(DeviceInfo.getDeviceType()));
        try {
            deviceBean.setUa(  URLEncoder.encode(getUserAgent(context),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            deviceBean.setUa("");
        }
        // densityDpi of the default display is sent as ppi. The cast on the next line throws
        // ClassCastException for any Context that is not an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        deviceBean.setPpi(metrics.densityDpi);
        deviceBean.setScreenOrientation(getScreenOrientation(context));
        deviceBean.setBrand(Build.BRAND);
        
        deviceBean.setImsi("");
    requestBean.setDevice(deviceBean);

        XMAdRequestBean.NetworkBean networkBean = new XMAdRequestBean.NetworkBean();
        // The network section mixes live lookups (IP, connection code, operator code) with fixed
        // values: an empty cellular id and 0 for both latitude and longitude.
        networkBean.setIp(getIpAddress(context));
        networkBean.setConnectionType(getConnectionType(context));
        networkBean.setOperatorType(getOperatorType(context));
        networkBean.setCellular_id("");
        networkBean.setLat(0);
        networkBean.setLon(0);
        requestBean.setNetwork(networkBean);


        return requestBean;
    }

    /**
     * Uses WebView's default user agent on API 17 and later. It falls back to the http.agent
     * system property if that call throws, and uses that property directly on older releases.
     */
    public static String getUserAgent(Context context) {
        String userAgent;
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        // 非可打印ASCII字符转为\\uXXXX形式
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Maps the current Configuration orientation to the request's code: landscape gives 2,
     * portrait gives 1, and anything else, such as undefined, gives 0.
     */
    public static int getScreenOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return 2;
            case Configuration.ORIENTATION_PORTRAIT:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Uses the Wi-Fi address when Wi-Fi is enabled and reports a non-zero address. Otherwise it
     * scans the network interfaces, which can return null.
     */
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getIpAddress() != 0) {
            return formatIpv4(wifiManager.getConnectionInfo().getIpAddress());
        } else {
            return getLocalIpAddress();
        }
    }

    /**
     * The lowest byte of the int is printed first, so 0x0100A8C0 gives 192.168.0.1.
     */
    private static String formatIpv4(int intIp) {
        return new StringBuffer().append(intIp & 0xff).append('.').append(intIp >> 8 & 0xff).append('.').append(intIp >> 16 & 0xff).append('.').append(intIp >> 24 & 0xff).toString();
    }

    /**
     * Returns the first address, in interface enumeration order, that is neither loopback nor
     * link-local, and it may be IPv4 or IPv6. Returns null when no address qualifies or when
     * listing interfaces throws SocketException.
     */
    private static String getLocalIpAddress() {
        String ipAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        // 返回IP地址, 如：203.0.113.151
                        ipAddress = inetAddress.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return ipAddress;
    }

    /**
     * Turns the normalized type from getNetworkType into the request code. -101 becomes 100;
     * normalized 1, 2 and 3 become 2, 3 and 4; -1 (no connection) becomes 0; and 0 becomes 1.
     * Example: a mobile subtype of 13 normalizes to 3 and is sent as 4.
     */
    public static int getConnectionType(Context context) {
        int networkType = getNetworkType(context);
        int connectionType = 0;
        switch (networkType) {
            case -101:
                connectionType = 100;
                break;
            case 1:
                connectionType = 2;
                break;
            case 2:
                connectionType = 3;
                break;
            case 3:
                connectionType = 4;
                break;
            case -1:
                connectionType = 0;
                break;
            default:
                connectionType = 1;
                break;
        }
        return connectionType;
    }


    /**
     * Sets -101 for a connected Wi-Fi network, -1 when no active network is both available and
     * connected, and the TelephonyManager subtype for a mobile network. It leaves 0 for any other
     * connection type or when an exception is thrown. The result always passes through
     * normalizeNetworkType.
     */
    private static int getNetworkType(Context context) {
        int netType = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if ((info != null) && info.isAvailable() && info.isConnected()) {

                int nType = info.getType();
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int subType = telephonyManager.getNetworkType();
                    netType = subType;
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = -101;
                }
            } else {
                netType = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return normalizeNetworkType(netType);
    }

    /**
     * 网络类型标准化
     *
     * @param networkType 网络类型值
     */
    private static int normalizeNetworkType(int networkType) {
        int normalNetworkType;
        // -101 and -1 pass through unchanged. The listed mobile subtypes fall into three groups
        // returned as 1, 3 and 2. Subtype 0 and any value not listed, including anything above 15,
        // become 0.
        switch (networkType) {
            case -101:
                normalNetworkType = -101;
                break;
            case -1:
                normalNetworkType = -1;
                break;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                normalNetworkType = 1;
                break;

            case 13:
                normalNetworkType = 3;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                normalNetworkType = 2;
                break;

            case 0:
            default:
                normalNetworkType = 0;
                break;
        }
        return normalNetworkType;
    }

    /**
     * Reads the IMSI first and, only when it is null, the SIM operator code if the SIM is ready.
     * Known codes map to 1, 2 or 3, and any other non-null code maps to 99. It returns 0 when the
     * SIM is not ready, when both values are null, or when any exception is thrown.
     */
    public static int getOperatorType(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 获取IMSI
            String imsi = telephonyManager.getSubscriberId();
            if (null != imsi) {
                // The IMSI is matched by prefix because it continues past the operator code,
                // whereas the SIM operator further down is compared for exact equality.
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                    return 1;
                } else if (imsi.startsWith("46001")) {
                    return 3;
                } else if (imsi.startsWith("46003")) {
                    return 2;
                } else {
                    return 99;
                }
            } else {
                if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
                    // 获取网络代码
                    String simOperator = telephonyManager.getSimOperator();
                    if (null != simOperator) {
                        if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                            return 1;
                        } else if (simOperator.equals("46001")) {
                            return 3;
                        } else if (simOperator.equals("46003")) {
                            return 2;
                        } else {
                            return 99;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
