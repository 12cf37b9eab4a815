/*
 * LitePal record of one play. The constructor takes the topic, the video and the episode number,
 * and stamps date with the construction time in milliseconds. The class has no setters, so its
 * values come from the constructor or from LitePal when it reads a row.
 */
package com.ralbetec.jalnoren.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 播放记录：播放过的专辑和视频（第几集），date 为最近播放时间
 */
public class VideoRecordBean extends DataSupport {
    private int topicId;
    private String topicName;
    private int videoId;
    private String videoName;
    private int no;
    private long date;

    public VideoRecordBean(int topicId, String topicName, int videoId, String videoName, int no) {
        this.topicId = topicId;
        this.topicName = topicName;
        this.videoId = videoId;
        this.videoName = videoName;
        this.no = no;
        this.date = System.currentTimeMillis();
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getNo() {
        return no;
    }
}
