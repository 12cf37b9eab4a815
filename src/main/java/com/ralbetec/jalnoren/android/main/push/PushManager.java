/*
 * Starts one of two push services and sends the Xiaomi push library's log output to the app log. A
 * single shared instance is created lazily by getInstance. initXiaoMiPush registers with Xiaomi
 * push only when running in the app's main process, using an ID and key read from string
 * resources; the logger is installed in every process. initJPush turns JPush debug output off and
 * then initialises it with the application context.
 */
package com.ralbetec.jalnoren.android.main.push;

import android.app.ActivityManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.ralbetec.jalnoren.android.main.MainApplication;
import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushManager {
    private static PushManager instance;

    public static PushManager getInstance() {
        // The unlocked null check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void initXiaoMiPush() {
        // In any other process of the app, such as one named after the package plus a suffix,
        // registration is skipped, but the logger below is still set.
        if (isMainProcess()) {
            MiPushClient.registerPush(MainApplication.getAppContext(),
                    MainApplication.getAppContext().getResources().getString(R.string.key_xiaomi_push_id),
                    MainApplication.getAppContext().getResources().getString(R.string.key_xiaomi_push_key));
        }
        // Both variants log under the tag "pushlog". The throwable variant writes the content and
        // the throwable's message as two separate log lines.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void log(String content, Throwable t) {
                LogUtils.info("pushlog", content);
                LogUtils.info("pushlog", t.getMessage());
            }

            @Override
            public void log(String content) {
                LogUtils.info("pushlog", content);
            }
        };
        Logger.setLogger(MainApplication.getAppContext(), newLogger);
    }

    /**
     * Scans the running processes for an entry whose pid equals this process's pid and whose name
     * equals the package name. It returns false when no entry matches.
     */
    private boolean isMainProcess() {
        final ActivityManager am = (ActivityManager) MainApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        String mainProcessName = MainApplication.getAppContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

    public void initJPush() {
        // Debug mode is set before init, so it is already off when JPush starts.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(MainApplication.getAppContext());            // 初始化 JPush
    }
}
