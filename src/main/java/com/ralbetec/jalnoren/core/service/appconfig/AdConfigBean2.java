/*
 * Holds the config's ad list; AppConfigManager.hasAdList reports true only when this list has one
 * or more entries.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

/**
 * 广告配置
 */
public class AdConfigBean2 implements Serializable {
    private List<AdInfoBean2> AdList;

    public List<AdInfoBean2> getAdList() {
        return AdList;
    }

    public void setAdList(List<AdInfoBean2> adList) {
        AdList = adList;
    }
}
