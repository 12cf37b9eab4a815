package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;

import com.ralbetec.jalnoren.core.util.KeyValueStore;
import com.ralbetec.jalnoren.core.service.app.UpdateDialogUtils;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 不再提醒
 *
 */
public class NoRemindAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
        // Writes false under the remind key UpdateDialogUtils reads. This flag is separate from
        // the gray-release remind flag.
        new KeyValueStore(context, UpdateDialogUtils.SP_NAME).put(UpdateDialogUtils.KEY_IS_REMIND, false);
    }
}
