/*
 * Keeps cached-video rows stored through LitePal in step with the files they point to. A lookup
 * returns the last matching row for a video id. Saving first removes any earlier row and its file,
 * so one row per video id remains after a successful save. Listing deletes rows whose file is
 * missing or whose recorded length is not positive, deletes those files too, and then sweeps empty
 * ".download" files from both storage roots. findByVideoId, findAll and save catch and print
 * exceptions, so a failed read comes back as null.
 */
package com.ralbetec.jalnoren.core.service.video;

import android.content.ContentValues;

import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.StorageUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 视频缓存管理
 */

public class VideoCacheManager {

    /**
     * 查询指定视频的最后一条缓存记录
     *
     * @param videoId 指定视频id
     * @return 缓存记录
     */
    public static VideoCacheBean findByVideoId(int videoId) {
        VideoCacheBean videoCacheBean = null;
        try {
            // The id is bound to the placeholder as a string, and findLast yields a single row
            // even when several rows share the id.
            videoCacheBean = DataSupport.where("videoId = ?", videoId + "").findLast(VideoCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoCacheBean;
    }

    /**
     * 查询所有缓存
     *
     * @return 缓存列表
     */
    public static List<VideoCacheBean> findAll() {
        List<VideoCacheBean> videoCacheBeanList = null;
        try {
            // findAllValid deletes stale rows and files as a side effect, so this read can change
            // both the database and the disk.
            videoCacheBeanList = findAllValid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoCacheBeanList;
    }

    /**
     * 保存缓存记录
     *
     * @param videoCacheBean 缓存记录
     */
    public static void save(VideoCacheBean videoCacheBean) {
        try {
            // The old row and its file are removed before the insert, which keeps one cache entry
            // per video id. If the insert then fails, the old entry is already gone.
            VideoCacheBean existing = findByVideoId(videoCacheBean.getVideoId());
            if (null != existing) {
                FileUtils.deleteFile(existing.getVideoCachePath());
                existing.delete();
            }
            videoCacheBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新日期
     *
     * @param videoCacheBean 缓存记录
     */
    public static void touchDate(VideoCacheBean videoCacheBean) {
        // Only the date column is rewritten, for every row with this video id, which moves the
        // entry up in findAllValid's date-descending list. Nothing here catches exceptions, so a
        // failure reaches the caller.
        ContentValues updateValues = new ContentValues();
        updateValues.put("date", System.currentTimeMillis());
        DataSupport.updateAll(VideoCacheBean.class, updateValues, "videoId = ?", videoCacheBean.getVideoId() + "");
    }

    /**
     * 查询所有可用缓存
     *
     * @return 可用缓存列表
     */
    private static List<VideoCacheBean> findAllValid() {
        List<VideoCacheBean> videoCacheBeanList = DataSupport.order("date desc").find(VideoCacheBean.class);
        Iterator<VideoCacheBean> iterator = videoCacheBeanList.iterator();
        while (iterator.hasNext()) {
            VideoCacheBean next = iterator.next();
            File videoFile = new File(next.getVideoCachePath());
            // A record is kept only when its file exists and its stored length is above zero. For
            // example, a row with length 0 is deleted even if its file is present.
            if (videoFile.exists() && next.getVideoFileLength() > 0) {
                //文件有效，保留记录
            } else {
                //需要清除缓存
                FileUtils.deleteFile(next.getVideoCachePath());
                next.delete();
                // Removing through the iterator keeps the returned list matching the rows just
                // deleted, without a ConcurrentModificationException.
                iterator.remove();
            }
        }
        // This runs after every listing, so zero-byte partial files in either root are cleared
        // each time the cache is listed.
        deleteIncompleteFiles();
        return videoCacheBeanList;
    }

    /**
     * 清理不完整的视频文件缓存
     */
    public static void deleteIncompleteFiles(){
        // The same sweep runs on the secondary root and then on the primary root, and a null or
        // empty listing is skipped. Only files ending in ".download" with length 0 are deleted; a
        // partial file that already holds data is kept.
        File[] phoneVideoCache = FileUtils.listFiles(StorageUtils.getSecondaryStoragePath() + "/video_cache");
        if (null != phoneVideoCache && phoneVideoCache.length > 0) {
            for (File file : phoneVideoCache) {
                if (file.getName().endsWith(".download") && file.length() == 0) {
                    FileUtils.deleteFile(file.getPath());
                }
            }
        }
        File[] sdVideoCache = FileUtils.listFiles(StorageUtils.getStoragePath() + "/video_cache");
        if (null != sdVideoCache && sdVideoCache.length > 0) {
            for (File file : sdVideoCache) {
                if (file.getName().endsWith(".download") && file.length() == 0) {
                    FileUtils.deleteFile(file.getPath());
                }
            }
        }
    }

}
