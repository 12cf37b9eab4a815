/*
 * Builds the string sent as the HTTP request header by filling one Header object in five steps and
 * then serialising it. Each fill method takes the header, sets its group of fields and returns the
 * same object, so buildHeaderString can chain them in a fixed order. Device values come from the
 * application context and the platform, project values come from string resources, and push values
 * come from PushTokenStore. Most text fields are URL-encoded as UTF-8 before being stored.
 */
package com.ralbetec.jalnoren.android.main.util;

import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.main.MainApplication;
import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.android.main.push.PushTokenStore;
import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.DeviceUtils;
import com.ralbetec.jalnoren.core.util.ImeiUtils;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtil;
import com.ralbetec.jalnoren.core.service.app.ChannelUtils;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 描述: http请求 header
 */
public class HeaderHelper {

    /**
     * Logs the header as JSON, then returns "1" followed by HeaderEncoder's output for the JSON
     * bytes. getBytes() uses the platform default charset. Any exception thrown by a fill step
     * reaches the caller.
     */
    public static String buildHeaderString() throws Exception{
        Header header = new Header();
        header = fillBaseFields(header);
        // Runs after fillBaseFields, so these identifier fields are always empty in the result.
        header = clearDeviceIds(header);
        header = fillProjectFields(header);
        header = fillAccountFields(header);
        header = fillTokenFields(header);
        LogUtils.log("test","getHeaderInfo: " + JsonUtils.toJson(header));
        return "1" + HeaderEncoder.encode(JsonUtils.toJson(header).getBytes());
    }

    /**
     * 填充Header公共字段数据
     */
    public static Header fillBaseFields(Header header) throws Exception {
        header.setOSType(2);
        header.setDeviceType(DeviceUtils.getDeviceType(MainApplication.getContext()));
        header.setPlatForm(11);
        // Each encode call with "utf-8" turns spaces and reserved characters into URL form. A
        // model name containing a space becomes "+" in its place.
        header.setOSVer(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
        header.setDeviceModel(URLEncoder.encode(Build.MODEL,"utf-8"));

        String deviceLanguage = Locale.getDefault().getLanguage();
        header.setDeviceLang(URLEncoder.encode(deviceLanguage, "utf-8"));

        String appLanguage = Locale.getDefault().getLanguage();
        header.setAppLang(URLEncoder.encode(appLanguage, "utf-8"));

        header.setNet(NetworkUtils.getNetworkType());

        String mac = DeviceUtils.getMacAddress(MainApplication.getContext());
        // A missing MAC address becomes an empty string so that encode gets a non-null argument.
        if (mac == null) {
            mac = "";
        }
        header.setMac(URLEncoder.encode(mac, "utf-8"));

        int screenHeight = ScreenUtil.getScreenHeight(MainApplication.getContext());
        int screenWidth = ScreenUtil.getScreenWidth(MainApplication.getContext());
        // Width comes first. For example, a 1080 by 1920 screen gives "1080*1920", and encoding
        // leaves that unchanged because '*' is not escaped.
        header.setScreen(URLEncoder.encode(screenWidth + "*" + screenHeight, "utf-8"));

        String bssid = DeviceUtils.getBssid(MainApplication.getContext());
        header.setBSSID(URLEncoder.encode(bssid, "utf-8"));
        header.setSerial(URLEncoder.encode(DeviceUtils.getSerial(MainApplication.getContext()), "utf-8"));

        //OpenID = SerialID + “_” + IMEI + “_” + Mac
        header.setOpenID(URLEncoder.encode(DeviceUtils.getSerial(MainApplication.getContext()) + "_" + ImeiUtils.getImei(MainApplication.getContext()) + "_" + DeviceUtils.getMacAddress(MainApplication.getContext()), "utf-8"));
        String imeiStr = ImeiUtils.getImei(MainApplication.getContext());
        // A null or empty IMEI is stored as it is, and only a non-empty one is encoded.
        if (TextUtils.isEmpty(imeiStr)) {
            header.setIMEI(imeiStr);
        } else {
            header.setIMEI(URLEncoder.encode(imeiStr, "utf-8"));
        }
        header.setDataType(2);
        header.setJbFlag("");
        return header;
    }

    /**
     * 清空设备标识字段
     */
    private static Header clearDeviceIds(Header header) {
        header.setIDFA("");
        header.setIDFV("");
        header.setRTime("");
        header.setSimIDFA("");
        return header;
    }


    public static Header fillProjectFields(Header header) throws Exception{
        // Both resource strings must hold plain integers, or parseInt throws
        // NumberFormatException, which aborts buildHeaderString.
        header.setProjectID(Integer.parseInt(MainApplication.getContext().getResources().getString(R.string.key_projectid)));
        header.setProductID(Integer.parseInt(MainApplication.getContext().getResources().getString(R.string.key_business_productid)));
        header.setCHID(0);
        // The channel name is URL-encoded, while the version name on the next line is stored as
        // returned.
        header.setCHCode(URLEncoder.encode(ChannelUtils.getChannel(), "utf-8"));
        header.setVerID(AppVersionUtils.getVersionName(MainApplication.getContext()));
        header.setVerCode(AppVersionUtils.getVersionCode(MainApplication.getContext()));
        return header;
    }

    /**
     * Sets fixed zero or empty values and reads no account data.
     */
    public static Header fillAccountFields(Header header) {
        header.setAccountID(0);
        header.setAccountIDSignature("");
        header.setLoginSignature("");
        header.setLoginStamp(0);
        header.setLoginCode("");
        header.setSessionID("");
        return header;
    }

    /**
     * 推送注册定向用户用到的字段
     */
    public static Header fillTokenFields(Header header) {
        // Both values come from the PushTokenStore singleton as they are when the header is built.
        header.setTokenType(PushTokenStore.getInstance().getPushTokenType());
        header.setToken(PushTokenStore.getInstance().getPushRegId());
        return header;
    }

}
