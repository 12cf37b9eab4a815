/*
 * Application subclass that stores itself in a static field in onCreate, so code anywhere can
 * reach the app Context. Both getters return that same instance, which is null until onCreate has
 * run.
 */
package com.ralbetec.jalnoren.core;

import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * 基础Application，提供全局Context
 */
public class AppContext extends Application {

    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * 退出应用
     */
    public static void exitApp() {
        // Kills the current process at once; activities are not finished first.
        Process.killProcess(Process.myPid());
    }
}
