/*
 * Handles three JPush broadcasts: registration, custom message and notification opened.
 * Registration stores the id both as the general push id and as the JPush id, together with the
 * app's version code at that moment. The other two open PushPopupActivity with the title, the text
 * and the urlAction from the extra JSON. The last argument is false for a message and true for an
 * opened notification. Any other action is ignored.
 */
package com.ralbetec.jalnoren.android.main.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送回调：注册ID存入 PushTokenStore；自定义消息与通知点击打开 PushPopupActivity，
 * 附加字段（JSON）中的 urlAction 为动作
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.info("pushlog", "jpush regId: " + regId);
            PushTokenStore.getInstance().setPushRegId(regId);
            PushTokenStore.getInstance().setJiGuangRegId(regId);
            PushTokenStore.getInstance().setJiGuangVersionCode(String.valueOf(AppVersionUtils.getVersionCode(context)));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            PushPopupActivity.start(context, bundle.getString(JPushInterface.EXTRA_TITLE),
                    bundle.getString(JPushInterface.EXTRA_MESSAGE), getUrlAction(bundle), false);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            PushPopupActivity.start(context, bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    bundle.getString(JPushInterface.EXTRA_ALERT), getUrlAction(bundle), true);
        }
    }

    /**
     * A missing extra defaults to "{}", so it gives null, as does a missing key or malformed JSON.
     */
    private String getUrlAction(Bundle bundle) {
        try {
            return new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}")).optString("urlAction", null);
        } catch (Exception e) {
            return null;
        }
    }
}
