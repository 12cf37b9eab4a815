/*
 * Plain data holder for a video playback policy: a policy ID, a definition key, an app key and an
 * app secret, all Strings, on top of BaseBean. It has no logic beyond accessors, and each setter
 * stores its argument unchanged.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * 视频播放策略表
 */

public class VideoPlayPolicyBean extends BaseBean {
    private String PolicyID;//	播放策略ID
    private String DefinitionKey;//视频清晰度
    private String AppKey;//	AppKey值
    private String AppSecret;//	AppSecret值

    public String getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(String policyID) {
        PolicyID = policyID;
    }

    public String getDefinitionKey() {
        return DefinitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        DefinitionKey = definitionKey;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }

    @Override
    public String toString() {
        // Builds a debug string of all four fields in declaration order; a null field prints as
        // the text null.
        return "VideoPlayPolicyBean{" +
                "PolicyID='" + PolicyID + '\'' +
                ", DefinitionKey='" + DefinitionKey + '\'' +
                ", AppKey='" + AppKey + '\'' +
                ", AppSecret='" + AppSecret + '\'' +
                '}';
    }
}
