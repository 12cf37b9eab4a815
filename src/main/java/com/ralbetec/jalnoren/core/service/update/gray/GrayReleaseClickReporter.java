/*
 * Records gray-release clicks as analytics events. The three codes GrayReleaseActionHandler
 * handles share one event id, and each has its own label and Chinese description. An empty action
 * or any other code records nothing, and params is ignored.
 */
package com.ralbetec.jalnoren.core.service.update.gray;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.update.ClickReporter;

public class GrayReleaseClickReporter implements ClickReporter {
    @Override
    public void report(Context context, String action, Object... params) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "CloseDialog":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, "close_click", "关闭弹窗");
                    break;
                case "softUpdate":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, "upgrade_click", "软件升级");
                    break;
                case "NoRemind":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, "no_remind_click", "不再提醒");
                    break;
            }
        }
    }

    /**
     * GrayReleaseDialogFactory uses the same event id and also records "close_click" in its
     * dismiss listener, so the two values must stay equal.
     */
    private static final String ANAL_EVENT = "c016";
}
