/*
 * Receives a version number; VideoSettingManager.queryVersion calls it synchronously.
 */
package com.ralbetec.jalnoren.core.service.setting;

/**
 * 版本号回调
 */
public interface VersionCallback {
    void onVersionLoaded(int version);
}
