/*
 * Connects PushPopupActivity's annotated fields and click handlers to the views in a given layout.
 * The constructor looks up each required view by its ID and stores it in the activity's field. It
 * wires the cancel and root views to the activity's handler methods through debounced listeners
 * and keeps references to those two views. unbind clears the activity's fields and detaches both
 * listeners. It can run only once: a second call finds the target already null and throws.
 */
package com.ralbetec.jalnoren.android.main.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.main.R;

public class PushPopupActivity_ViewBinding implements Unbinder {
    private PushPopupActivity target;
    private View cancelView;
    private View rootView;

    @UiThread
    public PushPopupActivity_ViewBinding(final PushPopupActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the ID is absent from the layout or the view has a
        // different type; the quoted description names the field in that error.
        target.mainPushPopupTitle = Utils.findRequiredViewAsType(source, R.id.main_push_popup_title, "field 'mainPushPopupTitle'", TextView.class);
        target.mainPushPopupDescription = Utils.findRequiredViewAsType(source, R.id.main_push_popup_description, "field 'mainPushPopupDescription'", TextView.class);
        target.mainPushPopupAction = Utils.findRequiredViewAsType(source, R.id.main_push_popup_action, "field 'mainPushPopupAction'", TextView.class);
        // The divider is bound as a plain View, so the layout may use any view type for it.
        target.mainPushPopupActionDivision = Utils.findRequiredView(source, R.id.main_push_popup_action_division, "field 'mainPushPopupActionDivision'");
        target.mainPushPopupBottomAction = Utils.findRequiredViewAsType(source, R.id.main_push_popup_bottom_action, "field 'mainPushPopupBottomAction'", LinearLayout.class);
        target.mainPushPopupContent = Utils.findRequiredViewAsType(source, R.id.main_push_popup_content, "field 'mainPushPopupContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.main_push_popup_cancel, "method 'onMainPushPopupCancelClicked'");
        cancelView = view;
        // Butter Knife's debouncing listener filters rapid repeat clicks, so a quick double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMainPushPopupCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.main_push_popup_root, "method 'onMainPushPopupRootClicked'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMainPushPopupRootClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and then nulled before any clearing, so a repeated unbind
        // hits the null check and throws.
        PushPopupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainPushPopupTitle = null;
        target.mainPushPopupDescription = null;
        target.mainPushPopupAction = null;
        target.mainPushPopupActionDivision = null;
        target.mainPushPopupBottomAction = null;
        target.mainPushPopupContent = null;

        // Removing the listeners drops the anonymous listeners that capture the target activity,
        // so the views no longer reference it.
        cancelView.setOnClickListener(null);
        cancelView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
