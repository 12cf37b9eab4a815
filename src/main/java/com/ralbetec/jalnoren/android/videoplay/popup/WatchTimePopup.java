/*
 * Shows a watch-time rest reminder over the player. It plays a cue tone when shown and stays until
 * the user unlocks it through a dialog or goes back. show() records a remindrest event, displays
 * the popup and starts the WATCH_TIME tone. Tapping the content or the lock area stops the tone
 * and opens a lazily created unlock dialog. Confirming the dialog calls
 * WatchTimeListener.onUnlock, records a success event, sets unlocked and dismisses both dialog and
 * popup. The PopupWindow's dismiss listener logs unlock_fail unless unlocked was set, clears the
 * flag, stops the tone and notifies the OnPopupDismissListener. setListener must be called before
 * back or unlock confirmation is used.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.param.PopupParams;
import com.ralbetec.jalnoren.android.videoplay.param.ViewInfo;
import com.ralbetec.jalnoren.android.videoplay.listener.PopupView;
import com.ralbetec.jalnoren.android.videoplay.util.CueTonePlayer;
import com.ralbetec.jalnoren.android.videoplay.util.PopupUtils;
import com.ralbetec.jalnoren.core.util.DownloadUtils;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialogListener;

public class WatchTimePopup implements PopupView {
    private View view;
    private PopupWindow popup;
    private ServiceDialog unlockDialog;
    private OnPopupDismissListener dismissListener;
    private WatchTimeListener listener;
    private Context context;
    /**
     * Set only by the unlock confirmation and cleared in onDismiss, so each showing starts as a
     * failure unless it is unlocked again.
     */
    private boolean unlocked;

    public WatchTimePopup(PopupParams params) {
        context = params.context;
        view = LayoutInflater.from(context).inflate(params.layoutRes, null);
        ImageView back = view.findViewById(R.id.video_iv_video_player_watch_time_back);
        RelativeLayout unlock = view.findViewById(R.id.video_rl_video_player_watch_time_lock);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is used without a null check; DownloadUtils.isFastClick drops rapid
                // repeated taps.
                if (!DownloadUtils.isFastClick()) {
                    listener.onBack();
                }
            }
        });
        // A tap anywhere on the content, or on the lock area below, opens the same unlock dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnlockDialog();
            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnlockDialog();
            }
        });
        popup = PopupUtils.createPopupWindow(view, params.width, params.height, params.focusable
                , params.outsideTouchable, R.style.video_pop_landscape_anim);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismiss after a successful unlock is no failure.
                if (!unlocked) {
                    // Any dismissal other than the one following a confirmed unlock counts as a
                    // failed unlock, including going back or an external dismiss().
                    AnalysisService.getInstance().recordEventWithLabel(context,"","unlock_fail","");
                }
                // Cleared only after the check, ready for the next showing.
                unlocked = false;
                CueTonePlayer.stop();
                if (dismissListener != null) {
                    dismissListener.onPopupDismissed(popup);
                }
            }
        });
    }

    public void show(ViewInfo info) {
        if (popup != null) {
            AnalysisService.getInstance().recordEventWithLabel(context,"","remindrest","");
            popup.showAtLocation(info.view, info.gravity, info.x, info.y);
            // The tone starts after the popup is placed; it is stopped when the unlock dialog
            // opens or the popup is dismissed.
            CueTonePlayer.play(context, CueTonePlayer.CueToneType.WATCH_TIME);
        }
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public PopupWindow getPopupWindow() {
        return popup;
    }

    public void setListener(WatchTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The dialog is closed first so it cannot stay open over a dismissed popup.
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void showUnlockDialog() {
        // The tone stops every time the dialog is requested, including when an existing dialog is
        // reshown.
        CueTonePlayer.stop();
        if (unlockDialog == null) {
            unlockDialog = new ServiceDialog(context, new ServiceDialogListener() {
                @Override
                public void onConfirm() {
                    // The order matters: the owner is told first, then the flag is set before
                    // dismiss(), whose PopupWindow dismissal runs the listener that reads it.
                    listener.onUnlock();
                    AnalysisService.getInstance().recordEventWithLabel(context,"","unlock_ success","");
                    unlocked = true;
                    dismiss();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onNeutral() {

                }

                @Override
                public void onClose() {

                }
            }, true, "", "");
        }
        unlockDialog.show();
    }

    /**
     * Callbacks to the owner: onUnlock after a confirmed unlock, onBack from the back icon.
     */
    public interface WatchTimeListener {

        void onUnlock();

        void onBack();

    }
}
