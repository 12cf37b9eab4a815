package com.ralbetec.jalnoren.android.videocore.control;

/**
 * description 中断器
 */
public interface Interrupt {

    /**
     * 获取当前剩余的时间
     *
     * @return 返回剩余的时间
     */
    int getRemainTime();

    /**
     * 回调出当前已经消耗的时间
     *
     * @param usedTime 已使用的时间
     */
    void onPause(int usedTime);

    /**
     * Only enabled interrupts get onPause when the scheduler is released.
     */
    boolean isEnabled();

    void reset();
}
