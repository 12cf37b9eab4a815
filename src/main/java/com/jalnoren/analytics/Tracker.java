/*
 * Internal singleton between Analytics and the managers: init loads app info and then initializes
 * each manager in turn with the same context, key and channel, and the lifecycle methods fan out
 * to them. onStart does first-start bookkeeping and then uploads cached events and tracks when the
 * network is up; onStop and onAppExit flush buffered data to the cache files and cancel queued
 * requests.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.util.Log;

/**
 * 〖aiolos〗数据跟踪处理类
 */

class Tracker {
    private static class InstanceHolder {
        private static final Tracker INSTANCE = new Tracker();
    }

    private Tracker() {

    }

    public static synchronized Tracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;//全局上下文
    private String appKey;
    private String channel;

    //初始化
    public void init(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        // One try covers every step, so an exception in one step skips the managers after it; app
        // info loads first so later steps see the real package and version.
        try {

            //初始化默认的应用级信息
            AppConstants.loadAppInfo(this.context);

            //初始化区域/网络信息
            AreaManager.getInstance().init(this.context, this.appKey, channel);

            //初始化事件触发管理
            EventStore.getInstance().init(this.context, this.appKey, channel);

            //初始化事件管理
            EventReporter.getInstance().init(this.context, this.appKey, channel);

            //初始化设备级信息管理
            DeviceInfoCollector.getInstance().init(this.context, this.appKey, channel);

            //初始化应用级基础信息管理
            SessionInfoProvider.getInstance().init(this.context, this.appKey, channel);

            //初始化自动轨迹数据管理
            TrackManager.getInstance().init(this.context, this.appKey, channel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart() {
        EventReporter.getInstance().onAppStart();
        TrackManager.getInstance().onStart();
        // First-start handling runs before the upload, so on the very first start the activation
        // report already has a saved startup time.
        handleFirstStartup();
        uploadIfNetworkAvailable();
    }

    public void onPause() {
        TrackManager.getInstance().onPause();
        EventReporter.getInstance().onAppResume();
    }

    public void onStop() {
        EventReporter.getInstance().onAppPause();
        EventStore.getInstance().onPause();
        // Requests are cancelled after the flush; track data stays on disk because its cache file
        // is only truncated on a success reply.
        flushRequests();
    }

    public void onAppExit() {
        EventReporter.getInstance().onAppStop();
        TrackManager.getInstance().onStop();
        EventStore.getInstance().onStop();
        flushRequests();
    }

    //清空网络访问队列中的网络请求
    private void flushRequests() {
        RequestManager.getInstance().cancelAll();
    }

    //如果网络可用，则开始上传本地缓存的事件数据和轨迹数据
    private void uploadIfNetworkAvailable() {
        try {
            if (NetworkUtil.isNetworkAvailable(context)) {
                EventReporter.getInstance().trySendEvents();
                TrackManager.getInstance().uploadAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第一次启动
    private void handleFirstStartup() {
        // The flag defaults to true, so a device with no stored flag counts as a first start; it
        // is written false at the end, so this runs once until preferences are cleared.
        boolean firstStartup = PreferenceStore.getBoolean(context, "firststartup", true);
        if (firstStartup) {
            EventReporter.getInstance().enableFastReporting();
            TrackManager.getInstance().saveFirstStartupTime();
            PreferenceStore.putBoolean(context, "firststartup", false);
        }
    }

    //记录事件
    public synchronized void recordEvent(String event) {
        EventReporter.getInstance().trackEvent(event);

        if (Analytics.getInstance().getDebugMode()) {
            Log.e("com.lumiya.tinytots", "【tinytots-aiolos】recordEvent:[eventid:" + event + "]");
        }
    }
}
