/*
 * Package-private playback operations that ExoPlayerCore implements and PlayerController forwards
 * to; PlayerFacade extends it, so the controller offers the same calls to the app.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * description 播放器幕后操作--核心功能，由ExoPlayer等完成
 */
interface PlayerCore {

    void attachView(SimpleExoPlayerView playerView);

    boolean isPlayerReady();

    int getPlaybackState();

    void prepare(String uri);

    void prepareWithSubtitle(String uri, String srtUri);

    void start();

    void pause();

    void stop();

    boolean isPlaying();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void release();
}
