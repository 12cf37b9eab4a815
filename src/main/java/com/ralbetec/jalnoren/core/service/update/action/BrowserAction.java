/*
 * Dismisses the dialog, then opens arg[0] with an ACTION_VIEW intent so the system picks an app. A
 * null or empty URL only dismisses the dialog, and arguments after the first are ignored.
 */
package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 打开外部浏览器
 * */
public class BrowserAction implements DialogAction{
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
        if (arg != null && !TextUtils.isEmpty(arg[0])) {
            Uri url = Uri.parse(arg[0]);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            context.startActivity(intent);
        }
    }
}
