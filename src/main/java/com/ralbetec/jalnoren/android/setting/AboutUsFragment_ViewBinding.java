/*
 * Connects an AboutUsFragment to its views. The constructor looks up each view in the source,
 * stores it in the fragment's fields, and sets debounced click listeners that call turnToCopyright
 * and turnToContact. It also keeps the two clickable views so unbind can detach their listeners
 * and null every field. unbind may run only once.
 */
package com.ralbetec.jalnoren.android.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutUsFragment_ViewBinding implements Unbinder {
    private AboutUsFragment target;

    @UiThread
    public AboutUsFragment_ViewBinding(final AboutUsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The
        // quoted text names the field in that error.
        target.setting_tv_version = Utils.findRequiredViewAsType(source, R.id.setting_tv_version,
                "field 'setting_tv_version'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.setting_rl_copyright, "field 'rl_copyright' and method 'turnToCopyright'");
        // The view is looked up once and then cast to RelativeLayout. The same object is stored in
        // the field and used for the listener.
        target.rl_copyright = Utils.castView(view, R.id.setting_rl_copyright, "field 'rl_copyright'", RelativeLayout.class);
        // Kept here so unbind can remove the listener later.
        copyrightView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap opens one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToCopyright();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_rl_contact, "field 'rl_contact' and method 'turnToContact'");
        target.rl_contact = Utils.castView(view, R.id.setting_rl_contact, "field 'rl_contact'", RelativeLayout.class);
        // Kept here so unbind can remove the listener later.
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToContact();
            }
        });
    }

    private View copyrightView;

    private View contactView;

    @Override
    @CallSuper
    public void unbind() {
        AboutUsFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields stops it from holding views after unbind.
        target.setting_tv_version = null;
        target.rl_copyright = null;
        target.rl_contact = null;

        // Removing the listener drops the view's reference to the listener, which refers to the
        // fragment.
        copyrightView.setOnClickListener(null);
        copyrightView = null;

        contactView.setOnClickListener(null);
        contactView = null;
    }
}
