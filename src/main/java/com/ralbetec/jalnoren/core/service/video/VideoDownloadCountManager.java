/*
 * Stores per-video download-count rows through LitePal. A normal save replaces the previous row
 * for the id and carries over its creation time. When the caller asks for a save after a full
 * delete, the row is inserted directly. Each method catches and prints exceptions, so reads return
 * null on failure.
 */
package com.ralbetec.jalnoren.core.service.video;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 下载数管理
 */

public class VideoDownloadCountManager {

    /**
     * 查询指定视频下载数
     *
     * @param videoId 指定视频id
     * @return 下载数记录
     */
    public static VideoDownloadCountBean findByVideoId(int videoId) {
        VideoDownloadCountBean videoDownloadCountBean = null;
        try {
            // findLast yields a single row even if duplicate rows exist for the id.
            videoDownloadCountBean = DataSupport.where("videoId = ?", videoId + "").findLast(VideoDownloadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoDownloadCountBean;
    }

    /**
     * 查询所有下载数
     *
     * @return 下载数记录列表
     */
    public static List<VideoDownloadCountBean> findAll() {
        List<VideoDownloadCountBean> videoDownloadCountBeanList = null;
        try {
            videoDownloadCountBeanList = DataSupport.findAll(VideoDownloadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoDownloadCountBeanList;
    }

    /**
     * 删除所有下载数记录
     */
    public static void deleteAll() {
        try {
            DataSupport.deleteAll(VideoDownloadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新下载数记录
     *
     * @param videoDownloadCountBean 下载数记录
     */
    public static void save(VideoDownloadCountBean videoDownloadCountBean, boolean isDeleteAllBeforeSave) {
        try {
            // With true, the lookup is skipped and the bean is inserted as it is, so any existing
            // row for the same id stays beside it.
            if (!isDeleteAllBeforeSave) {
                VideoDownloadCountBean existing = findByVideoId(videoDownloadCountBean.getVideoId());
                if (null != existing) {
                    // Copying createtime before the old row is deleted keeps the first creation
                    // time across repeated saves of the same video.
                    videoDownloadCountBean.setCreatetime(existing.getCreatetime());
                    existing.delete();
                }
            }
            videoDownloadCountBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
