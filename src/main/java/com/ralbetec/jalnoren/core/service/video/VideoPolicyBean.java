/*
 * Carries a policy that Gson parses from the keys PolicyID, DefinitionKey, AppKey and AppSecret.
 * Implementing Serializable lets it pass through Java serialization, for example between Android
 * components.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.google.gson.annotations.SerializedName;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

import java.io.Serializable;

public class VideoPolicyBean extends BaseBean implements Serializable {
    @SerializedName("PolicyID")
    private String policyId;
    @SerializedName("DefinitionKey")
    private String definitionKey;
    @SerializedName("AppKey")
    private String appKey;
    @SerializedName("AppSecret")
    private String appSecret;

    private int policyType;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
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

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }
}
