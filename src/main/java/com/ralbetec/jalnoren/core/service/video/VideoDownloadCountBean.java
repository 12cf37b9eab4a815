/*
 * Holds one download record for a video within a topic as a LitePal row: completion flag, creation
 * time string, definition key and policy id. The constructor sets all six fields, so a new bean is
 * complete without any setter calls.
 */
package com.ralbetec.jalnoren.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 缓存到数据库VideoDownloadCountBean
 */
public class VideoDownloadCountBean extends DataSupport {
    private int topicId;
    private int videoId;
    /**
     * iscomplete is an int, not a boolean, so any value the caller stores is kept as given, not
     * only 0 or 1.
     */
    private int iscomplete;
    private String createtime;
    private String definitionKey;
    /**
     * policyID and definitionKey are strings, matching the string PolicyID and DefinitionKey of
     * VideoPolicyBean.
     */
    private String policyID;

    public VideoDownloadCountBean(int topicId, int videoId, int iscomplete, String createtime, String definitionKey, String policyID) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.iscomplete = iscomplete;
        this.createtime = createtime;
        this.definitionKey = definitionKey;
        this.policyID = policyID;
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
}
