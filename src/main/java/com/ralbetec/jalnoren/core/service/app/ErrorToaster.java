/*
 * Shows a custom toast: a TextView with white, centred, 16sp text over the common_toast drawable,
 * recoloured to the requested background. One static Toast is reused, so each call swaps its view
 * and settings, and cancel dismisses whatever it is showing. The shorter overloads pass a fixed
 * background colour, bottom gravity and a 60dp vertical offset.
 */
package com.ralbetec.jalnoren.core.service.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.jalnoren.core.util.DensityUtil;
import com.ralbetec.jalnoren.core.service.R;

/**
 * 功能：错误提示
 */
public class ErrorToaster {

    /**
     * Created lazily from the application context and shared by every call and by cancel.
     */
    private static Toast toast;

    public static void show(Context context, String message, int duration, int bgColor, int gravity, int xOffset, int yOffset) {
        TextView toastView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toastView.setLayoutParams(layoutParams);
        // 字体颜色
        toastView.setTextColor(Color.WHITE);
        // 居中显示
        toastView.setGravity(Gravity.CENTER);
        // 字体大小16sp
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        toastView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_toast));
        ((GradientDrawable) toastView.getBackground()).setColor(bgColor);
        // A null or empty message shows nothing, although the view has already been built.
        if (!TextUtils.isEmpty(message)) {
            if (toast == null) {
                toast = new Toast(context.getApplicationContext());
            }
            toastView.setText(message);
            toast.setView(toastView);
            // 显示时长
            toast.setDuration(duration);
            // 显示位置
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }

    public static void show(Context context, String message) {
        show(context, message, 2);
    }

    public static void show(Context context, String message, int duration) {
        // Anchors the toast at the bottom with no horizontal shift. DensityUtil converts the 60dp
        // lift to pixels.
        show(context, message, duration, 0x90008AFF, Gravity.BOTTOM, 0, DensityUtil.dp2px(60.0F));
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
