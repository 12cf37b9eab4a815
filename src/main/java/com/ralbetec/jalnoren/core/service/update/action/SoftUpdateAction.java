/*
 * Dismisses the dialog, then calls ApkDownloader.download with arg[0], arg[1] and false.
 * MandatoryDownloadAction passes true for that last flag.
 */
package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.app.ApkDownloader;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 软件升级
 *
 */
public class SoftUpdateAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
        // Both handlers pass exactly two values, so this check mainly protects other callers. A
        // different count only dismisses the dialog.
        if (arg != null && arg.length == 2){
            ApkDownloader.download(context, arg[0], arg[1], false);
        }
    }
}
