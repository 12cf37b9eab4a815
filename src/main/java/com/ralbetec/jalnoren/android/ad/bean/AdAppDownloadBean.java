/*
 * Mutable record of one ad app's download: the download id, the APK's URL, the local file path and
 * a state code. Each can be read and written through accessors or directly.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告应用的下载记录；公有字段即数据库列。state：1 已加入下载 8 下载完成 16 失败（同 DownloadManager 的状态值）
 */
public class AdAppDownloadBean {
    public long downloadId;
    public String apkUrl;
    public String path;
    /**
     * This is a plain int, and nothing here checks that it holds one of the listed codes.
     */
    public int state;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
