package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;

import com.ralbetec.jalnoren.core.util.KeyValueStore;
import com.ralbetec.jalnoren.core.service.app.ApkDownloader;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 不再提醒
 *
 */
public class NoRemindAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
        // Writes false under ApkDownloader's remind key in its own store. This flag is separate
        // from the gray-release remind flag.
        new KeyValueStore(context, ApkDownloader.spName).put(ApkDownloader.remindKey, false);
    }
}
