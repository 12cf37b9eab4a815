/*
 * Wires SleepVerticalActivity to its layout. The constructor finds both views in source and stores
 * them in the activity's fields. It forwards a debounced click to toPlayMp3 and a long click to
 * doUnLockTurnToMain. Both views are also kept here so that unbind can detach those listeners and
 * null the activity's fields.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public  class SleepVerticalActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as released.
     */
    private SleepVerticalActivity target;

    /**
     * These two views are kept only so that unbind can remove their listeners.
     */
    private View unlockView;
    private View sleepTimeView;

    @UiThread
    public SleepVerticalActivity_ViewBinding(final SleepVerticalActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description text when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.main_rl_video_player_sleep_time, "field 'rl_video_player_sleep_time' and method 'toPlayMp3'");
        target.rl_video_player_sleep_time = Utils.castView(view, R.id.main_rl_video_player_sleep_time, "field 'rl_video_player_sleep_time'", RelativeLayout.class);
        sleepTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPlayMp3();
            }
        });
        view = Utils.findRequiredView(source, R.id.main_tv_video_player_sleep_time_unlock, "field 'tv_video_player_sleep_time_unlock' and method 'doUnLockTurnToMain'");
        target.tv_video_player_sleep_time_unlock = Utils.castView(view, R.id.main_tv_video_player_sleep_time_unlock, "field 'tv_video_player_sleep_time_unlock'", TextView.class);
        unlockView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The activity's return value decides whether the long click counts as consumed.
                return target.doUnLockTurnToMain();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepVerticalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind call throws instead of touching released
        // views.
        this.target = null;

        target.rl_video_player_sleep_time = null;
        target.tv_video_player_sleep_time_unlock = null;

        sleepTimeView.setOnClickListener(null);
        sleepTimeView = null;
        unlockView.setOnLongClickListener(null);
        unlockView = null;
    }
}
