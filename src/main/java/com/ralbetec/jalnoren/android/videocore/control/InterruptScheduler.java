package com.ralbetec.jalnoren.android.videocore.control;

/**
 * description 中断调度器
 */
public interface InterruptScheduler {

    /**
     * 设置一个中断器
     *
     * @param interrupt 中断器
     */
    void setInterrupt(Interrupt interrupt);

    /**
     * 设置多个中断器
     *
     * @param interrupts 中断器
     */
    void addInterrupts(Interrupt... interrupts);

    /**
     * 获取下一个需要中断的倒计
     *
     * @return 返回待中断的倒计时中订单
     */
    Interrupt nextInterrupt();

    /**
     * 设置中断器监听器
     *
     * @param listener {@link InterruptListener}监听器
     */
    void setListener(InterruptListener listener);

    /**
     * 释放所有倒计时资源，及通知调度的所有注册的订单
     */
    void release();

    /**
     * 去暂停当前等待计数
     */
    void pause();
}
