/*
 * Sets the navigation bar colour on Lollipop and later; older versions are left unchanged because
 * the window call does not exist there.
 */
package com.ralbetec.jalnoren.core.util;

import android.app.Activity;
import android.os.Build;

public class NavigationBarUtil {

    public static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
