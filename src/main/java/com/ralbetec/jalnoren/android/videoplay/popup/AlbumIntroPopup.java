/*
 * Builds a landscape popup that shows an album's name and summary text, sized to the width and
 * height in the passed PopupParams. The constructor inflates the layout, fills the two text views,
 * wires the close icon to dismiss() and creates the PopupWindow through PopupUtils. show() then
 * places it at the ViewInfo location and dims the host window to 0.6 alpha. The dismiss listener
 * on the PopupWindow restores full alpha and then forwards the event to any
 * OnPopupDismissListener, so closing by the icon or by any other dismissal of the PopupWindow ends
 * in the same cleanup.
 */
package com.ralbetec.jalnoren.android.videoplay.popup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.android.videoplay.param.PopupParams;
import com.ralbetec.jalnoren.android.videoplay.param.ViewInfo;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.videoplay.listener.PopupView;
import com.ralbetec.jalnoren.android.videoplay.util.PopupUtils;

public class AlbumIntroPopup implements PopupView {

    private PopupWindow popup;
    private View view;
    /**
     * Host window whose alpha is dimmed in show() and restored in onDismiss; it comes from the
     * params and is only borrowed here.
     */
    private Window window;
    private OnPopupDismissListener dismissListener;

    public AlbumIntroPopup(PopupParams params, String albumName, VideoAlbumDetailBean detailBean) {
        window = params.window;
        view = LayoutInflater.from(params.context).inflate(params.layoutRes, null);
        LinearLayout layout = view.findViewById(R.id.video_ll_video_album_introduction);
        ImageView close = view.findViewById(R.id.video_iv_video_album_introduction_close);
        TextView name = view.findViewById(R.id.video_tv_video_album_name);
        TextView intro = view.findViewById(R.id.video_tv_video_album_introduction);

        // The cast requires the layout to place this LinearLayout inside a RelativeLayout; copying
        // the size makes the content match the popup's own width and height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        layout.setLayoutParams(layoutParams);

        // For the two names listed in isAlbumNameVisible the title is blanked; any other name is
        // shown exactly as given.
        if (isAlbumNameVisible(albumName)) {
            name.setText(albumName);
        } else {
            name.setText("");
        }

        // The summary is applied only when it is non-empty; otherwise the intro view keeps the
        // text the layout gave it.
        if (detailBean != null && detailBean.getSummary() != null && !TextUtils.isEmpty(detailBean.getSummary())) {
            intro.setText(detailBean.getSummary());
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popup = PopupUtils.createPopupWindow(view, params.width, params.height, params.focusable
                , params.outsideTouchable, R.style.video_pop_landscape_anim);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupUtils.setWindowAlpha(window, 1.0f);
                // The listener is read at dismiss time, so a setDismissListener call made after
                // construction still takes effect; with none set, only the alpha is restored.
                if (dismissListener != null) {
                    dismissListener.onPopupDismissed(popup);
                }
            }
        });
    }

    public void show(ViewInfo info) {
        // popup is assigned in the constructor, so this guard does not normally skip; the dimming
        // happens only after the popup is placed.
        if (popup != null) {
            popup.showAtLocation(info.view, info.gravity, info.x, info.y);
            PopupUtils.setWindowAlpha(window, 0.6f);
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

    /**
     * Returns false only for exact matches of the two listed names. A switch on a String needs
     * albumName to be non-null.
     */
    private boolean isAlbumNameVisible(String albumName) {
        switch (albumName) {
            case "离线观看_本地下载":
            case "离线观看_自动缓存":
                return false;
            default:
                return true;
        }
    }
}
