/*
 * Network watcher contract: connectivity callbacks after register, and timed download speed
 * samples sent to a PlaybackListener.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.content.Context;

/**
 * 播放器网络速度监听
 */

public interface NetMonitor {

    void register(Context context);

    void startSpeedMonitor();

    void stopSpeedMonitor();

    void release();

    void setSpeedListener(PlaybackListener listener);

    void setOnNetConnectStateChangeListener(NetConnectListener listener);
}
