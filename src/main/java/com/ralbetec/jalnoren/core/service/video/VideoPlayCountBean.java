/*
 * Holds one playback record as a LitePal row: topic and video ids, a completion flag, play time, a
 * creation time string, definition key, policy id, a downloadCache flag and the two ints
 * oneOfThree and twoOfThree. It carries the same six fields as VideoDownloadCountBean plus four
 * more. The single constructor sets all of them, so every column of a saved row comes from its
 * arguments.
 */
package com.ralbetec.jalnoren.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 缓存到数据库
 */
public class VideoPlayCountBean extends DataSupport {
    private int topicId;
    private int videoId;
    private int iscomplete;
    /**
     * playtime is an int with no unit fixed in this class; callers decide what it counts.
     */
    private int playtime;
    private String createtime;
    private String definitionKey;
    private String policyID;
    /**
     * downloadCache, oneOfThree and twoOfThree are plain ints. Nothing here limits them to 0 or 1,
     * so any value passed in is saved as given.
     */
    private int downloadCache;


    private int oneOfThree;
    private int twoOfThree;


    /**
     * Parameter order matters. Adjacent ints such as iscomplete and playtime, and the final three
     * ints, share a type, so swapped arguments still compile and are saved silently.
     */
    public VideoPlayCountBean(int topicId, int videoId, int iscomplete, int playtime, String createtime, String definitionKey, String policyID, int downloadCache, int oneOfThree, int twoOfThree) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.iscomplete = iscomplete;
        this.playtime = playtime;
        this.createtime = createtime;
        this.definitionKey = definitionKey;
        this.policyID = policyID;
        this.downloadCache = downloadCache;
        this.oneOfThree = oneOfThree;
        this.twoOfThree = twoOfThree;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(int iscomplete) {
        this.iscomplete = iscomplete;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
    }

    public String getPolicyID() {
        return policyID;
    }

    public void setPolicyID(String policyID) {
        this.policyID = policyID;
    }

    public int getDownloadCache() {
        return downloadCache;
    }

    public void setDownloadCache(int downloadCache) {
        this.downloadCache = downloadCache;
    }

    public int getOneOfThree() {
        return oneOfThree;
    }

    public void setOneOfThree(int oneOfThree) {
        this.oneOfThree = oneOfThree;
    }

    public int getTwoOfThree() {
        return twoOfThree;
    }

    public void setTwoOfThree(int twoOfThree) {
        this.twoOfThree = twoOfThree;
    }
}
