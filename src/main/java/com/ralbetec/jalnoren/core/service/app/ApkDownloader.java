/*
 * Static helpers for app updates. One hands an update request to UpdateDialogUtils, and the other
 * checks the download manager for an installer that is still in progress.
 */
package com.ralbetec.jalnoren.core.service.app;

import android.content.Context;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;

/**
 * 安装包下载：应用市场渠道跳转应用市场，否则打开软件升级页 /update/main（url、size、isMandatoryUpdate），由它下载并安装
 */
public class ApkDownloader {

    public static void download(Context context, String url, String size, boolean isMandatoryUpdate) {
        // All arguments go unchanged to UpdateDialogUtils.showUpdateDialog.
        UpdateDialogUtils.showUpdateDialog(context, url, size, isMandatoryUpdate);
    }

    /**
     * 是否有安装包正在下载（等待、开始或下载中）
     */
    public static boolean isDownloading(Context context) {
        // Scans only APK-type downloads and returns true at the first one that is waiting, started
        // or loading. Any other state, or an empty list, gives false.
        for (DownloadInfo info : DownloadManager2.getInstance().queryDownloads(DownloadInfo.DownloadType.APK)) {
            DownloadStatusHolder.DownloadStatus state = info.getState();
            if (state == DownloadStatusHolder.DownloadStatus.WAITING || state == DownloadStatusHolder.DownloadStatus.STARTED
                    || state == DownloadStatusHolder.DownloadStatus.LOADING) {
                return true;
            }
        }
        return false;
    }
}
