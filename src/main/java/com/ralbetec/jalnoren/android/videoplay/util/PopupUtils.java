/*
 * Helpers that build a configured PopupWindow and set a window's alpha.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow工具类
 *
 */
public class PopupUtils {
    public static PopupWindow createPopupWindow(View view, int width, int height
    , boolean isFocusable, boolean isOutSideDismiss, int animationStyle) {
        // The window is always touchable, and outside touches follow isOutSideDismiss.
        // ColorDrawable(0) gives a fully transparent background.
        PopupWindow window = new PopupWindow(view, width,
                height, isFocusable);

        window.setAnimationStyle(animationStyle);
        window.setTouchable(true);
        window.setOutsideTouchable(isOutSideDismiss);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return window;
    }
    /**
     * 设置窗口的透明度
     *
     * @param alpha 透明度
     */
    public static void setWindowAlpha(Window window, float alpha) {
        if (null != window) {
            // The attributes are edited and then passed back to setAttributes, which is what
            // applies the new alpha. A null window is ignored.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = alpha;
            window.setAttributes(layoutParams);
        }

    }
}
