/*
 * Holds a gray-release update notice: title and content text, a version window given by
 * StartVersion and EndVersion, a target version, a notify count and buttons. It extends BaseBean,
 * unlike the sibling beans that implement Serializable directly.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.util.List;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * 灰度更新
 */
public class GrayReleaseConfigBean extends BaseBean {
    private String UpdateTitle;
    private String UpdateContent;
    /**
     * LastVersion is a String while the other version fields are ints, so the two kinds cannot be
     * compared without parsing.
     */
    private String LastVersion;
    //灰度策略__更新通知开始版本
    private int StartVersion;
    //灰度策略__更新通知截止版本
    private int EndVersion;
    //目标更新版本
    private int TargetUpdateVersion;
    //弹出提醒次数
    private int NotifyCount;

    /**
     * AppConfigManager.hasGrayReleaseButtons requires this list to be non-null and non-empty; a
     * single button is enough for true.
     */
    private List<ButtonBean> ButtonList;

    public String getUpdateTitle() {
        return UpdateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        UpdateTitle = updateTitle;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    public void setUpdateContent(String updateContent) {
        UpdateContent = updateContent;
    }

    public String getLastVersion() {
        return LastVersion;
    }

    public void setLastVersion(String lastVersion) {
        LastVersion = lastVersion;
    }

    public int getStartVersion() {
        return StartVersion;
    }

    public void setStartVersion(int startVersion) {
        StartVersion = startVersion;
    }

    public int getEndVersion() {
        return EndVersion;
    }

    public void setEndVersion(int endVersion) {
        EndVersion = endVersion;
    }

    public int getTargetUpdateVersion() {
        return TargetUpdateVersion;
    }

    public void setTargetUpdateVersion(int targetUpdateVersion) {
        TargetUpdateVersion = targetUpdateVersion;
    }

    public int getNotifyCount() {
        return NotifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        NotifyCount = notifyCount;
    }

    public List<ButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<ButtonBean> buttonList) {
        ButtonList = buttonList;
    }
}
