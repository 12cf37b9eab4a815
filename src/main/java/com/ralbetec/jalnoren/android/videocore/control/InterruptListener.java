package com.ralbetec.jalnoren.android.videocore.control;

/**
 * description 中断监听器
 */
public interface InterruptListener {

    /**
     * 接收中断器处理回调
     *
     * @param interrupt 待处理的中断器
     */
    void onInterrupt(Interrupt interrupt);
}
