/*
 * Reports whether an active network exists and is available, returning false when there is no
 * active network.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * NetworkUtil
 */
class NetworkUtil {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network yields false rather than throwing.
        return cManager.getActiveNetworkInfo() != null ? cManager.getActiveNetworkInfo().isAvailable() : false;
    }
}
