/*
 * Decides whether the comment prompt may appear, and runs the action behind each prompt button.
 * Its state lives in the "CommentDialog" key-value store under three keys: the app version that
 * the count belongs to, how many times the prompt has been shown, and a one-shot flag.
 * resetOpenThisTime arms the flag. shouldShowComment reads and clears the flag only while the
 * count is under the limit, and incrementCommentTimes raises the count after a prompt is shown. An
 * instance holds the limit and an optional reporter, so a button click can be logged before its
 * action runs.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import android.content.Context;

import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.KeyValueStore;
import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;
import com.ralbetec.jalnoren.core.service.update.ClickReporter;
import com.ralbetec.jalnoren.core.service.update.action.ConfirmAction;
import com.ralbetec.jalnoren.core.service.update.action.DialogAction;
import com.ralbetec.jalnoren.core.service.update.action.DismissAction;
import com.ralbetec.jalnoren.core.service.update.action.FeedbackAction;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

/**
 * 控制评论弹窗的显示
 * 评论弹窗中每个按钮的行为点击行为
 */
public class CommentDialogHelper {

    /**
     * Limit on prompt displays; here it is only used as the value passed to the reporter on each
     * click.
     */
    private int commentTimes;

    public static String PREFS_NAME = "CommentDialog";

    public static String KEY_VERSION = "commentTimesVersion";

    public static String KEY_COMMENT_TIMES = "commentTimes";

    public static String KEY_OPEN_THIS_TIME = "isOpenThisTime";

    private ClickReporter commentListener;

    public CommentDialogHelper(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    /**
     * 将是否是这次app打开的标志设置为true
     */
    public static void resetOpenThisTime(Context context) {
        KeyValueStore store = new KeyValueStore(context, PREFS_NAME);
        store.put(KEY_OPEN_THIS_TIME, true);
    }

    private static boolean consumeOpenThisTime(Context context) {
        KeyValueStore store = new KeyValueStore(context, PREFS_NAME);
        // The default is true, so the first check counts as armed even if resetOpenThisTime never
        // ran. Writing false right after makes the flag one-shot until the next reset.
        boolean isOpenThisTime = store.get(KEY_OPEN_THIS_TIME, true);
        store.put(KEY_OPEN_THIS_TIME, false);
        return isOpenThisTime;
    }

    public static void incrementCommentTimes(Context context) {
        KeyValueStore store = new KeyValueStore(context, PREFS_NAME);
        int commentTimes = store.get(KEY_COMMENT_TIMES, 0);
        commentTimes++;
        store.put(KEY_COMMENT_TIMES, commentTimes);
    }

    /**
     * 是否显示评论弹窗
     *
     * @param commentTimes 触发评论的次数上限
     */
    public static boolean shouldShowComment(Context context, int commentTimes) {
        KeyValueStore store = new KeyValueStore(context, PREFS_NAME);

        //评论版本与当前项目不一样,重置评论次数
        String appVersionName = AppVersionUtils.getVersionName(context);
        // Any stored version other than the running one restarts the count at 0, so each new app
        // version gets a fresh allowance.
        if (!appVersionName.equals(store.get(KEY_VERSION, ""))) {
            store.put(KEY_VERSION, appVersionName);
            store.put(KEY_COMMENT_TIMES, 0);
        }

        int requestCount = store.get(KEY_COMMENT_TIMES, 0);

        //评论次数已达到
        if (requestCount >= commentTimes) {
            return false;
        }

        return consumeOpenThisTime(context);
    }

    /**
     * 点击按钮的时候的处理
     *
     * @param dialog             评论弹窗
     * @param buttonBean         评论弹窗的每个按钮
     */
    public void handleButtonAction(Context context, CommonDialog dialog, ButtonBean buttonBean) {
        if (buttonBean == null) {
            return;
        }

        DialogAction action = null;
        // An unknown action code leaves action null, so nothing is reported and nothing is
        // executed.
        switch (buttonBean.getActionCode()) {

            case "CloseDialog": //关闭弹窗
                action = new DismissAction();
                break;
            case "TargetComment"://到评论页面
                action = new ConfirmAction();
                break;
            case "NoRemind"://不再提醒
                action = new DismissAction();
                break;
            case "Feedback"://意见反馈
                action = new FeedbackAction();
                break;
            default:
                break;
        }
        if (action != null) {
            // The report is sent before the action runs, with the action code and this helper's
            // limit.
            if (commentListener != null) {
                commentListener.report(context, buttonBean.getActionCode(), commentTimes);
            }
            action.execute(context, dialog, buttonBean.getArg1(), buttonBean.getArg2());
        }
    }

    /**
     * 设置评论的点击上报事件
     */
    public void setCommentListener(ClickReporter commentListener) {
        this.commentListener = commentListener;
    }
}
