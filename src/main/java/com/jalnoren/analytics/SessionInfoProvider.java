/*
 * Singleton that keeps the app key and channel given at init and, on demand, builds an AppInfo
 * from them plus the package and version name held in AppConstants. The result reflects
 * AppConstants at call time, so it carries placeholder names if loadAppInfo has not run. Before
 * init, key and channel are null.
 */
package com.jalnoren.analytics;

import android.content.Context;

/**
 *〖aiolos〗应用级基础信息管理器
 */

class SessionInfoProvider {
    private static class InstanceHolder {
        private static final SessionInfoProvider INSTANCE = new SessionInfoProvider();
    }

    private SessionInfoProvider() {
    }

    public static synchronized SessionInfoProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;//全局上下文
    private String appKey;
    private String channel;


    public void init(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
    }

    //创建app级基础信息
    public AppInfo buildInfo(){
        String appKey = this.appKey;
        String packageName = AppConstants.packageName;
        String versionName = AppConstants.versionName;
        String channel = this.channel;

        AppInfo info = new AppInfo();
        info.setAppKey(appKey);
        info.setPackageName(packageName);
        info.setVersionName(versionName);
        info.setChannel(channel);
        return info;
    }
}
