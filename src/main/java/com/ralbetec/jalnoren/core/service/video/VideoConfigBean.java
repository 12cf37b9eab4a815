/*
 * Single-field record: Gson fills playPolicy from the JSON key "PlayPolicy", and LitePal can store
 * it as a table row.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 * 缓存到数据库VideoConfigBean
 */
public class VideoConfigBean extends DataSupport {
    @SerializedName("PlayPolicy")
    private int playPolicy;

    public int getPlayPolicy() {
        return playPolicy;
    }

    public void setPlayPolicy(int playPolicy) {
        this.playPolicy = playPolicy;
    }
}
