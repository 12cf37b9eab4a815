/*
 * Root of the app configuration that AppConfigManager turns into JSON, stores under one key and
 * parses back. Each nested section is a separate bean and may be null, so the manager's has*
 * checks test a section for null before looking inside it.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

public class AppConfigBean implements Serializable {

    /**
     * ConfigID is a long that stays 0 until set; no check or comparison on it appears here.
     */
    private long ConfigID;
    private AlertConfigBean AlertConfig;
    private AdConfigBean2 AdConfig;
    private SoftCommentConfigBean SoftCommentConfig;
    private PushConfigBean PushConfig;
    private ResourceConfigBean ResourceConfig;
    /**
     * GrayReleaseConfig and PushConfig extend BaseBean, while the other sections implement
     * Serializable directly.
     */
    private GrayReleaseConfigBean GrayReleaseConfig;

    public long getConfigID() {
        return ConfigID;
    }

    public void setConfigID(long configID) {
        ConfigID = configID;
    }

    public AlertConfigBean getAlertConfig() {
        return AlertConfig;
    }

    public void setAlertConfig(AlertConfigBean alertConfig) {
        AlertConfig = alertConfig;
    }

    public AdConfigBean2 getAdConfig() {
        return AdConfig;
    }

    public void setAdConfig(AdConfigBean2 adConfig) {
        AdConfig = adConfig;
    }

    public SoftCommentConfigBean getSoftCommentConfig() {
        return SoftCommentConfig;
    }

    public void setSoftCommentConfig(SoftCommentConfigBean softCommentConfig) {
        SoftCommentConfig = softCommentConfig;
    }

    public PushConfigBean getPushConfig() {
        return PushConfig;
    }

    public void setPushConfig(PushConfigBean pushConfig) {
        PushConfig = pushConfig;
    }

    public ResourceConfigBean getResourceConfig() {
        return ResourceConfig;
    }

    public void setResourceConfig(ResourceConfigBean resourceConfig) {
        ResourceConfig = resourceConfig;
    }

    public GrayReleaseConfigBean getGrayReleaseConfig() {
        return GrayReleaseConfig;
    }

    public void setGrayReleaseConfig(GrayReleaseConfigBean grayReleaseConfig) {
        GrayReleaseConfig = grayReleaseConfig;
    }
}
