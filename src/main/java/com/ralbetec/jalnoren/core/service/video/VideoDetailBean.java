/*
 * Gson model of one episode. Annotated fields take the server's JSON keys, while videoToken,
 * state, progress and topicId are matched by their own field names and stay at their defaults when
 * absent. The policy id, definition, app key and app secret are the kinds of values that
 * VideoApiManager's service methods take as arguments.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.google.gson.annotations.SerializedName;

/**
 * 一集视频：服务端下发的视频信息（字段名同推荐页媒体项），以及下载状态和进度
 */
public class VideoDetailBean {
    /**
     * Gson matches these keys exactly, including case, so "ID" fills videoId.
     */
    @SerializedName("ID")
    private int videoId;
    @SerializedName("Name")
    private String videoName;
    @SerializedName("Img")
    private String videoImg;
    @SerializedName("Url")
    private String url;
    @SerializedName("MediaType")
    private int videoType;
    /**
     * Has no annotation, so Gson reads it under the key videoToken and leaves it null when the
     * reply lacks that key.
     */
    private String videoToken;
    @SerializedName("DownloadPolicyID")
    private String downloadPolicyId;
    @SerializedName("DownloadDefinitionKey")
    private String videoDefinition;
    @SerializedName("AppKey")
    private String appKey;
    @SerializedName("AppSecret")
    private String appSecret;
    /** 下载状态：1未下载 2下载中 3暂停 5完成 6等待 9失败 */
    private int state;
    /** 下载进度，百分比 */
    private int progress;
    /** 所属专辑id，由发起下载的页面填写，记入下载统计 */
    private int topicId;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores any int as given; no check is made against the listed codes.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given; nothing here holds it within 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
