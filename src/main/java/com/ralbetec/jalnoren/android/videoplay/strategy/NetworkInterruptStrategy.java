/*
 * Interrupt strategy that only relays a network-loss event: getRemainTime is always 0, onPause
 * does nothing, isEnabled is false, and reset tells the listener with flag 3.
 */
package com.ralbetec.jalnoren.android.videoplay.strategy;

import com.ralbetec.jalnoren.android.videocore.control.Interrupt;
import com.ralbetec.jalnoren.android.videoplay.listener.InterruptListener;
import com.ralbetec.jalnoren.core.util.LogUtils;

/**
 * des: 网络断开中断策略
 */
public class NetworkInterruptStrategy implements Interrupt {

    private InterruptListener interruptListener;

    public NetworkInterruptStrategy(InterruptListener interruptListener) {
        this.interruptListener = interruptListener;
    }

    @Override
    public void onPause(int millisSinceStart) {

    }

    @Override
    public int getRemainTime() {
        return 0;
    }

    @Override
    public void reset() {
        LogUtils.debug("test", "Network interrupt: ");
        // Flag 3 sets this strategy apart from the watch (0), night (1) and day (2) strategies.
        interruptListener.onInterrupt(3);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
