package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.app.ApkDownloader;
import com.ralbetec.jalnoren.core.service.app.ChannelUtils;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 强制下载
 *
 */
public class MandatoryDownloadAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        // On the official channel the dialog stays open while the download starts. The app-market
        // channel, whose download opens the market, closes it.
        if (ChannelUtils.isAppMarketChannel()) {
            dialog.dismiss();
        }
        // Downloads only with exactly two args. It passes true where SoftUpdateAction passes
        // false.
        if (arg != null && arg.length == 2) {
            ApkDownloader.download(context, arg[0], arg[1], true);
        }
    }
}
