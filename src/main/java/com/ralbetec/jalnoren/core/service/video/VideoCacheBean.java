/*
 * Records one cached video as a LitePal row: id, name, thumbnail, type, definition, local cache
 * path, file length and a long date. Per the class comment, a saved row also serves as the
 * client-side marker that a video is cached. The class itself only holds and returns values.
 */
package com.ralbetec.jalnoren.core.service.video;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 缓存到数据库VideoCacheBean,也是客户端的缓存标志
 */
public class VideoCacheBean extends DataSupport {
    private int videoId;
    private String videoName;
    /**
     * Not a constructor parameter, so it is null on a new bean until setVideoPlayLen runs.
     */
    private String videoPlayLen;
    private String videoImg;
    private int videoType;
    /**
     * LitePal declares this column with the default "360". A bean built by the constructor still
     * carries whatever definition was passed in.
     */
    @Column(defaultValue = "360")
    private String videoDefinition;
    private String videoCachePath;
    /**
     * File length and date are kept as long rather than int, so values above Integer.MAX_VALUE
     * fit.
     */
    private long videoFileLength;
    private long date;

    /**
     * Sets every field except videoPlayLen.
     */
    public VideoCacheBean(int videoId, String videoName, String videoImg, int videoType, String videoDefinition, String videoCachePath, long videoFileLength, long date) {
        this.videoId = videoId;
        this.videoName = videoName;
        this.videoImg = videoImg;
        this.videoType = videoType;
        this.videoDefinition = videoDefinition;
        this.videoCachePath = videoCachePath;
        this.videoFileLength = videoFileLength;
        this.date = date;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPlayLen() {
        return videoPlayLen;
    }

    public void setVideoPlayLen(String videoPlayLen) {
        this.videoPlayLen = videoPlayLen;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public long getVideoFileLength() {
        return videoFileLength;
    }

    public void setVideoFileLength(long videoFileLength) {
        this.videoFileLength = videoFileLength;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
