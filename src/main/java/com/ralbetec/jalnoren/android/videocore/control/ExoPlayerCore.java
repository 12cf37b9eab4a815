/*
 * Wraps one SimpleExoPlayer behind the PlayerCore operations. attachView builds the player
 * together with the data source and extractor factories that prepare and prepareWithSubtitle later
 * use, so it has to run before either of them. Every playback call first checks that a player
 * exists and otherwise does nothing or returns a neutral value, which makes calls before
 * attachView or after release no-ops. The EventListener given to the constructor is attached to
 * each player created, so state and error events reach it.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.ralbetec.jalnoren.android.videocore.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * description ExoPlayer类的管理类。负责ExoPlayer的设置和重要操作
 */
public class ExoPlayerCore implements PlayerCore {

    private static final String TAG = ExoPlayerCore.class.getSimpleName();
    /**
     * One static meter is shared by every instance: the data source factory reports transfers to
     * it and the adaptive track selection reads its bandwidth estimate.
     */
    private static final com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();

    private final ExoPlayer.EventListener listener;
    private final Context context;
    private SimpleExoPlayer player;                         // ExoPlayer对象
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;            // 数据提供者
    private com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;                // 媒体提取器工厂

    public ExoPlayerCore(Context context, ExoPlayer.EventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 初始化播放器
     */
    @Override
    public void attachView(SimpleExoPlayerView playerView) {
        LogUtil.log(TAG, "----initPlayer----");
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory factory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(factory);
        // The user agent is built from the application name resource, and the meter is passed so
        // that downloads through this factory update the bandwidth estimate.
        dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getString(R.string.videocore_application_name)), bandwidthMeter);
        extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.addListener(listener);
        playerView.setPlayer(player);
    }

    @Override
    public boolean isPlayerReady() {
        // True from attachView until release clears the field; it says nothing about the ExoPlayer
        // ready state.
        return player != null;
    }

    @Override
    public int getPlaybackState() {
        LogUtil.log(TAG, "----getPlaybackState----");
        // 1 = 空闲
        return isPlayerReady() ? player.getPlaybackState() : 1;
    }

    /**
     * Preparing视频资源
     */
    @Override
    public void prepare(String uri) {
        LogUtil.log(TAG, "----playPrepare----" + uri);
        // Null handler and listener mean no media source events are reported; the factories used
        // here exist only after attachView.
        com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(uri), dataSourceFactory, extractorsFactory, null, null);
        playSource(mediaSource);
    }

    @Override
    public void prepareWithSubtitle(String uri, String srtUri) {
        LogUtil.log(TAG, "----playPrepare----videoUrl= " + uri);
        LogUtil.log(TAG, "----playPrepare----srtUri= " + srtUri);
        com.google.android.exoplayer2.source.ExtractorMediaSource videoSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(uri), dataSourceFactory, extractorsFactory, null, null);
        Format textFormat = Format.createTextSampleFormat(null, "application/x-subrip", 1, null);
        // The subtitle file is loaded as one SubRip sample through the same data source factory as
        // the video.
        SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource(Uri.parse(srtUri), dataSourceFactory, textFormat, -9223372036854775807L);
        // Merging plays the video and the subtitle track on one timeline, so the text can be shown
        // in step with the picture.
        com.google.android.exoplayer2.source.MergingMediaSource mergedFactory = new com.google.android.exoplayer2.source.MergingMediaSource(videoSource, subtitleSource);
        playSource(mergedFactory);
    }

    private void playSource(com.google.android.exoplayer2.source.MediaSource mediaSource) {
        // Without a player the source is dropped silently and has to be prepared again after
        // attachView.
        if (isPlayerReady()) {
            player.prepare(mediaSource);
        }
    }

    @Override
    public void start() {
        if (isPlayerReady()) {
            LogUtil.log(TAG, "----playStart----");
            // Only sets the flag; playback begins once the state reaches ready, so calling it
            // before prepare makes the prepared media start on its own.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (isPlayerReady()) {
            LogUtil.log(TAG, "----playPause----");
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (isPlayerReady()) {
            LogUtil.log(TAG, "----playStop----");
            // Unlike pause, stop ends loading and returns the player to idle, so prepare is needed
            // again before start can play anything.
            player.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        // getPlayWhenReady(): Whether playback will proceed when getPlaybackState() == STATE_READY.
        return isPlayerReady() && player.getPlayWhenReady();
    }

    @Override
    public void seekTo(long position) {
        if (isPlayerReady()) {
            player.seekTo(position);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Without a player this and getDuration both report 0 milliseconds.
        return isPlayerReady() ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isPlayerReady() ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            // Clearing the field turns every later call into a no-op until attachView builds a new
            // player.
            player = null;
        }
    }
}
