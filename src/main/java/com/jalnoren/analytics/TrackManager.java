/*
 * Manages page-navigation track data and a one-time activation report. Track records buffered in
 * memory are appended as JSON lines to a cache file on pause or stop; uploadAll then reads that
 * file, wraps its lines into one JSON payload with app and device fields, gzips and Base64-encodes
 * it, and posts it to a decrypted endpoint, truncating the file only when the server answers
 * status "1". The activation report is posted the same way until a success flag is stored in
 * preferences, and carries the first-startup time saved by saveFirstStartupTime. init must run
 * first to set the context and cache file.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalnoren.volley.Response;
import com.jalnoren.volley.VolleyError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 〖aiolos〗轨迹数据管理类
 */

class TrackManager {
    private static class InstanceHolder {
        private static final TrackManager INSTANCE = new TrackManager();
    }

    private TrackManager() {
    }

    public static synchronized TrackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;//全局上下文
    private String appKey;
    private String appChannel;
    private ArrayList<TrackRecord> trackRecords = new ArrayList<TrackRecord>();
    private File cacheFile;
    private String cacheFileName = "track.cache";
    /**
     * Preference key for the first-startup time in seconds, sent as the activation time.
     */
    private String firstStartupKey = "tracklogic_firststartup";
    /**
     * Preference flag set only after the server accepts the activation report; while false, every
     * uploadAll sends it again.
     */
    private String postActedKey = "tracklogic_postActed";

