/*
 * Plain holder that groups a device header, the app-level AppInfo and a list of record strings
 * into one upload object, with a getter and setter per field; all start null.
 */
package com.jalnoren.analytics;

import java.util.List;

/**
 * 上传载体
 */

class TrackPayload {
    private DeviceInfo header;
    private AppInfo appInfo;
    private List<String> records;

    public DeviceInfo getHeader() {
        return header;
    }

    public void setHeader(DeviceInfo header) {
        this.header = header;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public List<String> getRecords() {
        return records;
    }

    public void setRecords(List<String> records) {
        this.records = records;
    }
}
