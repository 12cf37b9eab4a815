/*
 * Stores playback-count records locally through LitePal's DataSupport, keyed by videoId plus
 * createtime. saveOrReplace looks up the last matching row via findLastRecord, deletes it and
 * saves the new record, so a repeat save for one key replaces rather than adds. Each method
 * catches and prints its own exceptions, so the lookups return null on failure.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.ralbetec.jalnoren.core.service.video.VideoPlayCountBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoPlayCountDao {

    public static VideoPlayCountBean findLastRecord(VideoPlayCountBean record) {
        VideoPlayCountBean model = null;
        try {
            // videoId is concatenated into a String because the where arguments are strings; a
            // null result means either no match or a thrown error.
            model = DataSupport.where("videoId = ? and createtime = ?", record.getVideoId() + "", record.getCreatetime())
                    .findLast(VideoPlayCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 从数据库查询播放记录列表
     */
    public static List<VideoPlayCountBean> findAll() {
        List<VideoPlayCountBean> list = null;
        try {
            list = DataSupport.findAll(VideoPlayCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除数据库播放数据
     */
    public static void deleteAll() {
        try {
            DataSupport.deleteAll(VideoPlayCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveOrReplace(VideoPlayCountBean record) {
        try {
            //查询是否存在这个数据，存在则删除再添加（更新）
            VideoPlayCountBean oldRecord = findLastRecord(record);
            if (oldRecord != null) {
                // Only the last matching row is deleted, so any earlier duplicates for the same
                // key stay in the table.
                oldRecord.delete();
            }
            record.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
