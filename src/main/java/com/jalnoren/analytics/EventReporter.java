/*
 * Central entry point for events: forwards app lifecycle calls to SessionTracker and
 * DurationTracker, queues EventRecord objects in EventStore, and periodically uploads the cached
 * events. trySendEvents checks the seconds since the last stored send time. Once past the
 * threshold, it builds a TrackPayload from app info, a fresh DeviceInfo and the cached event JSON
 * strings, serialises it, gzip-compresses and Base64-encodes it, and POSTs it as the form field
 * data. The cache is cleared only after the server answers with status "1". init must run first,
 * because it initialises both trackers and supplies the Context used for preferences and requests.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.util.Log;

import com.jalnoren.volley.Response;
import com.jalnoren.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EventReporter
 * 事件缓存与上报
 */
class EventReporter {

    private Context context;
    private String appKey;
    private String channel;
    /**
     * Set by enableFastReporting and never cleared here; it lowers the send interval from 60 to 30
     * seconds.
     */
    private boolean fastMode;

    // 上次发送时间的存档 key（用于判断定时发送）
    private String sendTimeKey = "eventlogic_sendtime";

    private EventReporter() {
    }

    private static class EventReporterHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }

    public static synchronized EventReporter getInstance() {
        return EventReporterHolder.INSTANCE;
    }

    /**
     * Also initialises SessionTracker and DurationTracker with the same context.
     */
    public void init(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;


        // 初始化其他跟踪器
        SessionTracker.getInstance().init(context);
        DurationTracker.getInstance().init(context);
    }


    public void onAppStart() {
        // The session starts first, so a new session's start event is queued before background
        // time is added to the duration counters.
        SessionTracker.getInstance().startSession();
        DurationTracker.getInstance().updateDuration();
    }

    public void onAppResume() {
        SessionTracker.getInstance().onForeground();
        DurationTracker.getInstance().onForeground();
    }

    /**
     * A pause calls DurationTracker.onBackground, which records when the app left the foreground.
     */
    public void onAppPause() {
        SessionTracker.getInstance().onBackground();
        DurationTracker.getInstance().onBackground();
    }

    public void onAppStop() {
        // endSession measures the foreground time since the last resume and queues it as a session
        // record.
        SessionTracker.getInstance().endSession();
        DurationTracker.getInstance().onStop();
    }

    public void enableFastReporting() {
        fastMode = true;
    }

    public void trackEvent(String eventName) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.setEventName(eventName);
        eventRecord.setSessionId(AppConstants.getSessionId());
        // Type "0" with duration "0" marks a plain named event; session records use type "10".
        eventRecord.setEventType("0");
        eventRecord.setEventTime("" + TimeUtils.currentSeconds());
        eventRecord.setDuration("0");
        // The channel field gets the app version name, not the channel passed to init.
        eventRecord.setChannel(AppConstants.versionName);
        enqueueEvent(eventRecord);
    }

    public List<String> getPendingEvents() throws Exception {
        return EventStore.getInstance().readCachedEvents();
    }

    public void enqueueEvent(EventRecord eventRecord) {
        // A null record is silently ignored.
        if (eventRecord != null) {
            EventStore.getInstance().addEvent(eventRecord);
        }
    }

    /**
     * Called from the upload response handler when the status is "1", with the number of events that
     * upload sent.
     */
    public void clearSentEvents(int count) throws Exception {
        EventStore.getInstance().clearCache(count);
    }


    private String encodePayload(TrackPayload payload) {

        String jsonStr = buildPayloadJson(payload);
        // In debug mode the uncompressed JSON is logged before encoding.
        if (Analytics.getInstance().getDebugMode()) {
            Log.e("com.kidsapp.aiolos", "【kidsapp-aiolos】json:" + jsonStr);
        }
        return GzipUtils.compressToBase64(jsonStr);
    }

    private String buildPayloadJson(TrackPayload payload) {

        try {
            AppInfo appInfo = payload.getAppInfo();
            DeviceInfo header = payload.getHeader();
            List<String> events = payload.getRecords();
            // Field names are three-letter codes filled from AppInfo, DeviceInfo and AreaManager;
            // renaming any of them changes the uploaded format.
            JSONObject paramsInfo = new JSONObject();
            paramsInfo.put("aky", appInfo.getAppKey());// appKey
            paramsInfo.put("did", header.getDeviceId());
            paramsInfo.put("dtp", header.getDeviceType());
            paramsInfo.put("dbr", header.getBrandModel());
            paramsInfo.put("dla", header.getLanguage());
            paramsInfo.put("dre", header.getResolution());
            paramsInfo.put("dve", header.getOsVersion());
            paramsInfo.put("dvt", header.getDeviceVersionType());
            paramsInfo.put("apk", appInfo.getPackageName());
            paramsInfo.put("ave", appInfo.getVersionName());
            paramsInfo.put("ach", appInfo.getChannel());

            paramsInfo.put("ctr", AreaManager.getInstance().getCountry());
            paramsInfo.put("pro", AreaManager.getInstance().getProvince());
            paramsInfo.put("cty", AreaManager.getInstance().getCity());
            paramsInfo.put("car", AreaManager.getInstance().getCarrier());

            JSONArray dataArray = new JSONArray();
            if (events != null && events.size() > 0) {
                for (String eventJson : events) {
                    // Each cached event must be a JSON object string, and one malformed entry
                    // throws and aborts the whole payload.
                    JSONObject eventObj = new JSONObject(eventJson);
                    dataArray.put(eventObj);
                }
            }
            paramsInfo.put("data", dataArray);
            // 固定字段
            paramsInfo.put("sve", "3.3");
            return paramsInfo.toString();
        } catch (Throwable e) {
            // JSON errors are rethrown unchecked, so the method needs no throws clause, and they
            // reach the caller of trySendEvents.
            throw rethrowUnchecked(e);
        }
    }

    // 不经声明直接抛出受检异常
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }



    /**
     * Sends at most once per interval: it compares the current time with the last stored send time
     * and does nothing when too little has passed.
     */
    public void trySendEvents() throws Exception {
        // 上次上传时间存档
        long oldTime = PreferenceStore.getLong(context, sendTimeKey, 0);
        // 当前时间
        long newTime = TimeUtils.currentSeconds();
        // Example: a last send at 1000 and a current time of 1045 give 45, which passes the
        // 30-second fast threshold but not the normal 60.
        long timeOffset = newTime - oldTime;// 间隔时间
        if (Analytics.getInstance().getDebugMode()) {
            // In debug mode the offset is forced above both thresholds, so every call attempts a
            // send.
            timeOffset = 3600 * 1000 + 1;
            // 调试模式下直接发送
        }
        if (timeOffset > (fastMode?30:60)) {// 时间间隔超过阈值（快速模式30秒，否则60秒）
            // An exception here propagates out and leaves the stored send time unchanged.
            List<String> events = EventReporter.getInstance().getPendingEvents();
            // The send time is saved once the interval has passed, even when there are no events
            // and before any response arrives, so a failed upload waits a full interval before the
            // next attempt.
            if (events != null && events.size() > 0) {
                AppInfo appInfo = SessionInfoProvider.getInstance().buildInfo();
                DeviceInfo deviceInfo = DeviceInfoCollector.getInstance().collect();
                TrackPayload trackPayload = new TrackPayload();
                trackPayload.setAppInfo(appInfo);
                trackPayload.setHeader(deviceInfo);
                trackPayload.setRecords(events);
                String encodelog = encodePayload(trackPayload);
                Map<String, String> map = new HashMap<>();
                map.put("data", encodelog);
                // The base URL is decrypted from AppConstants on each send, and a fixed path is
                // appended.
                String url = CryptoUtils.desDecrypt(AppConstants.encryptedLogUrl, CryptoUtils.getDesKey("PtRYi3sp7TOR69UrKEIicA==")) + "/index.php/Api/Log/revice";

                // The request runs asynchronously, and the listener captures events so it clears
                // exactly as many cached events as were sent.
                RequestManager.getInstance().post(context, url, map, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        try {
                            if (Analytics.getInstance().getDebugMode()) {
                                Log.e("com.example.kidsapp", "【kidsapp-aiolos】eventlogic response:" + response);
                            }
                            JSONObject jsobj = new JSONObject(response);
                            String state = jsobj.getString("status");
                            // Only status "1" clears the sent events from the cache. Any other status,
                            // a parse error or a network error leaves them cached for the next interval.
                            if ("1".equals(state)) {
                                EventReporter.getInstance().clearSentEvents(events.size());
                                if (Analytics.getInstance().getDebugMode()) {
                                    Log.e("com.example.kidsapp", "【kidsapp-aiolos】数据上传成功！！！");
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
            // 保存当前发送时间
            PreferenceStore.putLong(context, sendTimeKey, newTime);
        }


    }
}
