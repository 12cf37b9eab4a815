/*
 * Holds the title, content text, an integer start and end pair and the buttons of the update alert
 * kept in AppConfigBean's AlertConfig section.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

/**
 * 鼓励更新配置参数
 */
public class AlertConfigBean implements Serializable {
    private String UpdateTitle;
    private String UpdateContent;
    /**
     * CvRegionStart and CvRegionEnd are stored independently; nothing here checks that start is
     * not greater than end.
     */
    private int CvRegionStart;

    private int CvRegionEnd;
    /**
     * AppConfigManager.hasAlertButtons is true only when this list is non-null with at least one
     * ButtonBean; a null or empty list gives false.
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

    public int getCvRegionStart() {
        return CvRegionStart;
    }

    public void setCvRegionStart(int cvRegionStart) {
        CvRegionStart = cvRegionStart;
    }

    public int getCvRegionEnd() {
        return CvRegionEnd;
    }

    public void setCvRegionEnd(int cvRegionEnd) {
        CvRegionEnd = cvRegionEnd;
    }

    public List<ButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<ButtonBean> buttonList) {
        ButtonList = buttonList;
    }
}
