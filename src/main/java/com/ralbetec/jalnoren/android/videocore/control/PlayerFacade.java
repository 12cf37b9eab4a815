package com.ralbetec.jalnoren.android.videocore.control;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * description 播放器核心操作、播放事件、中断与网络回调合一
 */
public interface PlayerFacade extends ExoPlayer.EventListener, InterruptListener,
        PlayerCore, NetConnectListener {
}
