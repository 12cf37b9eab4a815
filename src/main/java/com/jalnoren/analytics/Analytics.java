/*
 * Public entry point of the SDK: a lazily created singleton that keeps the app context, trimmed
 * app key and channel, and forwards lifecycle and event calls to the Tracker singleton and the
 * foreground counter. Every forwarding method first checks that the channel is allowed and the key
 * is non-empty, so nothing is collected or sent otherwise. init must run before the other calls,
 * since they read what it stores; before it the key is null and every call except startSession
 * does nothing.
 */
package com.jalnoren.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 〖aiolos〗Android平台数据统计sdk的唯一对外接口类
 */

public class Analytics {
    private Context appContext;//全局上下文对象
    private String appKey;//AppKey
    private String channel;//渠道号
    private String[] excludedChannels;//要排除采集的渠道（当程序的渠道号属于该数组时，不进行数据采集与数据上报）
    private boolean debugMode;//日志调试模式（false：不开启，不会输出打印信息；true开启模式，会输出打印信息）

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        private static final Analytics INSTANCE = new Analytics();
    }

    private Analytics() {

    }

    public static synchronized Analytics getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化统计sdk
     *
     * @param app     Application子类
     * @param appKey  应用的appKey
     * @param channel 应用渠道名称
     */
    public void init(Application app, String appKey, String channel) {
        this.appContext = app;
        this.appKey = appKey;
        this.channel = channel;
        // The raw values are stored first so a null key or channel stays null; only non-null
        // values are trimmed.
        if (appKey != null) {
            this.appKey = appKey.trim();
        }
        if (channel != null) {
            this.channel = channel.trim();
        }
        // A key that is blank after trimming, such as "  ", becomes "" and skips Tracker setup;
        // the later calls then stay inactive for the same reason.
        if (isChannelAllowed() && this.appKey != null && !"".equals(this.appKey)) {
            Tracker.getInstance().init(appContext, this.appKey, this.channel);
        }
    }

    /**
     * 前台计数加一
     */
    public void start() {
        if (isChannelAllowed() && appKey != null && !"".equals(appKey)) {
            // Each start must be paired with a stop, which lowers the same counter.
            ForegroundCounter.increment();
        }
    }

    /**
     * 会话开始；appKey为空时输出错误日志并弹出提示
     */
    public void startSession() {
        if (isChannelAllowed()) {
            if (appKey != null && !"".equals(appKey)) {
                Tracker.getInstance().onStart();
            }else{
                Log.e("com.tinytots.aiolos", "【aiolos】appkey 不能为空！！！");
                // The toast uses the context saved by init.
                Toast.makeText(appContext, "appkey 不能为空！！！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 会话暂停
     */
    public void pause() {
        if (isChannelAllowed() && appKey != null && !"".equals(appKey)) {
            Tracker.getInstance().onPause();
        }
    }

    /**
     * 会话结束，前台计数减一
     */
    public void stop() {
        if (isChannelAllowed() && appKey != null && !"".equals(appKey)) {
            // The counter is lowered before the Tracker is told to stop.
            ForegroundCounter.decrement();
            Tracker.getInstance().onStop();
        }
    }

    /**
     * 将内存中的记录写入缓存文件，并取消未完成的网络请求
     */
    public void flush() {
        if (isChannelAllowed() && appKey != null && !"".equals(appKey)) {
            Tracker.getInstance().onAppExit();
        }
    }

    /**
     * 记录自定义事件
     *
     * @param eventName  事件id
     */
    public synchronized void recordEvent(String eventName) {
        if (isChannelAllowed() && appKey != null && !"".equals(appKey)) {
            Tracker.getInstance().recordEvent(eventName);
        }
    }

    public boolean getDebugMode() {
        return debugMode;
    }

    /**
     * 当设置为true时，sdk会输出打印信息，默认为false
     *
     * @param enabled true or false
     */
    public void setDebugMode(boolean enabled) {
        this.debugMode = enabled;
    }

    //判断渠道号是否为可采用数据的渠道
    private boolean isChannelAllowed() {
        boolean result = false;
        if (excludedChannels != null && excludedChannels.length > 0) {
            for (String item : excludedChannels) {
                // A channel is excluded when it starts with any trimmed entry, so an entry "test"
                // excludes both "test" and "test_01"; a null channel or null entry never excludes.
                if (item != null && channel != null && channel.startsWith(item.trim())) {
                    return result;
                }
            }
        }
        result = true;
        return result;
    }
}
