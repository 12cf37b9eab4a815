/*
 * Stores the download policy for each video id through LitePal, and VideoDownloadHelper reads it
 * before requesting a download URL. Saving deletes every row for the id and then inserts, so one
 * row per id remains after a successful save. Both methods catch and print exceptions, so a failed
 * lookup returns null.
 */
package com.ralbetec.jalnoren.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 视频策略管理
 */

public class VideoPolicyManager {

    /**
     * 查询指定视频的最后一条策略记录
     *
     * @param videoId 指定视频id
     * @return 视频策略
     */
    public static VideoItemDownloadPolicyBean findByVideoId(int videoId) {
        VideoItemDownloadPolicyBean videoItemDownloadPolicyBean = null;
        try {
            videoItemDownloadPolicyBean = DataSupport.where("videoId = ?", videoId + "").findLast(VideoItemDownloadPolicyBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoItemDownloadPolicyBean;
    }

    /**
     * 保存视频策略记录
     *
     * @param videoItemDownloadPolicyBean 视频策略记录
     */
    public static void save(VideoItemDownloadPolicyBean videoItemDownloadPolicyBean) {
        try {
            // Every matching row is removed, not just the last, so duplicate policies for an id
            // cannot build up. If the insert fails, the id is left with no policy.
            DataSupport.deleteAll(VideoItemDownloadPolicyBean.class, "videoId = ?", videoItemDownloadPolicyBean.getVideoId() + "");
            videoItemDownloadPolicyBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
