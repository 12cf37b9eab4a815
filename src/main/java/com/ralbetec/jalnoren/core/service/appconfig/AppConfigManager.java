/*
 * Keeps the single app configuration: saveConfig writes it as JSON into a KeyValueStore named
 * app_config under the key app_config_bean, and getConfig loads it from there on first use and
 * then keeps it in memory. The has* checks call getConfig first, so they work even when nothing
 * was saved in this process, then test one section for presence or a non-empty list.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.KeyValueStore;

/**
 * app 配置文件 管理器
 */
public class AppConfigManager {

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile AppConfigManager instance = null;


    /**
     * Static and created only in the constructor, which getInstance runs once, so one store is
     * shared by every caller.
     */
    private static KeyValueStore cache = null;
    //当前配置
    private AppConfigBean appConfig = null;


    private AppConfigManager() {
        if (cache == null) {
            cache = new KeyValueStore(AppContext.getContext(), "app_config");
        }
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }

        }
        return instance;
    }

    /**
     * 保存配置
     *
     * @param config 配置
     */
    public void saveConfig(AppConfigBean config) {
        if (config != null) {
            String jsonConfig = JsonUtils.toJson(config);
            cache.put("app_config_bean", jsonConfig);
            // Reads the stored string back and parses it, so appConfig is set from the stored
            // text; a null config leaves both store and memory untouched.
            String jsonStr = cache.get("app_config_bean", (String) null);
            appConfig = JsonUtils.fromJson(jsonStr, AppConfigBean.class);
        }
    }


    public AppConfigBean getConfig() throws NullPointerException {
        // The store is read only while appConfig is null, so each call retries the load until a
        // config is present.
        if (appConfig == null) {
            String jsonStr = cache.get("app_config_bean", (String) null);
            appConfig = JsonUtils.fromJson(jsonStr, AppConfigBean.class);
        }
        return appConfig;
    }


    /**
     * 是否有软件评论按钮列表
     */
    public boolean hasSoftCommentButtons() {
        getConfig();
        return appConfig != null && appConfig.getSoftCommentConfig() != null && appConfig.getSoftCommentConfig().getButtonList() != null && appConfig.getSoftCommentConfig().getButtonList().size() >= 1;
    }

    /**
     * 是否有警告窗按钮列表
     */
    public boolean hasAlertButtons() {
        getConfig();
        return appConfig != null && appConfig.getAlertConfig() != null && appConfig.getAlertConfig().getButtonList() != null && appConfig.getAlertConfig().getButtonList().size() >= 1;
    }

    /**
     * 是否有广告列表
     */
    public boolean hasAdList() {
        getConfig();
        return appConfig != null && appConfig.getAdConfig() != null && appConfig.getAdConfig().getAdList() != null && appConfig.getAdConfig().getAdList().size() >= 1;
    }

    public boolean hasResourceConfig() {
        getConfig();
        return appConfig != null && appConfig.getResourceConfig() != null;
    }


    public boolean hasGrayReleaseButtons() {
        getConfig();
        return appConfig != null && appConfig.getGrayReleaseConfig() != null && appConfig.getGrayReleaseConfig().getButtonList() != null && appConfig.getGrayReleaseConfig().getButtonList().size() > 0;

    }


}
