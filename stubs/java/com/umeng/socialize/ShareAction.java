/*
 * Stand-in for the Umeng share SDK's share builder (com.umeng.socialize.ShareAction). share() hands the link to the
 * platform's app as a plain ACTION_SEND intent and reports start, then result (or error when the app cannot take
 * it) to the callback on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private UMWeb media;
    private UMShareListener listener;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
            }
        });
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(target.getPackageName())
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, media.toText())
                .putExtra("thumb", media.getThumbUrl())
                .putExtra("scene", target.name());
        Throwable failure = null;
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            failure = e;
        }
        final Throwable error = failure;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onResult(target);
                } else {
                    listener.onError(target, error);
                }
            }
        });
    }
}
