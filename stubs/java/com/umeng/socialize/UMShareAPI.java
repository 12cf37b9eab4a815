/*
 * Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI), which no public registry
 * serves. Only the members the app calls; it starts no share of its own (ShareAction does).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Whether the platform's app (WeChat for both WeChat targets) is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The platforms shared to here (WeChat) answer through the listener, not through activity results. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops this instance; the next get() makes a fresh one. */
    public void release() {
        instance = null;
    }
}
