/*
 * Describes one ad place: its ids and type, a set of fill fields, and a list of ad entries. Every
 * int and string field is public and also has a plain getter and setter, so it can be read or
 * written either way, with no checks.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import java.util.List;

/**
 * 广告位对象的封装类
 */
public class AdPlaceBean {
    public int placeID;
    public int productID;
    public int placeTypeID;
    /**
     * isFill and fillIsConfirm are ints, not booleans, and like every other int field here they
     * default to 0.
     */
    public int isFill;
    public int fillCompanyID;
    /**
     * The string fields, unlike the ints, default to null, so readers must allow for a missing
     * value.
     */
    public String fillCompanyKey;
    public String fillCompanyPlaceID;
    public int fillPlaceStyle;
    public int fillShowSecond;
    public int fillIsConfirm;
    public int fillPlaceTypeID;

    /**
     * The only private field. It is null until setAdInfo is called, and the getter returns the
     * very list that was passed in, so edits through either reference affect this bean.
     */
    private List<AdInfoBean> adInfo;

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getPlaceTypeID() {
        return placeTypeID;
    }

    public void setPlaceTypeID(int placeTypeID) {
        this.placeTypeID = placeTypeID;
    }

    public int getIsFill() {
        return isFill;
    }

    public void setIsFill(int isFill) {
        this.isFill = isFill;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }

    public String getFillCompanyKey() {
        return fillCompanyKey;
    }

    public void setFillCompanyKey(String fillCompanyKey) {
        this.fillCompanyKey = fillCompanyKey;
    }

    public String getFillCompanyPlaceID() {
        return fillCompanyPlaceID;
    }

    public void setFillCompanyPlaceID(String fillCompanyPlaceID) {
        this.fillCompanyPlaceID = fillCompanyPlaceID;
    }

    public int getFillPlaceStyle() {
        return fillPlaceStyle;
    }

    public void setFillPlaceStyle(int fillPlaceStyle) {
        this.fillPlaceStyle = fillPlaceStyle;
    }

    public int getFillShowSecond() {
        return fillShowSecond;
    }

    public void setFillShowSecond(int fillShowSecond) {
        this.fillShowSecond = fillShowSecond;
    }

    public int getFillIsConfirm() {
        return fillIsConfirm;
    }

    public void setFillIsConfirm(int fillIsConfirm) {
        this.fillIsConfirm = fillIsConfirm;
    }

    public int getFillPlaceTypeID() {
        return fillPlaceTypeID;
    }

    public void setFillPlaceTypeID(int fillPlaceTypeID) {
        this.fillPlaceTypeID = fillPlaceTypeID;
    }

    public List<AdInfoBean> getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(List<AdInfoBean> adInfo) {
        this.adInfo = adInfo;
    }

}
