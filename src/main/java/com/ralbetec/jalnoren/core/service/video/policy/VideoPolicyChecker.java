/*
 * Decides where a video should be played from by checking, in order, for a completed download
 * task, then for a playback cache entry, and otherwise falling back to the download policy.
 */
package com.ralbetec.jalnoren.core.service.video.policy;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.core.service.video.VideoCacheManager;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

/**
 * 判断视频从哪里来：已下载、已缓存，或按下载策略去下载
 */
public class VideoPolicyChecker {

    /**
     * @return "download" 下载器里已有下载完成的任务；"cache" 已有播放缓存；否则 "policy"
     */
    public static String getVideoSource(VideoDetailBean videoDetailBean) {
        // The download manager is keyed by the video id as a string, so the id is concatenated
        // with "" here, while the cache lookup below takes the id unchanged.
        DownloadInfo downloadInfo = DownloadManager2.getInstance().getDownloadInfo(videoDetailBean.getVideoId() + "");
        // A task that exists but is not in SUCCESS state does not count, so a partial download
        // falls through to the cache check.
        if (null != downloadInfo && downloadInfo.getState() == DownloadStatusHolder.DownloadStatus.SUCCESS) {
            return "download";
        }
        if (null != VideoCacheManager.findByVideoId(videoDetailBean.getVideoId())) {
            return "cache";
        }
        return "policy";
    }
}
