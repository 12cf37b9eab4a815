/*
 * Finds the player screen's views in a source view tree, stores them in fields of a
 * VideoPlayActivity, and sets click and long-click listeners that call methods on that activity.
 * The constructor does all of the lookup and wiring in one pass. Later, unbind clears the
 * activity's view fields and removes every listener the constructor set. The private view fields
 * link the two: they keep each view that received a listener, so unbind can still reach it after
 * the activity's own fields are nulled. Call unbind at most once per instance.
 */
package com.ralbetec.jalnoren.android.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills. unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    private VideoPlayActivity target;

    /**
     * One kept reference per view that received a listener, used only by unbind to remove it.
     * Views stored into the activity without a listener have no entry here, because there is
     * nothing on them to detach.
     */
    private View viewFailed;
    private View viewTextureView;
    private View viewLoading;
    private View viewAlbum;
    private View viewBottom;
    private View viewBack;
    private View viewScreen;
    private View viewDownload;
    private View viewLock;
    private View viewLongLock;
    private View viewPlayState;
    private View viewFailedRefresh;
    private View viewFailedText;
    private View viewPlayMode;

    /**
     * All lookups are required. A missing id or a view of the wrong class makes the Utils call
     * throw, and the quoted text naming the field and method goes into the error message. A layout
     * mismatch therefore fails the whole binding here, not later as a null field in the activity.
     */
    @UiThread
    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        this.target = target;

        target.rl_video_player_bg = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_bg, "field 'rl_video_player_bg'", RelativeLayout.class);
        // The view is looked up as a plain View first, so the same reference can be cast into the
        // activity field and also kept in viewTextureView for later listener removal.
        View view = Utils.findRequiredView(source, R.id.video_textureView, "field 'textureView' and method 'doScale'");
        target.textureView = Utils.castView(view, R.id.video_textureView, "field 'textureView'", SimpleExoPlayerView.class);
        viewTextureView = view;
        // After one click passes a debouncing listener, further clicks on any debouncing listener
        // are ignored until a reset posted to the main thread runs. A quick double tap therefore
        // calls doScale once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doScale();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_ll_video_player_loading, "field 'll_video_player_loading' and method 'onClickLoading'");
        target.ll_video_player_loading = Utils.castView(view, R.id.video_ll_video_player_loading, "field 'll_video_player_loading'", LinearLayout.class);
        viewLoading = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLoading();
            }
        });
        // These views get no listener, so findRequiredViewAsType looks them up and casts them in
        // one step, and nothing is kept for unbind.
        target.iv_video_player_loading = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_loading, "field 'iv_video_player_loading'", ImageView.class);
        target.ll_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_buffering, "field 'll_video_player_buffering'", LinearLayout.class);
        target.iv_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_buffering, "field 'iv_video_player_buffering'", ImageView.class);
        target.rl_video_list = Utils.findRequiredViewAsType(source, R.id.video_rl_video_list, "field 'rl_video_list'", RelativeLayout.class);
        target.tv_video_player_time = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_time, "field 'tv_video_player_time'", TextView.class);
        target.tv_video_player_net = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_net, "field 'tv_video_player_net'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_tv_video_player_album, "field 'tv_video_player_album' and method 'showAlbumIntroductionPop'");
        target.tv_video_player_album = Utils.castView(view, R.id.video_tv_video_player_album, "field 'tv_video_player_album'", TextView.class);
        viewAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAlbumIntroductionPop();
            }
        });
        target.rv_video_list = Utils.findRequiredViewAsType(source, R.id.video_rv_video_list, "field 'rv_video_list'", RecyclerView.class);
        target.rl_video_player_top = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_top, "field 'rl_video_player_top'", RelativeLayout.class);
        // The bottom bar gets its own click handler, so taps on its background go to
        // toBlockOnClickBottom rather than falling through to views behind it.
        view = Utils.findRequiredView(source, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom' and method 'toBlockOnClickBottom'");
        target.rl_video_player_bottom = Utils.castView(view, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom'", RelativeLayout.class);
        viewBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toBlockOnClickBottom();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_iv_video_player_back, "field 'iv_video_player_back' and method 'doBack'");
        target.iv_video_player_back = Utils.castView(view, R.id.video_iv_video_player_back, "field 'iv_video_player_back'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doBack();
            }
        });
        target.tv_video_player_name = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_name, "field 'tv_video_player_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_tv_video_player_screen, "field 'tv_video_player_screen' and method 'showScreenPop'");
        target.tv_video_player_screen = Utils.castView(view, R.id.video_tv_video_player_screen, "field 'tv_video_player_screen'", TextView.class);
        viewScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showScreenPop();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_tv_video_player_download, "field 'tv_video_player_download' and method 'showAlbumDownloadPop'");
        target.tv_video_player_download = Utils.castView(view, R.id.video_tv_video_player_download, "field 'tv_video_player_download'", TextView.class);
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showAlbumDownloadPop();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_tv_video_player_lock, "field 'tv_video_player_lock' and method 'doLock'");
        target.tv_video_player_lock = Utils.castView(view, R.id.video_tv_video_player_lock, "field 'tv_video_player_lock'", TextView.class);
        viewLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doLock();
            }
        });
        // This view handles both a tap and a long press, so two listeners go on the same
        // reference. The description string names both methods for the error message.
        view = Utils.findRequiredView(source, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock', method 'doUnLock', and method 'doLongUnLock'");
        target.iv_video_player_long_lock = Utils.castView(view, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock'", ImageView.class);
        viewLongLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doUnLock();
            }
        });
        // A plain OnLongClickListener, not debounced. The boolean from doLongUnLock goes back to
        // Android: true marks the long press consumed. When it returns false, the release that
        // follows can still deliver a tap to doUnLock.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.doLongUnLock();
            }
        });
        // The player container is only stored. Taps on its empty area reach no handler set in this
        // binding.
        target.rl_video_player = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player, "field 'rl_video_player'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state' and method 'doStartOrPause'");
        target.iv_video_player_play_state = Utils.castView(view, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state'", ImageView.class);
        viewPlayState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doStartOrPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode' and method 'doChangePlayMode'");
        target.iv_video_player_play_mode = Utils.castView(view, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode'", ImageView.class);
        viewPlayMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doChangePlayMode();
            }
        });
        // The seek bar and both time labels are stored without listeners. Any seek handling has to
        // be attached by the activity itself after binding.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'seekBar'", SeekBar.class);
        target.tv_show_time = Utils.findRequiredViewAsType(source, R.id.video_tv_show_time, "field 'tv_show_time'", TextView.class);
        target.tv_length_time = Utils.findRequiredViewAsType(source, R.id.video_tv_length_time, "field 'tv_length_time'", TextView.class);
        // The failed panel and its refresh icon both call doRefresh, so a tap on either retries.
        // Each still needs its own kept reference, because unbind detaches listeners view by view.
        view = Utils.findRequiredView(source, R.id.video_ll_video_player_failed, "field 'll_video_player_failed' and method 'doRefresh'");
        target.ll_video_player_failed = Utils.castView(view, R.id.video_ll_video_player_failed, "field 'll_video_player_failed'", LinearLayout.class);
        viewFailed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doRefresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh' and method 'doRefresh'");
        target.iv_video_player_failed_refresh = Utils.castView(view, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh'", ImageView.class);
        viewFailedRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doRefresh();
            }
        });
        // The failure text calls turnToDownload instead of doRefresh, unlike the other two views
        // in the failed state.
        view = Utils.findRequiredView(source, R.id.video_tv_video_player_failed, "field 'tv_video_player_failed' and method 'turnToDownload'");
        target.tv_video_player_failed = Utils.castView(view, R.id.video_tv_video_player_failed, "field 'tv_video_player_failed'", TextView.class);
        viewFailedText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turnToDownload();
            }
        });

        // The five ad containers are typed only as ViewGroup, so the cast accepts any container
        // class the layout uses for them.
        target.fl_ad_container = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container, "field 'fl_ad_container'", ViewGroup.class);
        target.fl_ad_container2 = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container2, "field 'fl_ad_container2'", ViewGroup.class);
        target.fl_ad_container3 = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container3, "field 'fl_ad_container3'", ViewGroup.class);
        target.fl_ad_container4 = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container4, "field 'fl_ad_container4'", ViewGroup.class);
        target.fl_ad_container5 = Utils.findRequiredViewAsType(source, R.id.video_fl_ad_container5, "field 'fl_ad_container5'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before any cleanup. A repeated
        // call then throws IllegalStateException instead of running the cleanup again on fields
        // that are already cleared.
        VideoPlayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's view fields drops its references to the view tree. After unbind,
        // any activity code that reads these fields gets null.
        target.rl_video_player_bg = null;
        target.textureView = null;
        target.ll_video_player_loading = null;
        target.iv_video_player_loading = null;
        target.ll_video_player_buffering = null;
        target.iv_video_player_buffering = null;
        target.rl_video_list = null;
        target.tv_video_player_time = null;
        target.tv_video_player_net = null;
        target.tv_video_player_album = null;
        target.rv_video_list = null;
        target.rl_video_player_top = null;
        target.rl_video_player_bottom = null;
        target.iv_video_player_back = null;
        target.tv_video_player_name = null;
        target.tv_video_player_screen = null;
        target.tv_video_player_download = null;
        target.tv_video_player_lock = null;
        target.iv_video_player_long_lock = null;
        target.rl_video_player = null;
        target.iv_video_player_play_state = null;
        target.iv_video_player_play_mode = null;
        target.seekBar = null;
        target.tv_show_time = null;
        target.tv_length_time = null;
        target.ll_video_player_failed = null;
        target.iv_video_player_failed_refresh = null;
        target.tv_video_player_failed = null;
        target.fl_ad_container = null;
        target.fl_ad_container2 = null;
        target.fl_ad_container3 = null;
        target.fl_ad_container4 = null;
        target.fl_ad_container5 = null;

        // Listeners are removed through the kept references, because the matching activity fields
        // were nulled above. Each kept reference is then cleared as well. Views bound without
        // listeners need no step here.
        viewTextureView.setOnClickListener(null);
        viewTextureView = null;
        viewLoading.setOnClickListener(null);
        viewLoading = null;
        viewAlbum.setOnClickListener(null);
        viewAlbum = null;
        viewBottom.setOnClickListener(null);
        viewBottom = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewScreen.setOnClickListener(null);
        viewScreen = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewLock.setOnClickListener(null);
        viewLock = null;
        // The long-lock view carries two listeners, so both its click and long-click listeners
        // must be cleared.
        viewLongLock.setOnClickListener(null);
        viewLongLock.setOnLongClickListener(null);
        viewLongLock = null;
        viewPlayState.setOnClickListener(null);
        viewPlayState = null;
        viewPlayMode.setOnClickListener(null);
        viewPlayMode = null;
        // viewFailed and viewFailedRefresh each hold their own doRefresh listener, so they are
        // detached separately. Removing one leaves the other in place.
        viewFailed.setOnClickListener(null);
        viewFailed = null;
        viewFailedRefresh.setOnClickListener(null);
        viewFailedRefresh = null;
        // Last kept reference. Once it is cleared, this binding holds no views and no activity.
        viewFailedText.setOnClickListener(null);
        viewFailedText = null;
    }
}
