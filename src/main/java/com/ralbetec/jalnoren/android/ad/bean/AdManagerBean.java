/*
 * Pairs an ad platform code and a style code with the name of a manager, all of which can be
 * changed through setters.
 */
package com.ralbetec.jalnoren.android.ad.bean;

public class AdManagerBean {
    private int platform;// 广告平台类型：0 自家广告 1 广点通广告 2 百度广告 3 梨视频广告 4 字节跳动广告
    private int style;//广告样式：1 信息流广告 2 开屏广告 3 Banner 广告
    private String manager;//与前面两个字段对应的广告管理类

    /**
     * Takes only the two codes, so the manager name stays null until setManager is called.
     */
    public AdManagerBean(int platform, int style) {
        this.platform = platform;
        this.style = style;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }
}
