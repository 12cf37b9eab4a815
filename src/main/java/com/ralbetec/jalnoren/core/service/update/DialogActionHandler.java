/*
 * Turns a dialog button's action code into a new DialogAction and runs it against the dialog,
 * passing the button's arg1 and arg2. If a reporter was set through setReporter, the click is
 * reported first, with the action code only. A code that matches no case leaves the action null,
 * so nothing is reported and nothing runs. Each dispatch creates a new action object, so actions
 * keep no state between clicks.
 */
package com.ralbetec.jalnoren.core.service.update;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;
import com.ralbetec.jalnoren.core.service.update.action.BrowserAction;
import com.ralbetec.jalnoren.core.service.update.action.DialogAction;
import com.ralbetec.jalnoren.core.service.update.action.DismissAction;
import com.ralbetec.jalnoren.core.service.update.action.MandatoryDownloadAction;
import com.ralbetec.jalnoren.core.service.update.action.NoRemindAction;
import com.ralbetec.jalnoren.core.service.update.action.SoftUpdateAction;
import com.ralbetec.jalnoren.core.service.update.action.WebViewAction;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 弹窗事件处理
 * */
public class DialogActionHandler {

    /**
     * 上报点击
     * */
    private ClickReporter reporter;

    /**
     * 调用对应的Action
     * button 当前按钮
     * */
    public void dispatch(Context context, CommonDialog dialog, ButtonBean button) {
        // A null button, or one without an action code, does nothing.
        if (button != null && button.getActionCode() != null) {
            DialogAction action = null;
            String code = button.getActionCode();
            // The string switch compares with equals, so codes must match exactly, including case
            // and spelling; for example "softupdate" matches no case and is ignored.
            switch (code) {
                case "TargertOutURl":
                    action = new BrowserAction();
                    break;
                case "TargertInnerURL":
                    action = new WebViewAction();
                    break;
                case "CloseDialog":
                    action = new DismissAction();
                    break;
                case "NoRemind":
                    action = new NoRemindAction();
                    break;
                case "softUpdate":
                    action = new SoftUpdateAction();
                    break;
                case "MandatoryUpdate":
                    action = new MandatoryDownloadAction();
                    break;
            }
            // Only a recognised code gets this far, so the analytics only count clicks that
            // actually ran an action.
            if (action != null) {
                //上报点击
                if (reporter != null) {
                    // The report is sent before execute, so the click is still recorded if the
                    // action then fails.
                    reporter.report(context, button.getActionCode());
                }
                //执行操作
                action.execute(context, dialog, button.getArg1(), button.getArg2());
            }
        }
    }

    /**
     * Optional; when it is never called, dispatch runs the actions without reporting them.
     */
    public void setReporter(ClickReporter reporter) {
        this.reporter = reporter;
    }
}
