/*
 * Returns the newest saved VideoSettingBean via LitePal findLast, or null when none exists or the
 * read throws.
 */
package com.ralbetec.jalnoren.core.service.setting;

import org.litepal.crud.DataSupport;

/**
 * 加载家长中心设置实体类
 */
public class VideoSettingLoader {
    public static VideoSettingBean loadLastVideoSetting() {
        VideoSettingBean videoSetting = null;
        try {
            videoSetting = DataSupport.findLast(VideoSettingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoSetting;
    }
}
