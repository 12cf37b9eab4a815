/*
 * Stand-in for the Tencent GDT ad SDK's native ad data, com.qq.e.ads.nativ.NativeADDataRef, which no public
 * registry serves. Only the members the app calls; NativeAD hands these out.
 */
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    boolean isAPP();

    /** For app ads: 0 not installed, 1 installed, ... */
    int getAPPStatus();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    /** The host reports that it showed the ad. */
    void onExposured(View view);

    /** The host reports a tap on the ad. */
    void onClicked(View view);
}
