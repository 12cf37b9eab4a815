/*
 * Dismisses the dialog, then deletes cached files with CacheCleaner.clean.
 */
package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;

import com.ralbetec.jalnoren.core.util.CacheCleaner;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 清除缓存
 * */
public class ConfirmAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
        //清除缓存文件
        try {
            // Any Exception from cleaning is caught and printed. A failed clean leaves the dialog
            // closed and does not crash the click.
            CacheCleaner.clean(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
