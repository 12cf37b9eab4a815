/*
 * The contract for one button action. Both handlers pass the button's arg1 and arg2 as arg, so arg
 * has two entries, either of which may be null.
 */
package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

public interface DialogAction {
    /**
     * 执行Action
     * @param arg 参数
     * */
    void execute(Context context, CommonDialog dialog, String ... arg);
}
