/*
 * Dispatches gray-release dialog clicks the same way DialogActionHandler does, but only for
 * CloseDialog, NoRemind and softUpdate. NoRemind runs GrayReleaseDismissAction, which turns off
 * the gray-release remind flag rather than the regular one. Any other code, including
 * MandatoryUpdate and the URL codes, causes neither a report nor an action. A reporter is optional
 * and is set through setReporter before dispatch.
 */
package com.ralbetec.jalnoren.core.service.update.gray;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;
import com.ralbetec.jalnoren.core.service.update.ClickReporter;
import com.ralbetec.jalnoren.core.service.update.action.DialogAction;
import com.ralbetec.jalnoren.core.service.update.action.DismissAction;
import com.ralbetec.jalnoren.core.service.update.action.SoftUpdateAction;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 灰度弹窗事件处理
 * */
public class GrayReleaseActionHandler{
    /**
     * 上报点击
     * */
    private ClickReporter reporter;

    /**
     * 调用对应的Action
     * button 当前按钮
     * */
    public void dispatch(Context context, CommonDialog dialog, ButtonBean button) {
        // A null button or a null code does nothing. Without this check the string switch would
        // throw on null.
        if (button != null && button.getActionCode() != null) {
            DialogAction action = null;
            String code = button.getActionCode();
            switch (code) {
                case "CloseDialog":
                    action = new DismissAction();
                    break;
                case "NoRemind":
                    action = new GrayReleaseDismissAction();
                    break;
                case "softUpdate":
                    action = new SoftUpdateAction();
                    break;
            }
            // An unmatched code leaves action null, so clicks that do nothing are never reported.
            if (action != null) {
                //上报点击
                if (reporter != null) {
                    // The report is sent before execute and carries only the code, so a click is
                    // recorded even if the action fails.
                    reporter.report(context, button.getActionCode());
                }
                //执行操作
                action.execute(context, dialog, button.getArg1(), button.getArg2());
            }
        }
    }

    public void setReporter(ClickReporter reporter) {
        this.reporter = reporter;
    }
}
