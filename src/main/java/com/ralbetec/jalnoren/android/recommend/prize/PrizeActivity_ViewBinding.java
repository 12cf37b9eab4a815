/*
 * Assigns PrizeActivity's progress bar and WebView fields from the layout by id and clears them on
 * unbind. The target reference is dropped on unbind, so a second unbind is rejected.
 */
package com.ralbetec.jalnoren.android.recommend.prize;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.recommend.R;

public class PrizeActivity_ViewBinding implements Unbinder {
    private PrizeActivity target;

    @UiThread
    public PrizeActivity_ViewBinding(PrizeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field, if the id is missing or the view has a
        // different type.
        target.pb_state = Utils.findRequiredViewAsType(source, R.id.recommend_pb_state, "field 'pb_state'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.recommend_web_view, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrizeActivity target = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pb_state = null;
        target.webView = null;
    }
}
