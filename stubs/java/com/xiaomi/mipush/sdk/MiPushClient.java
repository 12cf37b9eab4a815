/*
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient, which no public registry serves.
 * registerPush gives this install a registration id (kept across starts) and hands the register result to the app's
 * PushMessageReceiver by the SDK's broadcast.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
        String regId = sp.getString(appId, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "") + appId.hashCode();
            sp.edit().putString(appId, regId).apply();
        }
        Logger.log("registerPush " + appId);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.KEY_COMMAND,
                new MiPushCommandMessage(COMMAND_REGISTER, 0, Collections.singletonList(regId)));
        app.sendBroadcast(intent);
    }
}
