/*
 * Records playback analytics events through AnalysisService for one play screen. An instance holds
 * the space name and code plus the album id and name. Methods choose album events, labelled
 * albumId_albumName, when albumName is non-empty, and otherwise space events labelled with
 * specialName. Per-video events pick their event id from video type 1 or 2 and skip other types,
 * and the firstPlay flag makes reportEnterPlaying fire once per instance.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.content.Context;

import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

/**
 * 播放统计相关事件上报
 *
 */
public class PlayStatsReporter {
    //上下文
    private Context context;
    //空间名称
    private String specialName;
    //空间ID
    private String specialCode;
    //专辑ID
    private int albumId;
    //专辑名称
    private String albumName;

    //是否第一次进入播放页
    private boolean firstPlay = true;


    /**
     * Leaves the space and album fields unset with albumId 0. Keeping the application context
     * means a passed-in Activity is not held by the reporter.
     */
    public PlayStatsReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public PlayStatsReporter(Context context, String specialName, String specialCode, int albumId, String albumName) {
        this.context = context.getApplicationContext();
        this.specialName = specialName;
        this.specialCode = specialCode;
        this.albumId = albumId;
        this.albumName = albumName;
    }

    /**
     * Changing the album name switches later calls between the album and space branches.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * 上报单视频播放完成，以及专辑播放完成或空间播放完成
     *
     * @param videoDetail 播放的视频对象
     */
    public void reportPlayComplete(VideoDetailBean videoDetail) {
        // Video type 1 records p003 and type 2 records p005, labelled videoId_videoName, so 42 and
        // "Abc" give "42_Abc". Other types skip the single-video event but still record the album
        // or space completion below.
        if (videoDetail != null) {
            int videoType = videoDetail.getVideoType();
            int videoId = videoDetail.getVideoId();
            String videoName = videoDetail.getVideoName();
            //上报单视频播放完成
            if (videoType == 1) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p003", "single_play_complete", videoId + "_" + videoName);
            } else if (videoType == 2) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p005", "single_play_complete", videoId + "_" + videoName);
            }
            //上报合集播放完成
            if(StringUtils.isNotEmpty(albumName)){
                AnalysisService.getInstance().recordEventWithLabel(context, "p011", "album_play", albumId + "_" + albumName);
            }else{
                AnalysisService.getInstance().recordEventWithLabel(context, "p011", "special_play", specialName);
            }
        }
    }

    /***
     * 统计单视频播放事件
     *
     * @param videoDetail 视频信息
     */
    public void reportSinglePlay(VideoDetailBean videoDetail) {
        // Type 1 records p002 and type 2 records p004. Any other type, or a null video, records
        // nothing.
        if (videoDetail != null) {
            int videoType = videoDetail.getVideoType();
            int videoId = videoDetail.getVideoId();
            String videoName = videoDetail.getVideoName();
            if (videoType == 1) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p002", "single_play", videoId + "_" + videoName);
            } else if (videoType == 2) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p004", "single_play", videoId + "_" + videoName);
            }
        }
    }

    /**
     * 统计进入视频播放页，仅首次调用时上报
     */
    public void reportEnterPlaying() {
        // After the first call firstPlay is false, so repeat calls on this instance record
        // nothing. The album event is added only when albumName is non-empty, while
        // enter_into_playing always goes out under c004.
        if (firstPlay) {
            //上报专辑播放
            if (StringUtils.isNotEmpty(albumName)) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p001", "album_play", albumId + "_" + albumName);
            }
            reportCustomEvent("enter_into_playing", specialName);
            firstPlay = false;
        }
    }

    /****
     * 统计播放错误
     * @param errorType 错误类型
     */
    public void reportPlayError(int errorType) {
        // Types 1 and 2 record the same p014 label and differ only in the follow-up event, p015 or
        // p016. Other values record nothing.
        switch (errorType) {
            case 1:
                AnalysisService.getInstance().recordEventWithLabel(context, "p014", "play_error", "自动刷新失败（第二次请求失败）");
                AnalysisService.getInstance().recordEvent(context, "p015", "play1_error");
                break;
            case 2:
                AnalysisService.getInstance().recordEventWithLabel(context, "p014", "play_error", "自动刷新失败（第二次请求失败）");
                AnalysisService.getInstance().recordEvent(context, "p016", "play2_error");
                break;
            default:
                break;
        }
    }

    /*****
     * 统计视频播放时一些信息，包括视频的来源、播放的网络、策略编号
     * @param isDownload 是否是下载播放
     * @param isCache 是否是缓存播放
     * @param strategyNum 策略编号
     */
    public void reportVideoSource(boolean isDownload, boolean isCache, int strategyNum) {
        // Download takes precedence over cache, and if neither is set no source event is recorded.
        if (isDownload) {
            //本地下载
            AnalysisService.getInstance().recordEventWithLabel(context, "p007", "video_source", "播放已下载的视频");
        } else if (isCache) {
            //本地缓存
            AnalysisService.getInstance().recordEventWithLabel(context, "p007", "video_source", "播放已缓存的视频");
        }

        // Only the album branch records network and strategy events, while the space branch
        // records just special_click.
        if (StringUtils.isNotEmpty(albumName)) {
            //合辑点击
            AnalysisService.getInstance().recordEventWithLabel(context, "p010", "album_click", albumId + "_" + albumName);

            String networkType = NetworkUtils.getNetworkType();
            // NetworkUtils type "1" is counted as Wi-Fi and "2" to "4" as mobile data. Any other
            // value records no network event.
            if ("1".equals(networkType)) {
                //wifi
                AnalysisService.getInstance().recordEventWithLabel(context, "p007", "video_source", "使用WIFI播放的视频");
            } else if ("2".equals(networkType) || "3".equals(networkType) || "4".equals(networkType)) {
                //手机流量
                AnalysisService.getInstance().recordEventWithLabel(context, "p007", "video_source", "使用流量播放的视频");
            }

            //策略编号
            switch (strategyNum) {
                // Strategy 0 is reported as a first-request success and 1 or 2 as a fallback
                // success. Other numbers record nothing.
                case 0:
                    //第一次请求成功
                    AnalysisService.getInstance().recordEventWithLabel(context, "p013", "play_success", "第一次请求成功");
                    break;
                case 1:
                    AnalysisService.getInstance().recordEventWithLabel(context, "p013", "play_success", "备选策略1执行成功");
                    break;
                case 2:
                    AnalysisService.getInstance().recordEventWithLabel(context, "p013", "play_success", "备选策略2执行成功");
                    break;
                default:
                    break;
            }
        } else {
            //空间点击
            AnalysisService.getInstance().recordEventWithLabel(context, "p010", "special_click", specialName);
        }
    }

    /**
     * 统计自定义上报事件
     *
     * @param eventName 事件名称
     * @param label 事件标签
     */
    public void reportCustomEvent(String eventName, String label) {
        // All custom events share event id c004, and only the name and label vary.
        AnalysisService.getInstance().recordEventWithLabel(context, "c004", eventName, label);
    }

    /**
     * 页面访问
     *
     * @param pageName 页面名称
     */
    public void reportPlayPage(String pageName) {
        AnalysisService.getInstance().recordEventWithLabel(context, "A001", "play_page", pageName);
    }


    /**
     * 缓存统计
     *
     * @param category 视频分类（儿歌或动画）
     */
    public void reportCache(String category, VideoDetailBean videoDetailBean) {
        // category is "儿歌" or "动画". Other values record
        // nothing.
        if (videoDetailBean != null) {
            if ("儿歌".equals(category)) {
                // The label joins id and name with no separator, so 7 and "Abc" give "7Abc".
                AnalysisService.getInstance().recordEventWithLabel(context, "p019", "song_cache", videoDetailBean.getVideoId() + videoDetailBean.getVideoName());
            } else if ("动画".equals(category)) {
                AnalysisService.getInstance().recordEventWithLabel(context, "p019", "animation_cache", videoDetailBean.getVideoId() + videoDetailBean.getVideoName());
            }
        }
    }
}
