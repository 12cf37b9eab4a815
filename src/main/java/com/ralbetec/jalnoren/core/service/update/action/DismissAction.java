/*
 * Dismisses the dialog and does nothing else, and ignores its arguments. Both handlers use it for
 * the CloseDialog code.
 */
package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 关闭弹窗
 * */
public class DismissAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
    }
}
