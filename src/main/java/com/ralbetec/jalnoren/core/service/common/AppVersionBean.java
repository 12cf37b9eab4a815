/*
 * A LitePal-persisted row holding one string, the app version from the previous run.
 * AppVersionStore reads the most recently stored row.
 */
package com.ralbetec.jalnoren.core.service.common;

import org.litepal.crud.DataSupport;

/**
 * 功能：版本信息
 */
public class AppVersionBean extends DataSupport {
    /**
     * 上次运行的版本
     */
    private String oldVersion;

    public AppVersionBean(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }
}
