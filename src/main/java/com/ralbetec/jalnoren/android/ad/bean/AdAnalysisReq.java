/*
 * Request object carrying one ad-data string, set by its constructor.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告分析请求数据
 */
public class AdAnalysisReq {
    public String adData;

    public AdAnalysisReq(String adData) {
        this.adData = adData;
    }
}
