/*
 * Callback receiving the integer flag an interrupt strategy reports when it fires.
 */
package com.ralbetec.jalnoren.android.videoplay.listener;

/**
 * des: 播放视频事件监听接口
 */
public interface InterruptListener {
    void onInterrupt(int interruptFlag);
}
