/*
 * Combines two network jobs. As a broadcast receiver registered for connectivity changes, it
 * forwards each broadcast to the connect listener. startSpeedMonitor samples the device's total
 * received bytes every 500 ms for a fixed ten samples, turns the differences into kilobytes per
 * second and hands them to the speed listener on the main thread. stopSpeedMonitor ends a run
 * early and drops the speed listener, and release stops sampling and unregisters the receiver from
 * the context given to register.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import io.reactivex.Observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.TrafficStats;

import java.util.concurrent.TimeUnit;

/**
 * description 网络监视器
 */
public class NetControlImpl extends BroadcastReceiver implements NetMonitor {

    private static final String TAG = NetControlImpl.class.getSimpleName();

    private Context context;                     // 上下文
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Keeps two sampling runs from overlapping; cleared by stopSpeedMonitor or when the ten
     * samples complete.
     */
    private boolean monitoring = false;           // 定时器是否启动
    private NetConnectListener netConnectListener;
    private PlaybackListener speedListener;    // 播放监听器
    /**
     * Carried over between runs, which is why the first sample of each run is skipped.
     */
    private long lastRxBytes = 0;                 // 上次读取时已接收的字节

    @Override
    public void setOnNetConnectStateChangeListener(NetConnectListener listener) {
        this.netConnectListener = listener;
    }

    /**
     * 设置网速回调的播放监听器
     *
     * @param listener 播放监听器
     */
    @Override
    public void setSpeedListener(PlaybackListener listener) {
        speedListener = listener;
    }

    /**
     * 注册网络状态变化广播
     */
    @Override
    public void register(Context ctx) {
        context = ctx;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The context is kept so that release can unregister from it.
        ctx.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any connectivity broadcast, connect or disconnect, is forwarded the same way.
        if (netConnectListener != null) {
            netConnectListener.onNetConnectStateChanged();
        }
    }

    /**
     * 开启网络速度监听
     */
    @Override
    public void startSpeedMonitor() {
        LogUtil.log(TAG, "----startNetSpeedMonitor " + monitoring);
        if (!monitoring) {
            monitoring = true;
            // Ten ticks, the first at once and the rest 500 ms apart, so a run lasts about 4.5
            // seconds; the first value is measured against a stale total and dropped by skip,
            // leaving nine reports.
            io.reactivex.Observable.intervalRange(0, 10, 0, 500, TimeUnit.MILLISECONDS)
                    .map(new io.reactivex.functions.Function<Object, Double>() {
                        @Override
                        public Double apply(Object o) throws Exception {
                            // Counts bytes received by the whole device since boot, so traffic
                            // from other apps is included in the speed.
                            long total = TrafficStats.getTotalRxBytes();
                            // Bytes received since the previous sample, in KiB. E.g. totals
                            // 1,000,000 then 1,262,144 give 256.0.
                            double speed = ((total - lastRxBytes) / 1024.0d);
                            lastRxBytes = total;
                            LogUtil.log(TAG, "网速" + " speed= " + speed);
                            return speed;
                        }
                    })
                    .skip(1)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Double>() {
                        @Override
                        public void onNext(Double aDouble) {
                            notifySpeed(aDouble);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            // Stored so that stopSpeedMonitor can cut the run short.
                            subscription = d;
                        }

                        public void notifySpeed(Double speed) {
                            if (speedListener != null) {
                                // Each sample covers 500 ms, so doubling gives KiB per second: 256
                                // KiB in one sample is reported as 512.
                                speedListener.onNetSpeed(speed * 2);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged.
                            LogUtil.log(TAG, "onError " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // The ten samples are done, so a later start samples again.
                            monitoring = false;
                        }
                    });
        }
    }

    /**
     * 手动停止网络速度监听
     */
    @Override
    public void stopSpeedMonitor() {
        LogUtil.log(TAG, "stopNetSpeedMonitor " + monitoring);
        if (monitoring) {
            if (subscription != null) {
                subscription.dispose();
            }
            // Dropping the listener means each new start needs setSpeedListener again before
            // values are delivered.
            speedListener = null;
            monitoring = false;
        }
    }

    /**
     * 手动销毁监听资源
     */
    @Override
    public void release() {
        LogUtil.log(TAG, "release ");
        stopSpeedMonitor();
        // Unregistering a receiver that is not registered throws, which is caught and printed
        // here.
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
