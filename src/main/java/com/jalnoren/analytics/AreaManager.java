/*
 * Fetches the device's network area (country, province, city, carrier) with an HTTP GET to an
 * endpoint decrypted at runtime, parses the reply and stores each non-empty part in preferences.
 * The getters read the stored values back and substitute placeholder text when one is missing, so
 * values from an earlier run remain in use until a new request succeeds. init must run before the
 * getters, as they use the context it saves. Request and parse errors are only printed, leaving
 * earlier values in place.
 */
package com.jalnoren.analytics;

import android.content.Context;

import com.jalnoren.volley.Response;
import com.jalnoren.volley.VolleyError;

import java.security.GeneralSecurityException;

import org.json.JSONObject;

/**
 * 〖aiolos〗区域网络信息管理类
 */

class AreaManager {
    private static class InstanceHolder {
        private static final AreaManager INSTANCE = new AreaManager();
    }

    private AreaManager() {
    }

    public static synchronized AreaManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;//全局上下文
    private String appKey;
    private String appChannel;
    private String countryKey = "areaLogic_country";
    private String provinceKey = "areaLogic_province";
    private String cityKey = "areaLogic_city";
    private String carrierKey = "areaLogic_carrier";

    //请求地理位置信息
    public void init(Context context, String appKey, String appChannel) {
        this.context = context;
        this.appKey = appKey;
        this.appChannel = appChannel;
        // Decryption and request setup errors are caught here so init never throws to
        // Tracker.init.
        try {
            requestAreaInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求地理位置信息
    private void requestAreaInfo() throws GeneralSecurityException {
        String url = CryptoUtils.desDecrypt(AppConstants.encryptedAreaUrl, CryptoUtils.getDesKey("PtRYi3sp7TOR69UrKEIicA=="));
        // The reply is handled in the listener rather than returned, so getters called right after
        // init may still see old or placeholder values.
        RequestManager.getInstance().get(context, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    // Only status "1" counts as success; any other status leaves the stored values
                    // unchanged.
                    if ("1".equals(status)) {
                        String data = obj.getString("data");
                        if (data != null && !"".equals(data)) {
                            // Example: data ["A","B","C","D"] loses its brackets, giving
                            // "A","B","C","D", then its quotes, giving A,B,C,D, which splits into
                            // four parts.
                            data = data.substring(1, data.length() - 1);//去除首尾两个字符
                            data = data.replace("\"", "");
                            String[] areaInfos = data.split(",");
                            String country = areaInfos[0];
                            String province = areaInfos[1];
                            String city = areaInfos[2];
                            // The carrier is taken from the last part, so any parts between city
                            // and carrier are skipped; with fewer than three parts the indexing
                            // above throws and the catch skips every write.
                            String carrier = areaInfos[areaInfos.length - 1];
                            if (country != null && !"".equals(country)) {
                                PreferenceStore.putString(context, countryKey, country);
                            }
                            if (province != null && !"".equals(province)) {
                                PreferenceStore.putString(context, provinceKey, province);
                            }
                            if (city != null && !"".equals(city)) {
                                PreferenceStore.putString(context, cityKey, city);
                            }
                            if (carrier != null && !"".equals(carrier)) {
                                PreferenceStore.putString(context, carrierKey, carrier);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    //网络环境-国家
    public String getCountry() {
        String nullTip = "未设置";
        String result = PreferenceStore.getString(context, countryKey, "");
        // A null or empty stored value becomes the placeholder text, so callers never receive null
        // or "".
        return result == null || "".equals(result) ? nullTip : result;
    }

    //网络环境-省份
    public String getProvince() {
        String nullTip = "未设置";
        String result = PreferenceStore.getString(context, provinceKey, "");
        return result == null || "".equals(result) ? nullTip : result;
    }

    //网络环境-城市
    public String getCity() {
        String nullTip = "未设置";
        String result = PreferenceStore.getString(context, cityKey, "");
        return result == null || "".equals(result) ? nullTip : result;
    }

    //网络环境-运营商
    public String getCarrier() {
        String nullTip = "未设置";
        String result = PreferenceStore.getString(context, carrierKey, "");
        return result == null || "".equals(result) ? nullTip : result;
    }
}
