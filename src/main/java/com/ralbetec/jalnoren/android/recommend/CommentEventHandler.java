/*
 * Receives click events from the comment prompt dialog, records them with the analytics service
 * and, for three of them, stores a count in the dialog's preferences. Events are matched by name,
 * and unknown names are ignored.
 */
package com.ralbetec.jalnoren.android.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.recommend.recommend.CommentDialogHelper;
import com.ralbetec.jalnoren.core.util.KeyValueStore;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisService;
import com.ralbetec.jalnoren.core.service.update.ClickReporter;

/**
 * The first element of params must be an Integer for TargetComment, Feedback and NoRemind. If it
 * is null, of another type or absent, the cast throws.
 */
public class CommentEventHandler implements ClickReporter {
    @Override
    public void report(Context context, String event, Object... params) {
        // A null or empty event does nothing, and no store is opened.
        if (!TextUtils.isEmpty(event)){
            // The store is opened fresh on each call, under the same preference name and key that
            // CommentDialogHelper uses.
            KeyValueStore store = new KeyValueStore(context, CommentDialogHelper.PREFS_NAME);
            switch (event) {
                case "TargetComment": {
                    // TargetComment records two events, one for the settings page and one for the
                    // market comment.
                    AnalysisService.getInstance().recordEventWithLabel(context,"c006","setting_page","鼓励下我们");
                    AnalysisService.getInstance().recordEventWithLabel(context,"c015","market_comment","评论点击");
                    store.put(CommentDialogHelper.KEY_COMMENT_TIMES,(int)params[0]);
                    break;
                }
                case "Feedback":
                    AnalysisService.getInstance().recordEventWithLabel(context,"c015","market_comment","跳转反馈");
                    store.put(CommentDialogHelper.KEY_COMMENT_TIMES,(int)params[0]);
                    break;
                case "NoRemind":
                    AnalysisService.getInstance().recordEventWithLabel(context,"c015","market_comment","不再提醒");
                    store.put(CommentDialogHelper.KEY_COMMENT_TIMES,(int)params[0]);
                    break;
                case "CloseDialog":
                    // Closing the dialog only records an event and leaves the stored count
                    // unchanged.
                    AnalysisService.getInstance().recordEventWithLabel(context,"c015","market_comment","关闭弹窗");
                    break;
            }
        }
    }
}
