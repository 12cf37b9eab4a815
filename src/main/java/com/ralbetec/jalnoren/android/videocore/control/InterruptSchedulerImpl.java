/*
 * Runs one countdown at a time over a list of interrupts on a one-second RxJava timer.
 * nextInterrupt picks an interrupt by remaining time, starts the timer and then returns the same
 * interrupt while time is left; each tick takes 1000 ms off remainTime and adds it to elapsedTime.
 * When time runs out every listed interrupt is told the elapsed time through onPause, the timer is
 * disposed and the listener's onInterrupt is called. release instead reports the partial elapsed
 * time to enabled interrupts. Ticks are observed on the Android main thread.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * description 中断调度器实现，1s的Timer，每秒计时一次
 */

public class InterruptSchedulerImpl implements InterruptScheduler {

    private static final String TAG = InterruptSchedulerImpl.class.getSimpleName();

    /**
     * Used only by pause; it is not added to the list the countdown picks from.
     */
    private Interrupt currentInterrupt;        // 单独设置的中断器
    private Interrupt nextInterrupt;        // 当前要中断的中断器
    private io.reactivex.disposables.Disposable timerSubscription;
    private InterruptListener listener;
    private final List<Interrupt> interrupts = new ArrayList<>();
    /**
     * Milliseconds, taken from the chosen interrupt's getRemainTime and counted down by the timer;
     * it stays at or below zero after expiry, which makes the next nextInterrupt call pick again.
     */
    private int remainTime;                 // 当前订单剩余的时间
    private int elapsedTime;                // 当前订单已经消耗的时间

    @Override
    public void release() {
        // Only when a countdown was chosen; interrupts whose isEnabled is false do not get the
        // partial time.
        if (nextInterrupt != null) {
            LogUtil.log(TAG, "-----release " + " elapsedTime = " + elapsedTime);
            for (Interrupt interrupt : interrupts) {
                if (interrupt.isEnabled()) {
                    interrupt.onPause(elapsedTime);
                }
            }
            nextInterrupt = null;
            elapsedTime = 0;
            remainTime = 0;
        }
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
    }

    @Override
    public void setInterrupt(Interrupt interrupt) {
        currentInterrupt = interrupt;
    }

    @Override
    public void addInterrupts(Interrupt... interrupts) {
        if (interrupts != null) {
            // A null array is ignored; entries are appended, duplicates included, and no method
            // here removes them.
            Collections.addAll(this.interrupts, interrupts);
        }
    }

    @Override
    public void setListener(InterruptListener listener) {
        this.listener = listener;
    }

    @Override
    public Interrupt nextInterrupt() {
        LogUtil.log(TAG, "------start " + nextInterrupt + ", elapsedTime=" + elapsedTime + ", remainTime=" + remainTime);
        // A countdown that still has time is left alone, so repeated calls neither restart nor
        // reset it.
        if (nextInterrupt != null && remainTime > 0) {
            return nextInterrupt;
        } else {
            computeNextInterrupt();
            // An empty list yields null and starts no timer.
            if (nextInterrupt == null) {
                return null;
            }
            // A countdown still running (started by an earlier call with no time left) is replaced, not leaked.
            if (timerSubscription != null) {
                timerSubscription.dispose();
            }
            // The first tick comes after one second, not at once. E.g. remainTime 2500: ticks give
            // 1500, 500, then -500, so onPause(3000) is sent on the third tick.
            io.reactivex.Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            onTick(aLong);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            // Kept so that onTick, release and the next countdown can stop this
                            // timer.
                            timerSubscription = d;
                        }

                        public void onTick(Long aLong) {
                            LogUtil.log(TAG, "计时 onNext = " + aLong);
                            elapsedTime = elapsedTime + 1000;
                            remainTime = remainTime - 1000;
                            if (remainTime <= 0) {
                                // Every listed interrupt gets the elapsed time here, enabled or
                                // not.
                                for (Interrupt interrupt : interrupts) {
                                    LogUtil.log(TAG, "onPause = " + elapsedTime);
                                    interrupt.onPause(elapsedTime);
                                }
                                if (timerSubscription != null) {
                                    timerSubscription.dispose();
                                }
                                // Cleared before notifying, so a countdown started from inside the
                                // listener begins at zero elapsed time.
                                elapsedTime = 0;
                                listener.onInterrupt(nextInterrupt);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            return nextInterrupt;
        }
    }

    @Override
    public void pause() {
        // Resets the separately set interrupt only while a countdown has time left; the running
        // timer keeps going.
        if (currentInterrupt != null && remainTime > 0) {
            currentInterrupt.reset();
        }
    }

    /**
     * 计算下一个倒计的Interrupt
     */
    private void computeNextInterrupt() {
        // The first interrupt is taken as is, even when its time is negative. A later negative
        // value ends the scan. E.g. 5000, 3000, 8000 picks 3000.
        int minTime = -1;
        Interrupt chosen = null;
        for (Interrupt interrupt : interrupts) {
            LogUtil.log(TAG, "computeNextInterrupt =" + interrupt.getRemainTime());
            if (chosen == null) {
                minTime = interrupt.getRemainTime();
                chosen = interrupt;
                continue;
            }
            int remainTime = interrupt.getRemainTime();
            //如果是<0,断定要打断
            if (remainTime < 0) {
                minTime = remainTime;
                chosen = interrupt;
                break;
            }
            if (remainTime < minTime) {
                minTime = remainTime;
                chosen = interrupt;
            }
        }
        // An empty list leaves remainTime at -1 and nextInterrupt null.
        remainTime = minTime;
        nextInterrupt = chosen;
    }
}
