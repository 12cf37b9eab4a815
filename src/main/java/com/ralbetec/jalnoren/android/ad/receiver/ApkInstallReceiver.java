/*
 * Handles system download-manager broadcasts. A tap on a download notification opens the system
 * downloads list. A finished download is matched by its id against the stored app-download rows
 * and passed to DownloadUtil.install.
 */
package com.ralbetec.jalnoren.android.ad.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabaseHelper;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;

public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case DownloadManager.ACTION_NOTIFICATION_CLICKED://点击广播
                Intent viewIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity.
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewIntent);
                break;
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE://完成广播
                // Falls back to -1 when the extra is missing, so it then matches only a row whose
                // stored downloadId is -1.
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                AdDatabaseHelper adDatabaseHelper = AdDatabaseHelper.getInstance(context);
                // Reads every stored download row in query order; only the first row whose id
                // matches is installed, and the loop stops there.
                Cursor cursor = adDatabaseHelper.query(AdAppDownloadBean.class, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        long downloadId = cursor.getLong(cursor.getColumnIndex("downloadId"));
                        String path = cursor.getString(cursor.getColumnIndex("path"));

                        if (completedId == downloadId) {//安装下载的apk
                            // Passing true makes install record the row as STATUS_SUCCESSFUL
                            // before launching the installer, or STATUS_FAILED if the file is
                            // gone.
                            DownloadUtil.install(context, downloadId, path, true);
                            break;
                        }

                        cursor.moveToNext();
                    }
                }
                // Also reached after the break inside the loop, so the cursor is closed whether or
                // not a match was found.
                if (null != cursor) {
                    cursor.close();
                }
                break;
        }
    }
}
