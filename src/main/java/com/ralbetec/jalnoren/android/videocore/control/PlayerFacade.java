package com.ralbetec.jalnoren.android.videocore.control;

import com.google.android.exoplayer2.q;

/**
 * description 播放器核心操作、播放事件、中断与网络回调合一
 */
public interface PlayerFacade extends q.a_2, InterruptListener,
        PlayerCore, NetConnectListener {
}
