/*
 * Plain data holder for app-level fields (key, package name, version name and channel) with a
 * getter and setter for each; SessionInfoProvider.buildInfo fills it, and every field is null
 * until set.
 */
package com.jalnoren.analytics;

/**
 *〖aiolos〗App级信息
 */

class AppInfo {
    private String appKey;
    private String packageName;
    private String versionName;
    private String channel;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
