/*
 * Groups launch-screen resources into four separate ResourceBean lists, two for button images and
 * two for background images, each named by its own suffix. AppConfigManager.hasResourceConfig only
 * tests that this object exists, not that any of its lists is non-null or non-empty. Unlike the
 * sibling beans, its field names start with lowercase letters.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

/**
 * 配置资源，主要用于启动页广告
 */
public class ResourceConfigBean implements Serializable {

    /**
     * Each list may be null on its own, so callers must check each one before use.
     */
    private List<ResourceBean> launchAdvertButtonImage_2x;
    private List<ResourceBean> launchAdvertButtonImage_3x;

    private List<ResourceBean> launchAdvertBgImage_1440;
    private List<ResourceBean> launchAdvertBgImage_1200;

    public List<ResourceBean> getLaunchAdvertButtonImage_2x() {
        return launchAdvertButtonImage_2x;
    }

    public void setLaunchAdvertButtonImage_2x(List<ResourceBean> launchAdvertButtonImage_2x) {
        this.launchAdvertButtonImage_2x = launchAdvertButtonImage_2x;
    }

    public List<ResourceBean> getLaunchAdvertButtonImage_3x() {
        return launchAdvertButtonImage_3x;
    }

    public void setLaunchAdvertButtonImage_3x(List<ResourceBean> launchAdvertButtonImage_3x) {
        this.launchAdvertButtonImage_3x = launchAdvertButtonImage_3x;
    }

    public List<ResourceBean> getLaunchAdvertBgImage_1440() {
        return launchAdvertBgImage_1440;
    }

    public void setLaunchAdvertBgImage_1440(List<ResourceBean> launchAdvertBgImage_1440) {
        this.launchAdvertBgImage_1440 = launchAdvertBgImage_1440;
    }

    public List<ResourceBean> getLaunchAdvertBgImage_1200() {
        return launchAdvertBgImage_1200;
    }

    public void setLaunchAdvertBgImage_1200(List<ResourceBean> launchAdvertBgImage_1200) {
        this.launchAdvertBgImage_1200 = launchAdvertBgImage_1200;
    }
}
