/*
 * Builds the update dialog. It creates one UpdateDialogButton for each ButtonBean, in list order,
 * then sets the message and title and adds the buttons. Each button's click makes a new
 * DialogActionHandler, gives it the supplied reporter and dispatches that button against this same
 * dialog. A MandatoryUpdate button also marks the whole dialog as a forced update while the dialog
 * is being built.
 */
package com.ralbetec.jalnoren.core.service.update;

import android.content.Context;
import android.view.View;

import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.jalnoren.core.service.widget.commondialog.DialogButtonItem;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialogFactory {

    public static CommonDialog createDialog(Context context, String updateTitle, String updateContent, List<ButtonBean> buttonList, ClickReporter reporter) {
        //构建CommonDialog所需数据
        final CommonDialog dialog = new CommonDialog();
        List<DialogButtonItem> list = new ArrayList<>();
        //按钮
        for (ButtonBean button : buttonList) {
            // buttonList must not be null. An empty list gives a dialog with a title and message
            // but no buttons.
            list.add(createButton(context, dialog, button, reporter));
        }
        //内容
        dialog.setMessage(updateContent);
        //标题
        dialog.setTitle(updateTitle);
        //放入按钮数组
        dialog.addButtons(list);
        return dialog;
    }

    private static UpdateDialogButton createButton(final Context context, final CommonDialog dialog, final ButtonBean button, final ClickReporter reporter) {
        UpdateDialogButton ubutton;
        // The literal is the receiver of equals, so a null action code is safe here and falls
        // through to the light style.
        if ("softUpdate".equals(button.getActionCode())) {
            ubutton = new UpdateDialogButton(context, button.getButtonContent());
        } else if ("MandatoryUpdate".equals(button.getActionCode())) {
            // This is set as a side effect of creating the button. One MandatoryUpdate entry
            // anywhere in the list makes the whole dialog a forced update.
            dialog.setForceUpdate(true);
            ubutton = new UpdateDialogButton(context, button.getButtonContent());
        } else {
            // Every code other than softUpdate and MandatoryUpdate gets the light style. Only the
            // two update actions are highlighted.
            ubutton = new UpdateDialogButton(context, button.getButtonContent(), false);
        }

        ubutton.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用Action
                DialogActionHandler handler = new DialogActionHandler();
                //设置上报点
                handler.setReporter(reporter);
                // The anonymous listener captures the final context, dialog, button and reporter.
                // Each click uses exactly the objects that were passed when the dialog was built.
                handler.dispatch(context, dialog, button);
            }
        });

        return ubutton;
    }

}
