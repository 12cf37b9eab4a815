/*
 * Drives one ExoPlayerCore, one InterruptSchedulerImpl and one NetControlImpl, and receives all
 * their callbacks itself. Player state changes steer the other two: while buffering with a
 * listener set it samples download speed, on reaching ready it starts or keeps the interrupt
 * countdown and stops sampling, and whenever play-when-ready is off it releases the countdown.
 * Each prepare resets the error count and samples speed while loading. The app sees results
 * through one PlaybackListener and one NetConnectListener; attachView has to be called before
 * preparing, and release tears everything down.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.ralbetec.jalnoren.android.videocore.error.PlayerException;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * description 指挥播放器核心，定时器，网络监视器
 */
public class PlayerController implements PlayerFacade {

    private static final String TAG = PlayerController.class.getSimpleName();

    private final PlayerCore core;                    // 播放器核心
    private final NetMonitor netMonitor;              // 网络监视器
    private final InterruptScheduler scheduler;       // 定时器
    private PlaybackListener playbackListener;        // 播放监听器
    private NetConnectListener netConnectListener;
    /**
     * True between setPlaybackListener and clearListener; only then does buffering restart speed
     * sampling.
     */
    private boolean pendingPlay = false;              // 是否等待好准备
    /**
     * Counts errors since the last prepare; each error passes the running count to the listener.
     */
    private int errorCount = 0;                       // 出错次数

    public PlayerController(Context context) {
        setLogEnabled(false);
        // The controller itself is the ExoPlayer event listener, the interrupt listener and the
        // connectivity listener, so every callback lands in this class.
        core = new ExoPlayerCore(context, this);
        scheduler = new InterruptSchedulerImpl();
        scheduler.setListener(this);
        netMonitor = new NetControlImpl();
        // The connectivity receiver is registered right away, before any view or media exists.
        netMonitor.register(context);
        netMonitor.setOnNetConnectStateChangeListener(this);
    }

    /**
     * 播放日志
     */
    public void setLogEnabled(boolean enabled) {
        if (enabled) {
            LogUtil.enableAll();
        } else {
            LogUtil.disableAll();
        }
    }

    public void addInterrupts(Interrupt... interrupts) {
        scheduler.addInterrupts(interrupts);
    }

    /**
     * 设置打断器
     */
    public void addInterrupt(Interrupt interrupt) {
        scheduler.setInterrupt(interrupt);
    }

    public void setOnNetConnectStateChangeListener(NetConnectListener listener) {
        this.netConnectListener = listener;
    }

    @Override
    public void onNetConnectStateChanged() {
        // A connectivity change resets the separately set interrupt when a countdown has time
        // left, before the app hears of it.
        scheduler.pause();
        if (netConnectListener != null) {
            netConnectListener.onNetConnectStateChanged();
        }
    }

    @Override
    public void onInterrupt(Interrupt interrupt) {
        // Called when the countdown runs out; the expired interrupt is reset here rather than by
        // the scheduler.
        if (interrupt != null) {
            interrupt.reset();
        }
    }

    /**
     * 初始化播放器View
     */
    @Override
    public void attachView(SimpleExoPlayerView view) {
        core.attachView(view);
    }

    @Override
    public boolean isPlayerReady() {
        return core.isPlayerReady();
    }

    @Override
    public int getPlaybackState() {
        return core.getPlaybackState();
    }

    /**
     * Preparing视频资源
     *
     * @param videoUrl 地址视频文件
     */
    @Override
    public void prepare(String videoUrl) {
        playInternal(videoUrl, null);
    }

    @Override
    public void prepareWithSubtitle(String videoUrl, String subtitleUrl) {
        playInternal(videoUrl, subtitleUrl);
    }

    private void playInternal(String uri, String srtUri) {
        // Every new source starts counting errors from zero.
        errorCount = 0;
        // Sampling runs while loading and stops again when state 3 is reached.
        // The monitor drops its speed listener on every stop, so it is given again before each start.
        netMonitor.setSpeedListener(playbackListener);
        netMonitor.startSpeedMonitor();
        // An empty or null subtitle address plays the video alone.
        if (TextUtils.isEmpty(srtUri)) {
            core.prepare(uri);
        } else {
            core.prepareWithSubtitle(uri, srtUri);
        }
    }

