/*
 * Row model for the search result list, where getItemType returns type and so decides how the
 * adapter draws the row. Header and no-more rows come from the two-argument constructor. Album and
 * video rows are built with the no-argument constructor and filled through setters.
 */
package com.ralbetec.jalnoren.android.search.bean;

import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;

/**
 * Description: 搜索结果列表的一行：type 0 分组头部（header为标题），1 专辑，2 单视频，3 没有更多
 */
public class VideoSearchBean implements MultiItemEntity {

    /**
     * Set only through the constructor; there is no setter.
     */
    private String header;
    /**
     * Doubles as the multi-item type returned by getItemType, so setType also changes that value.
     */
    private int type;
    private int topicId;
    private String topicName;
    private String topicImg;
    private int imgType;
    private String topicDescribe;
    private int topicType;
    private int videoId;
    private int videoType;
    private String videoName;
    private int topicCurrentNo;
    /**
     * Set by the caller for each row; nothing in this class derives it from the row's position in
     * the list.
     */
    private boolean lastItem;

    /**
     * Used for album and video rows before the setters fill them; type stays 0 until setType is
     * called.
     */
    public VideoSearchBean() {
    }

    public VideoSearchBean(String header, int type) {
        this.header = header;
        this.type = type;
    }

    /**
     * Returns the same field as getType, so the two always agree.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getTopicDescribe() {
        return topicDescribe;
    }

    public void setTopicDescribe(String topicDescribe) {
        this.topicDescribe = topicDescribe;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getTopicCurrentNo() {
        return topicCurrentNo;
    }

    public void setTopicCurrentNo(int topicCurrentNo) {
        this.topicCurrentNo = topicCurrentNo;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