    //保存客户端的baseinfo
    public void init(Context context, String appKey, String appChannel) {
        this.context = context;
        this.appKey = appKey;
        this.appChannel = appChannel;
        try {
            // An IO error is printed and init still completes with the other fields set.
            ensureCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onStart() {

    }

    public void onPause() {
        try {
            // Clearing follows the append, so if writing throws, the records stay in memory and
            // are written at the next pause or stop.
            appendRecordsToFile();
            clearRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        try {
            appendRecordsToFile();
            clearRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadAll() throws Exception {
        // The track upload runs first; if it throws, the activation report is not attempted on
        // this call.
        uploadTrackData();
        sendActivation();
    }

    //客户端首次启动，调用此方法
    public void saveFirstStartupTime() {
        // Tracker calls this only when its first-startup flag is still true.
        PreferenceStore.putLong(context, firstStartupKey, TimeUtils.currentSeconds());
    }


    //将records中的数据写入缓存文件
    private void appendRecordsToFile() throws JSONException, IOException {
        readCache();
        if (trackRecords != null && trackRecords.size() > 0) {
            String currentCache = "";
            JSONObject jsonObj = null;
            for (TrackRecord record : trackRecords) {
                jsonObj = new JSONObject();
                jsonObj.put("tr1", record.getTr1());
                jsonObj.put("tr2", record.getTr2());
                jsonObj.put("stc", record.getStc());
                jsonObj.put("aim", record.getAim());
                jsonObj.put("aic", record.getAic());
                jsonObj.put("spv", record.getSpv());
                // Each record becomes one JSON object on its own CRLF-terminated line, the layout
                // readCache and buildPayload rely on.
                currentCache += jsonObj.toString() + "\r\n";
            }
            if (cacheFile != null) {
                // Append mode keeps lines from earlier pauses until an upload succeeds.
                FileWriter fileWriter = new FileWriter(cacheFile, true);
                fileWriter.write(currentCache);
                fileWriter.flush();
                fileWriter.close();
            }
            readCache();
        }
    }

    //清空records中的数据
    private void clearRecords() {
        if (trackRecords != null && trackRecords.size() > 0) {
            trackRecords.clear();
        }
    }

    //读取cache文件的内容，每行后追加逗号
    private String readCache() throws IOException {
        // Example: lines {"a":1} and {"b":2} give {"a":1},{"b":2}, with a trailing comma; an empty
        // file gives "".
        String result = "";
        if (cacheFile != null) {
            StringBuilder sbuilder = new StringBuilder();
            BufferedReader bfreader = new BufferedReader(new FileReader(cacheFile));
            String line = "";
            while ((line = bfreader.readLine()) != null) {
                sbuilder.append(line + ",");
            }
            bfreader.close();
            result = sbuilder.toString();
        }
        return result;
    }

    //清空Cache文件
    private void clearCacheFile() {
        // Called from the upload success callback, after the server has confirmed the data.
        if (cacheFile != null) {
            FileWriter fileWriter;
            try {
                fileWriter = new FileWriter(cacheFile);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //组装轨迹记录信息；records为空时原样返回
    private String buildPayload(String records) throws PackageManager.NameNotFoundException {
        // Example: {"a":1},{"b":2}, loses its last comma and becomes the "data" array; null or ""
        // is returned unchanged, so the caller skips posting.
        String payload = records;
        if (records != null && !"".equals(records)) {
            records = records.substring(0, records.lastIndexOf(","));
            String deviceIdentity = DeviceIdentity.getDeviceIdentity(context);
            payload = "{\"data\":[" + records + "],\"spa\":\"" + context.getPackageName() + "\",\"spv\":\""
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                    + "\",\"aky\":\"" + appKey
                    + "\",\"did\":\"" + deviceIdentity
                    + "\",\"ach\":\"" + appChannel
                    + "\",\"sve\":\"" + "3.3"
                    + "\",\"dvt\":\"" + AppConstants.deviceType
                    + "\",\"type\":\"1\"}";
        }
        return payload;
    }

    //在应用的files路径下,确保存在本地缓存文件
    private void ensureCacheFile() throws IOException {
        // The file is resolved only once per instance; later init calls keep the first one.
        if (cacheFile == null) {
            File dir = context.getFilesDir();//files路径
            cacheFile = new File(dir, cacheFileName);
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        }
    }

    //上传页面跳转轨迹数据
    private void uploadTrackData() throws Exception {
        String cacheStr = readCache();
        String postParams = buildPayload(cacheStr);
        if (Analytics.getInstance().getDebugMode()) {
            // Debug mode logs the whole payload before compression.
            Log.e("com.tinytots.aiolos", "【tinytots-aiolos】tracking data:" + postParams);
        }
        // An empty cache yields an empty payload, so nothing is posted and the file is left alone.
        if (postParams != null && !"".equals(postParams)) {
            postParams = GzipUtils.compressToBase64(postParams);
            Map<String, String> params = new HashMap<String, String>();
            params.put("data", postParams);
            // The decrypted base URL gets a fixed path appended; both uploads post to the same
            // address.
            String postUrl = CryptoUtils.desDecrypt(AppConstants.encryptedLogUrl, CryptoUtils.getDesKey("PtRYi3sp7TOR69UrKEIicA==")) + "/index.php/Api/Log/revice";
            RequestManager.getInstance().post(context, postUrl, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        // Only status "1" truncates the cache; any other reply, parse error or
                        // network error keeps the lines so the next upload sends them again.
                        if ("1".equals(status)) {
                            clearCacheFile();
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
    }

    //上传激活数据
    private void sendActivation() throws Exception {
        boolean activationSent = PreferenceStore.getBoolean(context, postActedKey, false);
        if (!activationSent) {
            String packageName = context.getPackageName();
            String appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // If no first-startup time was saved, "0" is sent.
            String dactiveTime = "" + PreferenceStore.getLong(context, firstStartupKey, 0l);
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("aim", packageName);
            jsonObj.put("aiv", appVersion);
            jsonObj.put("dac", dactiveTime);
            jsonObj.put("did", DeviceIdentity.getDeviceIdentity(context));
            jsonObj.put("sve", "3.3");
            jsonObj.put("dvt", AppConstants.deviceType);
            jsonObj.put("type", "2");
            String postParams = jsonObj.toString();
            if (Analytics.getInstance().getDebugMode()) {
                Log.e("com.tinytots.aiolos", "【tinytots-aiolos】acting data：" + postParams);
            }
            if (postParams != null && !"".equals(postParams)) {
                postParams = GzipUtils.compressToBase64(postParams);
                Map<String, String> params = new HashMap<String, String>();
                params.put("data", postParams);
                String postUrl = CryptoUtils.desDecrypt(AppConstants.encryptedLogUrl, CryptoUtils.getDesKey("PtRYi3sp7TOR69UrKEIicA==")) + "/index.php/Api/Log/revice";
                RequestManager.getInstance().post(context, postUrl, params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            if ("1".equals(status)) {
                                // The flag is written only on success, so a failed or unanswered
                                // post is repeated at the next uploadAll.
                                PreferenceStore.putBoolean(context, postActedKey, true);
                                if (Analytics.getInstance().getDebugMode()) {
                                    Log.e("com.tinytots.aiolos", "【tinytots-aiolos】激活数据发送成功！！！");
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
            } else {
                if (Analytics.getInstance().getDebugMode()) {
                    Log.e("com.tinytots.aiolos", "【tinytots-aiolos】acting data is empty!");
                }
            }
        }
    }
}
