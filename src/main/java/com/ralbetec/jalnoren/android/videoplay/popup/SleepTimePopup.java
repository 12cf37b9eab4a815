/*
 * Blocks playback with a sleep-time reminder popup. The user leaves it by passing an unlock
 * dialog, by going back, or by opening settings through an edit dialog. Tapping the content or the
 * unlock text stops the cue tone and shows the unlock dialog; confirming it calls
 * SleepTimeListener.onUnlock, sets unlocked and then dismisses everything. The PopupWindow's
 * dismiss listener reads and resets unlocked, records unlock_fail for any dismissal not preceded
 * by a confirmed unlock, stops the tone and notifies the OnPopupDismissListener. setBackgroundMode
 * picks the night or day background with its cue tone. setActionListener must be called before the
 * back icon or unlock confirmation is used.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.param.PopupParams;
import com.ralbetec.jalnoren.android.videoplay.param.ViewInfo;
import com.ralbetec.jalnoren.android.videoplay.listener.PopupView;
import com.ralbetec.jalnoren.android.videoplay.util.CueTonePlayer;
import com.ralbetec.jalnoren.android.videoplay.util.PopupUtils;
import com.ralbetec.jalnoren.core.util.DownloadUtils;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialogListener;

public class SleepTimePopup implements PopupView {
    private View view;
    private PopupWindow popup;
    private RelativeLayout layout;
    /**
     * Both dialogs are created lazily on first use and then reused, so each exists at most once
     * per popup.
     */
    private ServiceDialog unlockDialog;
    private ServiceDialog editDialog;
    private OnPopupDismissListener dismissListener;
    private SleepTimeListener actionListener;
    private Context context;
    /**
     * Set only by the unlock confirmation; read and cleared in onDismiss, so each showing starts
     * as a failure unless it is unlocked again.
     */
    private boolean unlocked;

    public SleepTimePopup(PopupParams params) {
        context = params.context;
        view = LayoutInflater.from(context).inflate(params.layoutRes, null);
        layout = view.findViewById(R.id.video_rl_video_player_sleep_time);
        ImageView back = view.findViewById(R.id.video_iv_video_player_sleep_time_back);
        TextView unlock = view.findViewById(R.id.video_tv_video_player_sleep_time_unlock);
        TextView edit = view.findViewById(R.id.video_tv_video_player_sleep_time_edit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DownloadUtils.isFastClick()) {
                    // actionListener is used without a null check; DownloadUtils.isFastClick drops
                    // rapid repeated taps.
                    actionListener.onBack();
                }
            }
        });
        // A tap anywhere on the content, not only on the unlock text, opens the unlock dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CueTonePlayer.stop();
                showUnlockDialog();
            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CueTonePlayer.stop();
                showUnlockDialog();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        popup = PopupUtils.createPopupWindow(view, params.width, params.height, params.focusable
                , params.outsideTouchable, R.style.video_pop_landscape_anim);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismiss after a successful unlock is no failure.
                if (!unlocked) {
                    AnalysisService.getInstance().recordEventWithLabel(context,"","unlock_fail","");
                }
                // Cleared for the next showing after the failure check has used it.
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
            // Records the reminder event each time the popup is shown. No tone starts here; the
            // tone comes from setBackgroundMode.
            AnalysisService.getInstance().recordEventWithLabel(context,"","remindsleep_whenplay","");
            popup.showAtLocation(info.view, info.gravity, info.x, info.y);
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

    @Override
    public void dismiss() {
        // Open dialogs are closed before the popup so none is left over a gone popup;
        // popup.dismiss() then triggers the dismiss listener.
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
        if (editDialog != null) {
            editDialog.dismiss();
        }
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void showUnlockDialog() {
        // The dialog is built once with its confirm handler; later taps reshow the same instance.
        if (unlockDialog == null) {
            unlockDialog = new ServiceDialog(context, new ServiceDialogListener() {
                @Override
                public void onConfirm() {
                    // unlocked must be set before dismiss(), because the PopupWindow dismissal it
                    // causes runs the listener that reads the flag.
                    actionListener.onUnlock();
                    AnalysisService.getInstance().recordEventWithLabel(context, "", "unlock_success", "解锁成功,继续播放");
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

    private void showEditDialog() {
        if (editDialog == null) {
            editDialog = new ServiceDialog(context, new ServiceDialogListener() {
                @Override
                public void onConfirm() {
                    // Opens the sleep settings route and closes the popup. Because unlocked stays
                    // false, this dismissal records unlock_fail.
                    RouterManager.getInstance().build("/setting/sleep").navigation();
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
            }, true, "输入答案，进入家长设置", "");
        }
        editDialog.show();
    }

    public void setBackgroundMode(int mode) {
        if (popup != null) {
            // Mode 1 selects night and mode 2 selects day, each with its background and cue tone;
            // any other value leaves both unchanged.
            switch (mode) {
                case 1:
                    layout.setBackgroundResource(R.drawable.replaceable_drawable_video_sleep_night_landscape);
                    CueTonePlayer.play(context, CueTonePlayer.CueToneType.SLEEP_NIGHT);
                    break;
                case 2:
                    layout.setBackgroundResource(R.drawable.replaceable_drawable_video_sleep_day_landscape);
                    CueTonePlayer.play(context, CueTonePlayer.CueToneType.SLEEP_DAY);
                    break;
            }
        }
    }

    public void setActionListener(SleepTimeListener listener) {
        actionListener = listener;
    }

    /**
     * Callbacks to the owner: onUnlock after a confirmed unlock, onBack from the back icon.
     */
    public interface SleepTimeListener {

        void onUnlock();

        void onBack();

    }
}
