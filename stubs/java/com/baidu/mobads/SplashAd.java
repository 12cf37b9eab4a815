/*
 * Stand-in for the Baidu Mobads SDK's splash ad, com.baidu.mobads.SplashAd, which no public registry serves.
 * Only the members the app calls. Creating one fetches and shows a splash on the main thread: without the app sid
 * (setAppSid) or a place id it fails (onAdFailed); otherwise a plain ad view with a skip label goes into the
 * container and onAdPresent follows. A tap on the ad reports onAdClick (when clicks are allowed), a tap on the skip
 * label onAdDismissed. The host times the splash itself.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SplashAd {
    private static volatile String appSid;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public SplashAd(final Context context, final ViewGroup container, final SplashAdListener listener,
                    final String placeId, final boolean canClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appSid) || TextUtils.isEmpty(placeId)) {
                    listener.onAdFailed("no ad for place " + placeId);
                    return;
                }
                FrameLayout ad = new FrameLayout(context);
                ad.setBackgroundColor(Color.rgb(0xEE, 0xF0, 0xFF));
                TextView text = new TextView(context);
                text.setText("Baidu splash ad " + placeId);
                ad.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                TextView skip = new TextView(context);
                skip.setText("跳过");
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdDismissed();
                    }
                });
                ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                if (canClick) {
                    ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAdClick();
                        }
                    });
                }
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
            }
        });
    }
}
