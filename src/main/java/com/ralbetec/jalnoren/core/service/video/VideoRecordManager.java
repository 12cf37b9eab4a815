/*
 * Keeps a play history in LitePal keyed by topic and video. Saving either refreshes the date of an
 * existing pair or inserts a new row, and then trims the history. Lists are sorted by date
 * descending, so the newest play comes first. Each method catches and prints exceptions, so reads
 * return null on failure.
 */
package com.ralbetec.jalnoren.core.service.video;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 视频播放记录管理
 */

public class VideoRecordManager {

    /**
     * 查询指定主题和视频的播放记录
     *
     * @param topicId 指定主题id
     * @param videoId 指定视频id
     * @return 播放记录
     */
    public static VideoRecordBean findByTopicAndVideo(int topicId, int videoId) {
        VideoRecordBean videoRecordBean = null;
        try {
            videoRecordBean = DataSupport.where("topicId = ? and videoId = ?", topicId + "", videoId + "").findLast(VideoRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoRecordBean;
    }

    /**
     * 查询指定主题的最新播放记录
     *
     * @param topicId 指定主题id
     * @return 播放记录
     */
    public static VideoRecordBean findLatestByTopic(int topicId) {
        VideoRecordBean videoRecordBean = null;
        try {
            // This sorts by date, unlike findByTopicAndVideo, so the most recently played video in
            // the topic is returned.
            videoRecordBean = DataSupport.where("topicId = ?", topicId + "").order("date desc").findFirst(VideoRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoRecordBean;
    }

    /**
     * 查询所有播放记录
     *
     * @return 播放记录列表
     */
    public static List<VideoRecordBean> findAll() {
        List<VideoRecordBean> videoRecordBeanList = null;
        try {
            videoRecordBeanList = DataSupport.order("date desc").find(VideoRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoRecordBeanList;
    }

    /**
     * 保存播放记录
     *
     * @param videoRecordBean 播放记录
     */
    public static void save(VideoRecordBean videoRecordBean) {
        try {
            VideoRecordBean existing = findByTopicAndVideo(videoRecordBean.getTopicId(), videoRecordBean.getVideoId());
            if (null != existing) {
                // For an existing pair, only the date is refreshed, on every row matching the
                // pair; other fields of the passed bean are not written.
                ContentValues updateValues = new ContentValues();
                updateValues.put("date", System.currentTimeMillis());
                DataSupport.updateAll(VideoRecordBean.class, updateValues, "topicId = ? and videoId = ?", videoRecordBean.getTopicId() + "", videoRecordBean.getVideoId() + "");
            } else {
                videoRecordBean.save();
            }
            // Trimming runs after both the update and the insert branches.
            trimRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理最多只保存30条记录
     */
    private static void trimRecords() {
        try {
            List<VideoRecordBean> videoRecordBeanList = findAll();
            // Only the single oldest row is deleted per call. Each save here adds at most one row,
            // so saves through this method keep the count at 30. For example, with 31 rows the
            // last one in date-descending order is deleted, leaving 30. A null list from findAll
            // throws inside the try and is printed.
            if (videoRecordBeanList.size() > 30) {
                VideoRecordBean oldest = videoRecordBeanList.get(videoRecordBeanList.size() - 1);
                oldest.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
