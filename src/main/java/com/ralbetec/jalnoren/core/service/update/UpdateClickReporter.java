/*
 * Records an analytics event for each of the six action codes DialogActionHandler dispatches. All
 * six use the same event id and label, and only the Chinese description differs. Unknown codes
 * record nothing, and params is never read.
 */
package com.ralbetec.jalnoren.core.service.update;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;

public class UpdateClickReporter implements ClickReporter {
    @Override
    public void report(Context context, String action, Object... params) {
        // A null action would throw in the string switch, so TextUtils.isEmpty screens out both
        // null and "" first.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "CloseDialog":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, LABEL, "关闭弹窗");
                    break;
                case "softUpdate":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, LABEL, "软件升级");
                    break;
                case "TargertInnerURL":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, LABEL, "跳转内部浏览器");
                    break;
                case "TargertOutURl":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, LABEL, "跳转外部浏览器");
                    break;
                case "NoRemind":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, LABEL, "不再提醒");
                    break;
                case "MandatoryUpdate":
                    AnalysisService.getInstance().recordEventWithLabel(context, ANAL_EVENT, LABEL, "强制升级");
                    break;
            }
        }
    }

    /**
     * Every case shares this event id and LABEL, so the description argument is the only way to
     * tell the actions apart.
     */
    private static final String ANAL_EVENT = "c015";
    private static final String LABEL = "version_upgrade";
}
