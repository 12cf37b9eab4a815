package com.ralbetec.jalnoren.android.videoplay.param;

import android.view.View;

/**
 * 视图信息
 */
public class ViewInfo {

    public final View view;
    public final int gravity;
    public final int x;
    public final int y;

    /**
     * Holds a view together with the gravity and the x and y offsets a popup is shown at, and is
     * passed to each popup's show call.
     */
    public ViewInfo(View view, int gravity, int x , int y) {
        this.view = view;
        this.gravity = gravity;
        this.x = x;
        this.y = y;
    }

}
