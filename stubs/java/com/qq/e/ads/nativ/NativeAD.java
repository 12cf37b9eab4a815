/*
 * Stand-in for the Tencent GDT ad SDK's native ad loader, com.qq.e.ads.nativ.NativeAD, which no public registry
 * serves. Only the members the app calls. loadAD(n) answers on the main thread: without an app id or position id
 * there is no ad (onNoAD); otherwise n plain (non-app) ads whose pictures are PNG URLs on the host gdt.example.
 * Each ad counts the exposures and clicks the host reports.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef adData);

        void onADError(NativeADDataRef adData, AdError adError);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no ad for position " + posId));
                    return;
                }
                List<NativeADDataRef> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new Ad(posId, i));
                }
                listener.onADLoaded(list);
            }
        });
    }

    private static final class Ad implements NativeADDataRef {
        private final String base;
        private final int index;
        int exposures;
        int clicks;

        Ad(String posId, int index) {
            this.base = "http://gdt.example/native/" + posId + "/" + index;
            this.index = index;
        }

        @Override
        public boolean isAPP() {
            return false;
        }

        @Override
        public int getAPPStatus() {
            return 0;
        }

        @Override
        public String getTitle() {
            return "GDT native ad " + index;
        }

        @Override
        public String getDesc() {
            return "GDT native ad " + index + " description";
        }

        @Override
        public String getIconUrl() {
            return base + "/icon.png";
        }

        @Override
        public String getImgUrl() {
            return base + "/image.png";
        }

        @Override
        public void onExposured(View view) {
            exposures++;
        }

        @Override
        public void onClicked(View view) {
            clicks++;
        }
    }
}
