package com.ralbetec.jalnoren.android.videoplay.listener;

import android.view.View;
import android.widget.PopupWindow;

/**
 * @describe 弹窗V层接口
 */
public interface PopupView {

    void dismiss();

    PopupWindow getPopupWindow();

    View getContentView();

    /**
     * Receives the window once it has been dismissed.
     */
    interface OnPopupDismissListener {
        void onPopupDismissed(PopupWindow popupWindow);
    }

}
