/*
 * Carries what is needed to load one ad: app and place identifiers, the platform and its own ids,
 * the container view, reload and failure flags, and optional settings beans for native, splash and
 * banner ads. A nested Builder collects values, and build copies them into a new bean. Unlike the
 * banner settings, this bean also has setters such as setLoadFailed, so it can change after it is
 * built.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import android.view.ViewGroup;

public class AdParamBean {
    //APP 的 应用名
    private String appName;
    //广告位ID
    private String placeId;
    //广告平台
    private int platform;
    //平台的 appid
    private String platformAppId;
    //平台的广告位ID
    private String platformPlaceId;
    //需要添加到的视图容器
    private ViewGroup adContainerView;
    //是否可以重复加载
    private boolean isCanReload;
    //是否加载失败
    private boolean isLoadFailed;
    //针对 原生广告的配置实体
    private AdNativeBean adNativeBean;
    //针对 开屏广告的配置实体
    private AdSplashBean adSplashBean;
    //针对 Banner广告的配置实体
    private AdBannerBean adBannerBean;

    /**
     * Copies references, not contents: the container view and the three settings beans are the
     * same objects the builder held. Changes made through setters on a shared AdSplashBean, for
     * example, show up here too.
     */
    public AdParamBean(Builder builder) {
        this.appName = builder.appName;
        this.placeId = builder.placeId;
        this.platform = builder.platform;
        this.platformAppId = builder.platformAppId;
        this.platformPlaceId = builder.platformPlaceId;
        this.adContainerView = builder.adContainerView;
        this.isCanReload = builder.isCanReload;
        this.isLoadFailed = builder.isLoadFailed;
        this.adNativeBean = builder.adNativeBean;
        this.adSplashBean = builder.adSplashBean;
        this.adBannerBean = builder.adBannerBean;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    /**
     * Defaults to 0 when not set on the builder, which equals AdConstant.PLATFORM.OWN.
     */
    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getPlatformAppId() {
        return platformAppId;
    }

    public void setPlatformAppId(String platformAppId) {
        this.platformAppId = platformAppId;
    }

    public String getPlatformPlaceId() {
        return platformPlaceId;
    }

    public void setPlatformPlaceId(String platformPlaceId) {
        this.platformPlaceId = platformPlaceId;
    }

    /**
     * Null unless it was set on the builder or through setAdContainerView; nothing here checks for
     * null.
     */
    public ViewGroup getAdContainerView() {
        return adContainerView;
    }

    public void setAdContainerView(ViewGroup adContainerView) {
        this.adContainerView = adContainerView;
    }

    public boolean isCanReload() {
        return isCanReload;
    }

    public void setCanReload(boolean canReload) {
        isCanReload = canReload;
    }

    /**
     * The bean only stores this flag and the reload flag; their setters change them on the built
     * object with no other effect.
     */
    public boolean isLoadFailed() {
        return isLoadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        isLoadFailed = loadFailed;
    }

    /**
     * Returns null unless a native settings bean was supplied, and the splash and banner getters
     * behave the same way.
     */
    public AdNativeBean getAdNativeBean() {
        return adNativeBean;
    }

    public void setAdNativeBean(AdNativeBean adNativeBean) {
        this.adNativeBean = adNativeBean;
    }

    public AdSplashBean getAdSplashBean() {
        return adSplashBean;
    }

    public void setAdSplashBean(AdSplashBean adSplashBean) {
        this.adSplashBean = adSplashBean;
    }

    public AdBannerBean getAdBannerBean() {
        return adBannerBean;
    }

    public void setAdBannerBean(AdBannerBean adBannerBean) {
        this.adBannerBean = adBannerBean;
    }

    /**
     * Unset fields keep Java defaults: null for strings, the view and the settings beans, 0 for
     * platform, and false for both flags.
     */
    public static class Builder {
        private String appName;
        private String placeId;
        private int platform;
        private String platformAppId;
        private String platformPlaceId;
        private ViewGroup adContainerView;
        private boolean isCanReload;
        private boolean isLoadFailed;
        private AdNativeBean adNativeBean;
        private AdSplashBean adSplashBean;
        private AdBannerBean adBannerBean;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setPlaceId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder setPlatform(int platform) {
            this.platform = platform;
            return this;
        }

        public Builder setPlatformAppId(String platformAppId) {
            this.platformAppId = platformAppId;
            return this;
        }

        public Builder setPlatformPlaceId(String platformPlaceId) {
            this.platformPlaceId = platformPlaceId;
            return this;
        }

        public Builder setAdContainerView(ViewGroup adContainerView) {
            this.adContainerView = adContainerView;
            return this;
        }

        public Builder setCanReload(boolean canReload) {
            isCanReload = canReload;
            return this;
        }

        public Builder setLoadFailed(boolean loadFailed) {
            isLoadFailed = loadFailed;
            return this;
        }

        public Builder setAdNativeBean(AdNativeBean adNativeBean) {
            this.adNativeBean = adNativeBean;
            return this;
        }

        public Builder setAdSplashBean(AdSplashBean adSplashBean) {
            this.adSplashBean = adSplashBean;
            return this;
        }

        public Builder setAdBannerBean(AdBannerBean adBannerBean) {
            this.adBannerBean = adBannerBean;
            return this;
        }

        /**
         * Returns a new bean on each call, and beans built from one builder share its view and
         * settings-bean references.
         */
        public AdParamBean build() {
            return new AdParamBean(this);
        }

    }
}
