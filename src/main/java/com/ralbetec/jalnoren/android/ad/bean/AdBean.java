/*
 * Mutable view model of one loaded ad. It holds the display texts and images, the click target,
 * whether a download needs confirming, the platform's own ad object, and the listener through
 * which the host reports show and click. exposed is a flag that stays false until setExposed
 * changes it.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * One loaded ad as a host renders it; platformBean is the platform's own ad object.
 */
public class AdBean {
    /**
     * platform, position, style and name have setters but no getters, so outside code can set them
     * but cannot read them back through this class.
     */
    private int platform;
    private String position;
    private int type;
    private int style;
    private String name;
    private String title;
    private String desc;
    private String icon;
    private String img;
    /**
     * url, like adListener, is write-only here: only a setter exists.
     */
    private String url;
    private boolean downloadConfirm;
    /**
     * Typed as Object, so a reader must cast it back to the platform class that was stored in it.
     */
    private Object platformBean;
    private AdListener adListener;
    private boolean exposed;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }

    public Object getPlatformBean() {
        return platformBean;
    }

    public void setPlatformBean(Object platformBean) {
        this.platformBean = platformBean;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    /**
     * The host calls these to report that it showed or clicked the ad.
     */
    public interface AdListener {
        void onAdShow();

        void onAdClick();
    }
}
