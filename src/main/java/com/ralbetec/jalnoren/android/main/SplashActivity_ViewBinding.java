/*
 * Binds the splash image and the ad container from source into SplashActivity's fields, and fails
 * if either id is missing. unbind nulls both fields and clears its target. Because the target is
 * cleared on the first call, a second unbind throws.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.iv_splash = Utils.findRequiredViewAsType(source, R.id.splash_iv_splash, "field 'iv_splash'", ImageView.class);
        target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.splash_fl_ad_container, "field 'fl_ad_container'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_splash = null;
        target.fl_ad_container = null;
    }
}
