package com.ralbetec.jalnoren.android.videocore.control;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.source.o;
import com.google.android.exoplayer2.v;
import com.ralbetec.jalnoren.android.videocore.R;
import com.ralbetec.jalnoren.android.videocore.widget.SimpleExoPlayerView;

/**
 * description ExoPlayer类的管理类。负责ExoPlayer的设置和重要操作
 */
public class ExoPlayerCore implements PlayerCore {

    /**
     * The player exists only between attachView and release. Every call checks for it and
     * otherwise does nothing or returns a default.
     */
    private static final String TAG = ExoPlayerCore.class.getSimpleName();
    /**
     * Static, so one meter is shared by all instances.
     */
    private static final com.google.android.exoplayer2.g.j bandwidthMeter = new com.google.android.exoplayer2.g.j();

    private final q.a_2 listener;
    private final Context context;
    private v player;                         // ExoPlayer对象
    private com.google.android.exoplayer2.g.f.a_2 dataSourceFactory;            // 数据提供者
    private com.google.android.exoplayer2.c.h extractorsFactory;                // 媒体提取器工厂

    public ExoPlayerCore(Context context, q.a_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 初始化播放器
     */
    @Override
    public void attachView(SimpleExoPlayerView playerView) {
        LogUtil.log(TAG, "----initPlayer----");
        com.google.android.exoplayer2.f.a_2.a_3 factory = new com.google.android.exoplayer2.f.a_2.a_3(bandwidthMeter);
        com.google.android.exoplayer2.f.c_2 trackSelector = new com.google.android.exoplayer2.f.c_2(factory);
        dataSourceFactory = new com.google.android.exoplayer2.g.l(context, com.google.android.exoplayer2.h.v.a(context, context.getString(R.string.videocore_application_name)), bandwidthMeter);
        extractorsFactory = new com.google.android.exoplayer2.c.c_2();
        player = g_2.a(context, trackSelector);
        player.a(listener);
        playerView.setPlayer(player);
    }

    @Override
    public boolean isPlayerReady() {
        return player != null;
    }

    @Override
    public int getPlaybackState() {
        // Returns 1 (idle) when no player exists.
        LogUtil.log(TAG, "----getPlaybackState----");
        // 1 = 空闲
        return isPlayerReady() ? player.a() : 1;
    }

    /**
     * Preparing视频资源
     */
    @Override
    public void prepare(String uri) {
        LogUtil.log(TAG, "----playPrepare----" + uri);
        com.google.android.exoplayer2.source.d mediaSource = new com.google.android.exoplayer2.source.d(Uri.parse(uri), dataSourceFactory, extractorsFactory, null, null);
        playSource(mediaSource);
    }

    @Override
    public void prepareWithSubtitle(String uri, String srtUri) {
        LogUtil.log(TAG, "----playPrepare----videoUrl= " + uri);
        LogUtil.log(TAG, "----playPrepare----srtUri= " + srtUri);
        com.google.android.exoplayer2.source.d videoSource = new com.google.android.exoplayer2.source.d(Uri.parse(uri), dataSourceFactory, extractorsFactory, null, null);
        Format textFormat = Format.a(null, "application/x-subrip", 1, null);
        o subtitleSource = new o(Uri.parse(srtUri), dataSourceFactory, textFormat, -9223372036854775807L);
        com.google.android.exoplayer2.source.h mergedFactory = new com.google.android.exoplayer2.source.h(videoSource, subtitleSource);
        playSource(mergedFactory);
    }

    private void playSource(com.google.android.exoplayer2.source.f mediaSource) {
        // Sources prepared before attachView or after release are dropped.
        if (isPlayerReady()) {
            player.a(mediaSource);
        }
    }

    @Override
    public void start() {
        if (isPlayerReady()) {
            LogUtil.log(TAG, "----playStart----");
            player.a(true);
        }
    }

    @Override
    public void pause() {
        if (isPlayerReady()) {
            LogUtil.log(TAG, "----playPause----");
            player.a(false);
        }
    }

    @Override
    public void stop() {
        if (isPlayerReady()) {
            LogUtil.log(TAG, "----playStop----");
            player.d();
        }
    }

    @Override
    public boolean isPlaying() {
        // getPlayWhenReady(): Whether playback will proceed when getPlaybackState() == STATE_READY.
        return isPlayerReady() && player.b();
    }

    @Override
    public void seekTo(long position) {
        if (isPlayerReady()) {
            player.a(position);
        }
    }

    @Override
    public long getCurrentPosition() {
        // 0 when there is no player, for both position and duration.
        return isPlayerReady() ? player.h() : 0;
    }

    @Override
    public long getDuration() {
        return isPlayerReady() ? player.g() : 0;
    }

    @Override
    public void release() {
        if (player != null) {
            player.e();
            // Nulled so isPlayerReady turns false and later calls do nothing until attachView runs
            // again.
            player = null;
        }
    }
}
