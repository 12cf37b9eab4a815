/*
 * Dismisses the dialog, then navigates with ARouter to the "/setting/feedback" route. It ignores
 * its arguments and sends no extras.
 */
package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 跳转意见反馈页
 * */
public class FeedbackAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
        ARouter.getInstance().build("/setting/feedback").navigation();
    }
}
