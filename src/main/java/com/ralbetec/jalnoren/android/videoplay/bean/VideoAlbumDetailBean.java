/*
 * Holds one album detail response: its name, summary and video list, exposed only through getters.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

import java.util.List;

/**
 * 专辑详情（Index/GetTopicDetail）：专辑名称、简介和按集数排好的视频列表
 */
public class VideoAlbumDetailBean extends BaseBean {

    private String Name;//专辑名称
    private String Summary;//专辑简介
    /**
     * Returned as-is by getVideoList and may be null if the response had no list.
     */
    private List<VideoDetailBean> VideoList;//专辑下的视频，按集数排列

    public String getName() {
        return Name;
    }

    public String getSummary() {
        return Summary;
    }

    public List<VideoDetailBean> getVideoList() {
        return VideoList;
    }
}
