/*
 * Mutable description of an app download handed to the system downloader: the display name, URL
 * and description, and whether the user must confirm first.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 交给系统下载器的应用下载
 */
public class SystemDownloadBean {
    private String name;
    private String url;
    private String desc;
    /**
     * False on a new instance, so no confirmation is asked unless it is set.
     */
    private boolean downloadConfirm;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }
}
