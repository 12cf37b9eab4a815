/*
 * Stores the download policy chosen for one video, keyed by videoId. Its JSON names match
 * VideoPolicyBean's PolicyID, DefinitionKey, AppKey and AppSecret. The Url field is parsed from
 * JSON but ignored by LitePal, so a record read back from the database has a null downloadUrl
 * until setDownloadUrl is called again.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 每个视频Item的下载policy信息
 * 缓存到数据库VideoItemDownloadPolicyBean
 */
public class VideoItemDownloadPolicyBean extends DataSupport {
    private int videoId;
    @SerializedName("PolicyID")
    private String downloadPolicyId;
    @SerializedName("DefinitionKey")
    private String videoDefinition;
    @SerializedName("AppKey")
    private String appKey;
    @SerializedName("AppSecret")
    private String appSecret;
    @SerializedName("Url")
    @Column(ignore = true)
    private String downloadUrl;

    /**
     * Sets every field except downloadUrl, which starts null.
     */
    public VideoItemDownloadPolicyBean(int videoId, String downloadPolicyId, String videoDefinition, String appKey, String appSecret) {
        this.videoId = videoId;
        this.downloadPolicyId = downloadPolicyId;
        this.videoDefinition = videoDefinition;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
