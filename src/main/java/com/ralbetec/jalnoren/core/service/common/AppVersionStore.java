/*
 * Returns the last stored AppVersionBean. If the query throws or the table is empty, it returns a
 * new unsaved bean with an empty-string version, so callers never get null.
 */
package com.ralbetec.jalnoren.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * 功能：应用中的版本信息存储
 */
public class AppVersionStore {
    public static AppVersionBean getLatestAppVersion() {
        AppVersionBean appVersion;
        try {
            appVersion = DataSupport.findLast(AppVersionBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = null;
        }
        if (appVersion == null) {
            appVersion = new AppVersionBean("");
        }
        return appVersion;
    }
}
