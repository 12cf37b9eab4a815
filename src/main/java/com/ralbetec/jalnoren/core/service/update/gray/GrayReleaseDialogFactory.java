/*
 * Builds the gray-release dialog from a GrayReleaseConfigBean. It drops the MandatoryUpdate and
 * both URL buttons and makes the rest into UpdateDialogButtons. It also sets the message and title
 * and attaches a dismiss listener that records a close event. Each button click runs a new
 * GrayReleaseActionHandler with the given reporter, then sets setSuppressDismiss(true) on the
 * dialog. GrayReleaseManager.show is the caller and supplies a GrayReleaseClickReporter.
 */
package com.ralbetec.jalnoren.core.service.update.gray;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;
import com.ralbetec.jalnoren.core.service.appconfig.GrayReleaseConfigBean;
import com.ralbetec.jalnoren.core.service.update.ClickReporter;
import com.ralbetec.jalnoren.core.service.update.UpdateDialogButton;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.jalnoren.core.service.widget.commondialog.DialogButtonItem;

import java.util.ArrayList;
import java.util.List;

public class GrayReleaseDialogFactory {

    public static CommonDialog createDialog(final Context context, GrayReleaseConfigBean bean, ClickReporter reporter) {
        //构建CommonDialog所需数据
        final CommonDialog dialog = new CommonDialog();
        List<DialogButtonItem> list = new ArrayList<>();
        //按钮，灰度弹窗不显示强制升级和跳转链接
        for (ButtonBean button : bean.getButtonList()) {
            // GrayReleaseActionHandler has no case for these three codes, so showing these buttons
            // would produce taps that do nothing.
            if ("MandatoryUpdate".equals(button.getActionCode())
                    || "TargertInnerURL".equals(button.getActionCode())
                    || "TargertOutURl".equals(button.getActionCode())) {
                // If every button is skipped, the dialog is still built, with no buttons.
                continue;
            }
            list.add(createButton(context, dialog, button, reporter));
        }
        //内容
        dialog.setMessage(bean.getUpdateContent());
        //标题
        dialog.setTitle(bean.getUpdateTitle());
        //放入按钮数组
        dialog.addButtons(list);

        // The listener records "close_click" under ANAL_EVENT whenever CommonDialog fires dismiss,
        // whatever caused it. This uses the same label GrayReleaseClickReporter uses for the
        // CloseDialog button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, "close_click", "关闭弹窗");
            }
        });
        return dialog;
    }

    private static UpdateDialogButton createButton(final Context context, final CommonDialog dialog, final ButtonBean button, final ClickReporter reporter) {
        UpdateDialogButton ubutton;
        // Only softUpdate gets the bright style. Every other surviving code, such as CloseDialog
        // and NoRemind, gets the light style.
        if ("softUpdate".equals(button.getActionCode())) {
            ubutton = new UpdateDialogButton(context, button.getButtonContent());
        } else {
            ubutton = new UpdateDialogButton(context, button.getButtonContent(), false);
        }

        ubutton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用Action
                GrayReleaseActionHandler handler = new GrayReleaseActionHandler();
                //设置上报点
                handler.setReporter(reporter);
                handler.dispatch(context, dialog, button);
                // This runs after dispatch returns, so it follows any dismiss call the action made
                // and also runs when the code matched no action.
                dialog.setSuppressDismiss(true);
            }
        });

        return ubutton;
    }

    /**
     * This must stay equal to GrayReleaseClickReporter's ANAL_EVENT so dismiss events fall under
     * the same event as the button clicks.
     */
    private static final String ANAL_EVENT = "c016";

}
