/*
 * Carries a video download policy that Gson parses from JSON keys such as DownloadSource and
 * DownloadDefinition and that LitePal persists. Only downloadSource, downloadDefinition and
 * isManualDefinition become table columns. The three app-comment fields are marked ignored, so
 * they live only in the parsed object and come back null from a database read.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 视频下载策略
 * 缓存到数据库VideoDownloadPolicyBean
 */
public class VideoDownloadPolicyBean extends DataSupport {
    @SerializedName("DownloadSource")
    private String downloadSource;
    @SerializedName("DownloadDefinition")
    private String downloadDefinition;
    /**
     * An int flag rather than a boolean; any int in the JSON is stored as is.
     */
    @SerializedName("IsManualDefinition")
    private int isManualDefinition;
    @SerializedName("IsAppCommentAfterEyeProtectModel")
    @Column(ignore = true)
    private String IsAppCommentAfterEyeProtectModel;
    @SerializedName("Title4AppComment")
    @Column(ignore = true)
    private String Title4AppComment;
    @SerializedName("Content4AppComment")
    @Column(ignore = true)
    private String Content4AppComment;

    /**
     * Takes the title and content but not IsAppCommentAfterEyeProtectModel, which stays null
     * unless a setter or Gson fills it.
     */
    public VideoDownloadPolicyBean(String downloadSource, String downloadDefinition, int isManualDefinition, String title4AppComment, String content4AppComment) {
        this.downloadSource = downloadSource;
        this.downloadDefinition = downloadDefinition;
        this.isManualDefinition = isManualDefinition;
        this.Title4AppComment = title4AppComment;
        this.Content4AppComment = content4AppComment;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public String getDownloadDefinition() {
        return downloadDefinition;
    }

    public void setDownloadDefinition(String downloadDefinition) {
        this.downloadDefinition = downloadDefinition;
    }

    public int getIsManualDefinition() {
        return isManualDefinition;
    }

    public void setIsManualDefinition(int isManualDefinition) {
        this.isManualDefinition = isManualDefinition;
    }

    public String getIsAppCommentAfterEyeProtectModel() {
        return IsAppCommentAfterEyeProtectModel;
    }

    public void setIsAppCommentAfterEyeProtectModel(String isAppCommentAfterEyeProtectModel) {
        IsAppCommentAfterEyeProtectModel = isAppCommentAfterEyeProtectModel;
    }

    public String getTitle4AppComment() {
        return Title4AppComment;
    }

    public void setTitle4AppComment(String title4AppComment) {
        Title4AppComment = title4AppComment;
    }

    public String getContent4AppComment() {
        return Content4AppComment;
    }

    public void setContent4AppComment(String content4AppComment) {
        Content4AppComment = content4AppComment;
    }
}
