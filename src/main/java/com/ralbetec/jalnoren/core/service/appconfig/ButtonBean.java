/*
 * Describes one button and is the element type of the button lists in AlertConfigBean,
 * SoftCommentConfigBean and GrayReleaseConfigBean.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

//按钮
public class ButtonBean implements Serializable {
    private String ButtonContent;
    /**
     * SortIndex is only stored; no list is sorted by it here, so ordering is left to whoever reads
     * the buttons.
     */
    private int SortIndex;
    /**
     * ButtonContent and ActionDes are plain strings and stay null when never set.
     */
    private String ActionDes;
    //        跳转动作
    private String ActionCode;
    //        参数1
    private String Arg1;
    //        参数2
    private String Arg2;

    public String getButtonContent() {
        return ButtonContent;
    }

    public void setButtonContent(String buttonContent) {
        ButtonContent = buttonContent;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public String getActionDes() {
        return ActionDes;
    }

    public void setActionDes(String actionDes) {
        ActionDes = actionDes;
    }

    public String getActionCode() {
        return ActionCode;
    }

    public void setActionCode(String actionCode) {
        ActionCode = actionCode;
    }

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String arg1) {
        Arg1 = arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String arg2) {
        Arg2 = arg2;
    }

}
