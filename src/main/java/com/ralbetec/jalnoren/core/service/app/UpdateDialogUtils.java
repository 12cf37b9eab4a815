/*
 * Decides whether the update dialog is due, using the alert config from AppConfigManager and a
 * key-value store named "UpdateDialog". The store remembers the last seen end of the version range
 * and a remind flag. A new range end turns the flag back on. showUpdateDialog first tries the app
 * market channel. Only when that fails does it route to "/update/main" with the URL, the size and
 * the mandatory flag.
 */
package com.ralbetec.jalnoren.core.service.app;

import android.content.Context;

import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.KeyValueStore;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.appconfig.AlertConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.ButtonBean;

/**
 * 功能：更新对话框
 */
public class UpdateDialogUtils {
    public static String SP_NAME = "UpdateDialog";
    public static String KEY_UPDATE_VERSION = "updateVersion";
    public static String KEY_IS_REMIND = "isRemind";

    /**
     * 是否显示更新对话框
     */
    public static boolean shouldShowUpdateDialog(Context context) {
        // Stays false, giving no dialog, when there are no alert buttons or when the installed
        // version code is outside the configured range.
        boolean isMandatoryUpdate = false;
        if (AppConfigManager.getInstance().hasAlertButtons()) {
            AlertConfigBean configBean = AppConfigManager.getInstance().getConfig().getAlertConfig();
            KeyValueStore store = new KeyValueStore(context, SP_NAME);
            // Clears the key "updateDialogVersion" on every call. Only updateVersion and isRemind
            // are read here.
            store.remove("updateDialogVersion");
            //判断是否需要更新状态
            if (configBean.getCvRegionEnd() != store.get(KEY_UPDATE_VERSION, 0)) {
                store.put(KEY_UPDATE_VERSION, configBean.getCvRegionEnd());
                store.put(KEY_IS_REMIND, true);
            }
            //判断是否强制更新
            if (configBean.getCvRegionStart() <= AppVersionUtils.getVersionCode(context) && configBean.getCvRegionEnd() >= AppVersionUtils.getVersionCode(context)) {
                // A MandatoryUpdate button returns true whatever the remind flag says. Otherwise
                // the remind flag decides, and it defaults to true when missing.
                for (ButtonBean buttonBean : configBean.getButtonList()) {
                    if ("MandatoryUpdate".equals(buttonBean.getActionCode())) {
                        //开启强制更新
                        isMandatoryUpdate = true;
                        return true;
                    }
                }
                return store.get(KEY_IS_REMIND, true);
            }
        }
        return isMandatoryUpdate;
    }

    /**
     * 显示更新对话框
     *
     * @param url                 更新地址
     * @param size                更新安装包大小
     * @param isMandatoryUpdate   是否强制更新
     */
    public static void showUpdateDialog(Context context, String url, String size, boolean isMandatoryUpdate) {
        //跳转到应用市场，成功后就中断
        if (!ChannelUtils.goToAppMarket(context, AppContext.getContext().getPackageName())) {
            // This route is reached only when the market jump failed or the channel isn't the
            // market one. isMandatoryUpdate reaches this screen only, never the market page.
            RouterManager.getInstance()
                    .build("/update/main")
                    .withString("url", url)
                    .withString("size", size)
                    .withBoolean("isMandatoryUpdate", isMandatoryUpdate)
                    .navigation();
        }
    }
}
