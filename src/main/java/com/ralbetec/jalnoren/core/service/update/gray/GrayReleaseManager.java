/*
 * Decides whether the gray-release update dialog should appear and shows it. The remind state
 * lives in the "appConfig" KeyValueStore: the target version last seen, how many times the dialog
 * has been shown, and a remind flag. shouldShow reads the app config and download state, and
 * shouldRemindUpdate applies the version range and remind rules. show then replaces any fragment
 * tagged "dialog" with a new dialog and counts the showing. GrayReleaseDismissAction clears the
 * flag through disableRemind, and a new target version resets all three values.
 */
package com.ralbetec.jalnoren.core.service.update.gray;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.KeyValueStore;
import com.ralbetec.jalnoren.core.service.app.ApkDownloader;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;
import com.ralbetec.jalnoren.core.service.appconfig.GrayReleaseConfigBean;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;

public class GrayReleaseManager {
    private KeyValueStore store;

    private static GrayReleaseManager instance;

    private GrayReleaseManager() {
        store = new KeyValueStore(AppContext.getContext(), "appConfig");
    }

    /**
     * Lazily creates the single instance, checking once without the lock and again inside it, so
     * concurrent first calls build only one manager.
     */
    public static GrayReleaseManager getInstance() {
        if (instance == null) {
            synchronized (GrayReleaseManager.class) {
                if (instance == null) {
                    instance = new GrayReleaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * For example, take start 100, end 115, target 120, notifyCount 3 and a current version of
     * 110. The stored version 0 differs from 120, so the state resets. 110 lies within 100..115
     * and is below 120, so the checks pass and it returns true while the count is 0, 1 or 2. After
     * three shows it returns false until the target changes.
     */
    private boolean shouldRemindUpdate(GrayReleaseConfigBean bean) {
        //目标版本变化时重置提醒状态
        if (bean.getTargetUpdateVersion() != store.get(GRAY_RELEASE_REMIND_VER, 0)) {
            store.put(GRAY_RELEASE_REMIND_VER, bean.getTargetUpdateVersion());
            store.put(GRAY_RELEASE_REMIND_TIMES, 0);
            store.put(GRAY_RELEASE_IS_REMIND, true);
        }
        //当前版本须在灰度范围内且低于目标版本
        if (bean.getStartVersion() > AppVersionUtils.getVersionCode(AppContext.getContext())
                || bean.getEndVersion() < AppVersionUtils.getVersionCode(AppContext.getContext())
                || bean.getTargetUpdateVersion() <= AppVersionUtils.getVersionCode(AppContext.getContext())) {
            return false;
        }
        //有强制升级按钮时总是提醒
        for (ButtonBean buttonBean : bean.getButtonList()) {
            if ("MandatoryUpdate".equals(buttonBean.getActionCode())) {
                return true;
            }
        }
        if (!store.get(GRAY_RELEASE_IS_REMIND, false)) {
            return false;
        }
        // A notifyCount of 0 or less means the dialog is never shown unless there is a
        // MandatoryUpdate button.
        if (store.get(GRAY_RELEASE_REMIND_TIMES, 0) >= bean.getNotifyCount()) {
            return false;
        }
        return true;
    }

    public boolean shouldShow(Context context) {
        // The dialog is considered only when the config has gray-release buttons, and never while
        // an APK download is in progress.
        if (AppConfigManager.getInstance().hasGrayReleaseButtons()) {
            GrayReleaseConfigBean configBean = AppConfigManager.getInstance().getConfig().getGrayReleaseConfig();
            if (!ApkDownloader.isDownloading(context)) {
                return shouldRemindUpdate(configBean);
            }
        }
        return false;
    }

    public void show(Context context, FragmentManager manager) {
        if (shouldShow(context)) {
            GrayReleaseConfigBean configBean = AppConfigManager.getInstance().getConfig().getGrayReleaseConfig();
            FragmentTransaction transaction = manager.beginTransaction();
            // Any fragment registered under "dialog" must be a CommonDialog for this cast to work.
            // It is removed in the same transaction the new dialog is shown with.
            CommonDialog commonDialog = (CommonDialog) manager.findFragmentByTag("dialog");
            if (commonDialog != null) {
                transaction.remove(commonDialog);
                commonDialog.dismiss();
            }
            CommonDialog dialog = GrayReleaseDialogFactory.createDialog(context, configBean, new GrayReleaseClickReporter());
            dialog.show(transaction, "dialog");
            // The count goes up on every show, including forced ones, which are not limited by it.
            increaseRemindTimes();
        }
    }

    private static final String GRAY_RELEASE_REMIND_VER = "grayReleaseRemindVer";
    private static final String GRAY_RELEASE_REMIND_TIMES = "grayReleaseRemindTimes";
    private static final String GRAY_RELEASE_IS_REMIND = "grayReleaseIsRemind";

    /**
     * This is public, so callers other than show can also use up the remaining reminders.
     */
    public void increaseRemindTimes() {
        store.put(GRAY_RELEASE_REMIND_TIMES, store.get(GRAY_RELEASE_REMIND_TIMES, 0) + 1);
    }

    /**
     * The flag comes back on only when shouldRemindUpdate sees a new target version.
     */
    public void disableRemind() {
        store.put(GRAY_RELEASE_IS_REMIND, false);
    }
}
