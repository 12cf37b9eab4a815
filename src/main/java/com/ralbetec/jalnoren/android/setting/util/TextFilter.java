/*
 * Two static helpers for the feedback screen. One strips characters outside the basic plane from a
 * text. The other opens a group-join link and shows an error toast if starting that link throws.
 */
package com.ralbetec.jalnoren.android.setting.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralbetec.jalnoren.android.setting.R;
import com.ralbetec.jalnoren.core.service.app.ErrorToaster;

/**
 * 意见反馈的文字处理与加QQ群
 */
public class TextFilter {

    /**
     * 去掉表情等基本平面以外的字符（UTF-16代理对）
     */
    public static String filter(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each half of a surrogate pair is dropped, so "a😀" (3 chars) becomes "a", and
            // unpaired surrogates go too; text must be non-null.
            if (!Character.isSurrogate(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * 用手机QQ打开加群页面，未安装QQ时提示
     */
    public static void joinGroup(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + activity.getString(R.string.setting_qq_group_key)));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception from startActivity, such as no app handling the link, ends here.
            ErrorToaster.show(activity, activity.getString(R.string.setting_join_qq_fail));
        }
    }
}
