/*
 * Handles Xiaomi push callbacks. A successful register result stores its first argument as both
 * the general and the Xiaomi push id, with the app's version code. A clicked notification (last
 * argument true) and a pass-through message (false) both open PushPopupActivity with the message's
 * title, description and urlAction extra.
 */
package com.ralbetec.jalnoren.android.main.push;

import android.content.Context;

import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送回调：注册成功后 regId 存入 PushTokenStore；透传消息与通知点击打开 PushPopupActivity，
 * 附加字段 urlAction 为动作
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only register commands with result code 0 are stored; failed or other commands are
        // ignored.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0) {
            String regId = message.getCommandArguments().get(0);
            LogUtils.info("pushlog", "xiaomi regId: " + regId);
            PushTokenStore.getInstance().setPushRegId(regId);
            PushTokenStore.getInstance().setXiaoMiRegId(regId);
            PushTokenStore.getInstance().setXiaoMiVersionCode(String.valueOf(AppVersionUtils.getVersionCode(context)));
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // get returns null when the extra has no urlAction.
        PushPopupActivity.start(context, message.getTitle(), message.getDescription(), message.getExtra().get("urlAction"), true);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushPopupActivity.start(context, message.getTitle(), message.getDescription(), message.getExtra().get("urlAction"), false);
    }
}
