/*
 * Declares the download operations as an ARouter provider, so an implementation can be located by
 * route and used through this interface alone. Tasks are keyed by a source id for lookup and
 * cancellation, and video and APK downloads each have their own start method. enqueueDownload
 * takes an explicit file length and initial status and may throw DownloadException, while a
 * running download reports through a DownloadCallback of File.
 */
package com.ralbetec.jalnoren.android.download;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.android.download.core.task.callback.DownloadCallback;

import java.io.File;
import java.util.List;

public interface DownloadService extends IProvider {
    DownloadInfo getDownloadInfo(String sourceId);

    boolean startVideoDownload(String sourceId, String videoName, String iconPath, String downloadUrl, String videoToken, int videoType, String videoDefinition);

    boolean startApkDownload(String sourceId, String packageName, String downloadUrl, String fileName, String iconPath, String videoToken);

    /**
     * Parameter order differs from startVideoDownload: videoType and videoDefinition come before
     * videoToken here, so positional arguments must not be copied between the two.
     */
    void enqueueDownload(String sourceId,
                         String videoName,
                         String iconPath,
                         String downloadUrl,
                         int videoType,
                         String videoDefinition,
                         String videoToken,
                         long fileLength,
                         DownloadStatusHolder.DownloadStatus status) throws DownloadException;

    void startDownload(DownloadInfo info, DownloadCallback<File> callback);

    void addDownload(DownloadInfo info);

    List<DownloadInfo> queryDownloads(DownloadInfo.DownloadType type);

    /**
     * Takes the same source id used by getDownloadInfo.
     */
    void cancelDownload(String sourceId);
}
