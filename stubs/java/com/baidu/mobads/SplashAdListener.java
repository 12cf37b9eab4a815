/*
 * Stand-in for the Baidu Mobads SDK's splash listener, com.baidu.mobads.SplashAdListener, which no public registry
 * serves. The callbacks SplashAd makes.
 */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
