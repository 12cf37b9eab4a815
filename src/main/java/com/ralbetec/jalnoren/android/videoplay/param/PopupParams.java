/*
 * Immutable bundle of everything needed to build a popup: the context, the window to dim, the
 * layout resource, size, and focus and outside-touch flags. Every field is public final and set
 * once in the constructor, with no checks.
 */
package com.ralbetec.jalnoren.android.videoplay.param;

import android.content.Context;
import android.view.Window;

/**
 * 弹窗参数：布局、尺寸，以及弹出时要调暗的窗口
 */
public class PopupParams {

    public final Context context;
    public final Window window;
    public final int layoutRes;
    /**
     * Stored as given; the constructor does not validate width or height.
     */
    public final int width;
    public final int height;
    public final boolean focusable;
    public final boolean outsideTouchable;

    public PopupParams(Context context, Window window, int layoutRes, int width, int height,
                       boolean focusable, boolean outsideTouchable) {
        this.context = context;
        this.window = window;
        this.layoutRes = layoutRes;
        this.width = width;
        this.height = height;
        this.focusable = focusable;
        this.outsideTouchable = outsideTouchable;
    }
}
