/*
 * Covers the player with a full-screen popup holding an animated image, a video name view and a
 * lock icon that appears and hides on taps. A Handler toggles the lock on each lockMessageId
 * message. If the lock is visible it is hidden; otherwise it is shown and the next toggle is
 * scheduled 2000 ms later, so each reveal lasts about two seconds. Tapping the image cancels any
 * pending toggle and toggles at once. Long-pressing the lock is the only gesture here that closes
 * the popup, and dismissal just forwards to the OnPopupDismissListener. This popup does not dim
 * the host window.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.param.PopupParams;
import com.ralbetec.jalnoren.android.videoplay.param.ViewInfo;
import com.ralbetec.jalnoren.android.videoplay.listener.PopupView;
import com.ralbetec.jalnoren.android.videoplay.util.PopupUtils;
import com.ralbetec.jalnoren.core.util.DownloadUtils;

public class PlayerScreenPopup implements PopupView {

    private View view;
    private PopupWindow popup;
    private ImageView screenView;
    private TextView nameView;
    private Window window;
    private OnPopupDismissListener dismissListener;

    private ImageView lockView;
    /**
     * The message code the handler reacts to; other codes fall through without effect.
     */
    private final int lockMessageId = 1;

    /**
     * Anonymous Handler bound to the constructing thread's Looper, so lock toggles run on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case lockMessageId://控制锁的显示和隐藏
                    // Each message flips visibility. Only the show branch re-arms a delayed
                    // message, so a hidden lock stays hidden until the next tap.
                    if (lockView.getVisibility() == View.VISIBLE) {
                        lockView.setVisibility(View.GONE);
                    } else {
                        lockView.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(lockMessageId, 2000);
                    }
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    public PlayerScreenPopup(PopupParams params) {
        window = params.window;
        view = LayoutInflater.from(params.context).inflate(params.layoutRes, null);
        screenView = view.findViewById(R.id.video_iv_video_player_screen);
        // The image's drawable must be an AnimationDrawable or this cast throws. The animation
        // starts at construction, before the popup is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) screenView.getDrawable();
        animationDrawable.start();
        nameView = view.findViewById(R.id.video_tv_video_player_screen_video_name);
        lockView = view.findViewById(R.id.video_iv_video_player_screen_lock);
        // Passes 0 as the animation style instead of the landscape style the other popups use.
        popup = PopupUtils.createPopupWindow(view, params.width, params.height, params.focusable
                , params.outsideTouchable, 0);
        screenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DownloadUtils.isFastClick filters rapid taps. Removing pending messages first
                // keeps at most one toggle queued, so a tap while the lock is showing hides it at
                // once and drops the stale delayed hide.
                if (!DownloadUtils.isFastClick()) {
                    handler.removeMessages(lockMessageId);
                    handler.sendEmptyMessage(lockMessageId);
                }
            }
        });
        //第一次显示锁一直显示两秒钟
        handler.sendEmptyMessageDelayed(lockMessageId, 2000);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onPopupDismissed(popup);
                }
            }
        });
        // Long-pressing the lock dismisses the popup. Returning false leaves the long-press
        // unconsumed.
        lockView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dismiss();
                return false;
            }
        });
    }

    /**
     * Unlike the album popups, show() leaves the host window's alpha unchanged.
     */
    public void show(ViewInfo info) {
        if (popup != null) {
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

    public void setDismissListener(OnPopupDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