    /**
     * 监听器计时，打断
     */
    public boolean canPlay() {
        LogUtil.log(TAG, "-----canPlay-----");
        // Calling this may start the one-second countdown as a side effect, when no countdown has
        // time left.
        Interrupt interrupt = scheduler.nextInterrupt();
        // Uses the interrupt's own remaining time, not the scheduler's count. E.g. a chosen
        // interrupt reporting 0 or less means playback should not start.
        return interrupt == null || interrupt.getRemainTime() > 0;
    }

    @Override
    public void start() {
        LogUtil.log(TAG, "-----playStart-----");
        core.start();
    }

    @Override
    public void pause() {
        LogUtil.log(TAG, "-----playPause-----");
        // Stopping speed sampling also drops its listener; the next prepare or buffering state
        // gives it back.
        netMonitor.stopSpeedMonitor();
        core.pause();
    }

    @Override
    public void stop() {
        LogUtil.log(TAG, "-----playStop-----");
        netMonitor.stopSpeedMonitor();
        core.stop();
    }

    @Override
    public boolean isPlaying() {
        return core.isPlaying();
    }

    @Override
    public void seekTo(long position) {
        core.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return core.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return core.getDuration();
    }

    @Override
    public void release() {
        LogUtil.log(TAG, "-----releasePlayer-----");
        // The app listener is cleared first so nothing from the teardown is forwarded; then the
        // countdown reports its elapsed time, the receiver is unregistered, and the player is
        // freed.
        clearListener();
        scheduler.release();
        netMonitor.release();
        core.release();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        LogUtil.log(TAG, "onLoadingChanged: isLoading=" + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // When play-when-ready is off, as after pause, the countdown is released and its elapsed
        // time reported; when it is on, states 2 and 3 steer speed sampling and the countdown.
        if (playWhenReady) {
            //开始播放或准备工作成功
            LogUtil.log(TAG, "-----onPlayerStateChanged-----");
            // 2 = 缓冲中
            if (playbackState == 2 && pendingPlay) {
                // Buffering during play restarts sampling, so the app sees speed while it waits.
                netMonitor.setSpeedListener(playbackListener);
                netMonitor.startSpeedMonitor();
            }
            // 3 = 就绪
            if (playbackState == 3) {
                // Reaching ready starts the countdown, or keeps a running one, and ends speed
                // sampling.
                scheduler.nextInterrupt();
                netMonitor.stopSpeedMonitor();
            }
        } else {
            //释放资源处理
            scheduler.release();
        }
        // Every state change reaches the app, after the internal handling above.
        if (playbackListener != null) {
            playbackListener.onStateChanged(playbackState);
        }
        LogUtil.log(TAG, "onPlayerStateChanged: playWhenReady= " + playWhenReady + " , playbackState= " + playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        LogUtil.log(TAG, "onRepeatModeChanged: repeatMode= " + repeatMode);
    }

    @Override
    public void onPositionDiscontinuity() {
        LogUtil.log(TAG, "onPositionDiscontinuity: ");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        LogUtil.log(TAG, "onPlaybackParametersChanged: ");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        LogUtil.log(TAG, "onTimelineChanged: ");
    }

    /**
     * 全局看视频错误
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogUtil.log(TAG, "onPlayerError: " + error.getMessage() + "_" + error.type);
        // Counted before mapping, so the first error after a prepare reports 1.
        errorCount++;
        PlayerException exception;
        // Source and renderer failures get their own code and message; any other type falls into
        // the default code with the unexpected exception's message appended.
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                exception = new PlayerException("播放资源出现问题：地址视频文件源错误");
                exception.setErrorCode(2001);
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                exception = new PlayerException("播放资源出现问题：视频渲染失败");
                exception.setErrorCode(2002);
                break;
            default:
                exception = new PlayerException("播放资源出现问题：视频未知播放错误-" + error.getUnexpectedException().getMessage());
                exception.setErrorCode(2009);
                break;
        }
        if (playbackListener != null) {
            playbackListener.onError(errorCount, exception);
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        LogUtil.log(TAG, "onTracksChanged: " + trackGroups.length + "_" + trackSelections.length);
        if (playbackListener != null) {
            playbackListener.onTracksChanged();
        }
    }

    public void setPlaybackListener(PlaybackListener listener) {
        // Setting a listener also arms buffering-time speed sampling and hands the listener to the
        // monitor at once.
        pendingPlay = true;
        playbackListener = listener;
        netMonitor.setSpeedListener(listener);
    }

    public void clearListener() {
        // Stopping the monitor here also clears its speed listener, so no speed value arrives
        // after this.
        pendingPlay = false;
        playbackListener = null;
        netMonitor.stopSpeedMonitor();
    }
}
