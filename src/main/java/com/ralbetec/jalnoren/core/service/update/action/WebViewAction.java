/*
 * Dismisses the dialog and opens arg[0] in the in-app web page by routing to "/setting/web_view".
 * The URL goes in a Bundle.
 */
package com.ralbetec.jalnoren.core.service.update.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 内部浏览器打开链接
 * */
public class WebViewAction implements DialogAction {

    @Override
    public void execute(Context context, CommonDialog dialog, String... arg) {
        dialog.dismiss();
        // A null or empty URL only dismisses the dialog. Only the first argument is read.
        if (arg != null && !TextUtils.isEmpty(arg[0])) {
            Bundle bundle = new Bundle();
            // The page behind the route must read the URL under this same "url" key.
            bundle.putString("url", arg[0]);
            //跳转内置网页
            ARouter.getInstance().build("/setting/web_view").with(bundle).navigation();
        }
    }
}
