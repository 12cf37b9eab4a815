/*
 * Wraps a single DownloadInfo in a public field that can be replaced after construction.
 */
package com.ralbetec.jalnoren.android.download;

public class DownloadInfoHolder {
    public DownloadInfo downloadInfo;

    public DownloadInfoHolder(DownloadInfo info) {
        downloadInfo = info;
    }
}
