package com.ralbetec.jalnoren.android.videoplay.param;

import android.view.View;

/**
 * 视图信息
 */
public class ViewInfo {

    public final View view;
    public final int left;
    public final int top;
    public final int width;

    /**
     * Holds a view together with its left, top and width, and is passed to each popup's show call.
     */
    public ViewInfo(View view, int left, int top , int width) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.width = width;
    }

}
