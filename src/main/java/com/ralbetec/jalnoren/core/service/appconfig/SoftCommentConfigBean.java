/*
 * Holds the settings for the prompt that asks the user to comment: title, content, an allowed
 * count, a list of integer scene codes and buttons.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

public class SoftCommentConfigBean implements Serializable {

    //    去评论标题
    private String CommentTitle;
    //    可评论次数
    private int CommentTimes;
    //    去评论提示内容
    private String CommentContent;
    //    场景列表
    private List<Integer> SceneList;
    //    按钮列表
    private List<ButtonBean> ButtonList;

    public String getCommentTitle() {
        return CommentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        CommentTitle = commentTitle;
    }

    public int getCommentTimes() {
        return CommentTimes;
    }

    public void setCommentTimes(int commentTimes) {
        CommentTimes = commentTimes;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public List<Integer> getSceneList() {
        return SceneList;
    }

    public void setSceneList(List<Integer> sceneList) {
        SceneList = sceneList;
    }

    public List<ButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<ButtonBean> buttonList) {
        ButtonList = buttonList;
    }

}
