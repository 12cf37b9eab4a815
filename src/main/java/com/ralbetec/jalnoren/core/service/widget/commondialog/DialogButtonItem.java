/*
 * Supplies the text, text color, background and click listener that CommonDialog copies onto each
 * button it builds; CommonDialog never calls setOnClick.
 */
package com.ralbetec.jalnoren.core.service.widget.commondialog;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 对话框按钮数据
 */
public interface DialogButtonItem {
    /**
     * @return text
     */
    String getText();

    /**
     * @return textColor
     */
    int getTextColor(); 

    /**
     * @return drawable
     */
    Drawable getBackground(); 

    /**
     * @return onClickListener
     */
    View.OnClickListener getClickListener(); 

    void setOnClick(View.OnClickListener clickListener);
}
