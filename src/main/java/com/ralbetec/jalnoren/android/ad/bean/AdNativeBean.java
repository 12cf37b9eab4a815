/*
 * Settings for loading native ads: a count, a size and the ad info. width and height have no
 * setters, so a new instance reports 0 for both.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 针对原生广告的配置实体
 */
public class AdNativeBean {
    private int count;
    private int width;
    private int height;
    private AdInfoBean adInfoBean;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public AdInfoBean getAdInfoBean() {
        return adInfoBean;
    }

    public void setAdInfoBean(AdInfoBean adInfoBean) {
        this.adInfoBean = adInfoBean;
    }
}
