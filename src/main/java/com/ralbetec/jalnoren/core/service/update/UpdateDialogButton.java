/*
 * Holds what a CommonDialog needs to draw one button and respond to a tap: the text, a background
 * drawable, a text color and a click listener. Both constructors call setup, and the shorter one
 * uses the bright style. The factories attach the listener after construction.
 */
package com.ralbetec.jalnoren.core.service.update;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.widget.commondialog.DialogButtonItem;

public class UpdateDialogButton implements DialogButtonItem {

    private String text;
    private Drawable background;
    private int textColor;
    private View.OnClickListener onClickListener;

    public UpdateDialogButton(Context context, String text) {
        setup(context, text, true);
    }

    public UpdateDialogButton(Context context, String text, boolean bright) {
        setup(context, text, bright);
    }

    /**
     * The drawables are loaded from the given context, so the context must be able to resolve this
     * module's resources.
     */
    private void setup(Context context, String text, boolean bright) {
        this.text = text;
        // A bright button gets the dark background with white text. Any other button gets the
        // light background with the 0xFF5F6E92 text color.
        if (bright) {
            background = ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_dialog_tv_dark_bg);
        }else {
            background = ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_dialog_tv_light_bg);
        }
        textColor = bright ? Color.WHITE : 0xFF5F6E92;
    }



    @Override
    public String getText() {
        return text;
    }

    @Override
    public Drawable getBackground() {
        return background;
    }

    @Override
    public void setOnClick(View.OnClickListener onClickListener) {
        // The listener is only stored. getClickListener returns null until a factory sets one.
        this.onClickListener = onClickListener;
    }

    @Override
    public View.OnClickListener getClickListener () {
        return onClickListener;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

}
