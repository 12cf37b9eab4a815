/*
 * Holds AppConfigBean's push setting as one int code, PushType, with no validation.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * 推送配置
 */
public class PushConfigBean extends BaseBean {
    private int PushType;

    public int getPushType() {
        return PushType;
    }

    public void setPushType(int pushType) {
        PushType = pushType;
    }
}
