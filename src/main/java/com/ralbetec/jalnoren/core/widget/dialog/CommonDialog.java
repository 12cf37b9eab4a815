/*
 * Builds a confirm dialog from the common_dialog_confirm layout, sized to a fraction of the screen
 * width, and wires its buttons to a CommonDialogListener. All setup happens in the constructor, so
 * the caller only has to show it. The cancel button dismisses and then notifies. The confirm
 * button notifies after dismissing, unless keepOnConfirm is set.
 */
package com.ralbetec.jalnoren.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.R;
import com.ralbetec.jalnoren.core.util.ScreenUtil;

/**
 * 通用确认弹窗：一段提示文字，取消、确定两个按钮（取消文字为空时只有确定）
 */
public class CommonDialog extends Dialog {

    /**
     * @param cancelable             返回键可关闭
     * @param canceledOnTouchOutside 点击弹窗外可关闭
     * @param htmlMessage            提示文字按html显示
     * @param keepOnConfirm          点击确定后不关闭弹窗
     * @param widthRatio             弹窗宽度占屏幕宽度的比例
     */
    public CommonDialog(Context context, String cancel, String confirm, String message, final CommonDialogListener listener,
                        boolean cancelable, boolean canceledOnTouchOutside, boolean htmlMessage, final boolean keepOnConfirm,
                        float widthRatio) {
        super(context);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_confirm);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Drops the window's default background so that only the layout draws behind the text.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is the screen width times the ratio, truncated: 1080 px at 0.8 gives 864 px.
        // Height follows the content.
        getWindow().setLayout((int) (ScreenUtil.getScreenWidth(context) * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView messageView = findViewById(R.id.common_dialog_confirm_tv_msg);
        messageView.setText(htmlMessage ? Html.fromHtml(message) : message);

        TextView cancelView = findViewById(R.id.common_dialog_confirm_tv_cancel);
        // Null or empty cancel text removes the button with GONE, so the confirm button stands
        // alone.
        if (TextUtils.isEmpty(cancel)) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancel);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        TextView confirmView = findViewById(R.id.common_dialog_confirm_tv_confirm);
        confirmView.setText(confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With keepOnConfirm the dialog stays open, and the caller must dismiss it.
                if (!keepOnConfirm) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
