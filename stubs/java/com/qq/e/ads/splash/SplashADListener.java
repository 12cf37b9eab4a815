/*
 * Stand-in for the Tencent GDT ad SDK's splash listener, com.qq.e.ads.splash.SplashADListener, which no public
 * registry serves. The callbacks SplashAD makes.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
