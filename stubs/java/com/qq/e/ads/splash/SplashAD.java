/*
 * Stand-in for the Tencent GDT ad SDK's splash ad, com.qq.e.ads.splash.SplashAD, which no public registry serves.
 * Only the member the app calls. Creating one fetches and shows a splash at once, on the main thread: without an
 * app id or position id there is no ad (onNoAD); otherwise a plain ad view goes into the container, onADPresent
 * follows, onADTick counts five seconds down and onADDismissed ends it. A tap on the ad reports onADClicked; a
 * tap on the skip view ends the splash at once.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long left = SHOW_MS;
    private boolean dismissed;

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, final String posId,
                    final SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(5004, "no ad for position " + posId));
                }
            });
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("GDT splash ad " + posId);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(0xE8, 0xF4, 0xFF));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        adContainer.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipContainer != null) {
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                tick();
            }
        });
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        left -= 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
