package com.ralbetec.jalnoren.core.service.update.gray;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.update.action.DialogAction;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

public class GrayReleaseDismissAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
        // Closes the dialog and stops gray-release reminders until the target version changes.
        GrayReleaseManager.getInstance().disableRemind();
    }
}
