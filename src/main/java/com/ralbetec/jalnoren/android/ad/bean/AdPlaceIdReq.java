/*
 * Request object holding one place id, set through its constructor.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告位请求数据
 */
public class AdPlaceIdReq {
    public int PlaceID;

    public AdPlaceIdReq(int PlaceID) {
        this.PlaceID = PlaceID;
    }
}
