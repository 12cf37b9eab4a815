package com.ralbetec.jalnoren.core.service.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.apk.channel.reader.ChannelReader;
import com.ralbetec.jalnoren.core.AppContext;

/**
 * 功能：渠道相关工具
 */

public class ChannelUtils {
    /**
     * 跳转到应用程序市场
     *
     * @return 是否跳转成功
     */
    public static boolean goToAppMarket(Context context, String packageName) {
        boolean res = false;
        if (isAppMarketChannel()) {
            // Any launch failure, such as no app handling the appmarket scheme, leaves the result
            // false so the caller can fall back.
            try {
                Uri uri = Uri.parse("appmarket://details?id=" + packageName);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                res = true;
            } catch (Exception ex) {
                res = false;
            }
        }
        return res;
    }

    /**
     * 是否是应用程序市场渠道
     */
    public static boolean isAppMarketChannel() {
        return "A023".equals(getChannel());
    }

    /**
     * 获取渠道
     */
    public static String getChannel() {
        //渠道
        return ChannelReader.get(AppContext.getContext(), "A001");
    }
}
