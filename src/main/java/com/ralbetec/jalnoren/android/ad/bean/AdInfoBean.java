/*
 * Plain data row for one ad. Every field is public and also has a matching getter and setter, so
 * database code and JSON mapping can fill it either way. adConfig is kept as a raw string and
 * needs a separate parse to become detail data. Nothing in the class checks ranges or relations
 * between fields, such as the time window or the code values.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告信息：一个广告位下的一条广告。公有字段即数据库列（AdDatabaseHelper 按字段建表），也是服务器 JSON 的字段名
 */
public class AdInfoBean {
    public int adid;
    /**
     * placeID ties the ad to its slot. Several rows may share one placeID.
     */
    public int placeID;
    //自家广告的配置，JSON 串，解析为 AdDetailBean
    public String adConfig;
    //投放起止时间，毫秒
    public long startDate;
    /**
     * Both default to 0, and nothing here checks that endDate is at or after startDate.
     */
    public long endDate;
    //图片展示规则：1 随机 2 流量倾斜 3 比例
    public int showType;
    /**
     * A plain int with no unit or range enforced here.
     */
    public int showSecond;
    //点击行为：1 内置网页 2 下载 4 外部打开
    public int invokType;
    public String viewUrl;
    /**
     * viewUrl and clickUrl are stored as given; null when absent.
     */
    public String clickUrl;
    public int materielID;
    public int fillCompanyID;
    /**
     * An int, not a boolean; its values are not read in this class.
     */
    public int fillIsConfirm;

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public String getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(String adConfig) {
        this.adConfig = adConfig;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowSecond() {
        return showSecond;
    }

    public void setShowSecond(int showSecond) {
        this.showSecond = showSecond;
    }

    public int getInvokType() {
        return invokType;
    }

    public void setInvokType(int invokType) {
        this.invokType = invokType;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getMaterielID() {
        return materielID;
    }

    public void setMaterielID(int materielID) {
        this.materielID = materielID;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }

    public int getFillIsConfirm() {
        return fillIsConfirm;
    }

    public void setFillIsConfirm(int fillIsConfirm) {
        this.fillIsConfirm = fillIsConfirm;
    }
}
