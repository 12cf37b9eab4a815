/*
 * Holds per-ad view and click counts with ids for place, ad, materiel and fill company. Every
 * field is public and also has a getter and setter.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告访问数据对象
 */
public class AdVisitInfoBean {
    public int placeID;
    public int adID;
    public int materielID;
    /**
     * Both counts default to 0, and setViewCount and setClickCount replace the value rather than
     * add to it; for example, setViewCount(3) on a count of 2 leaves 3.
     */
    public int viewCount;
    public int clickCount;
    public int fillCompanyID;


    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getAdID() {
        return adID;
    }

    public void setAdID(int adID) {
        this.adID = adID;
    }

    public int getMaterielID() {
        return materielID;
    }

    public void setMaterielID(int materielID) {
        this.materielID = materielID;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }
}
