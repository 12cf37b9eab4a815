package com.ralbetec.jalnoren.android.download;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.android.download.core.task.callback.DownloadCallback;

import java.io.File;
import java.util.List;

/**
 * Extends the ARouter IProvider type so the implementation can be looked up by path and cast to
 * this type.
 */
public interface DownloadService extends IProvider {
    DownloadInfo getDownloadInfo(String taskId);

    boolean canDownloadForVersion(String appId, String proId, String chId, String hardId, String istId, int oldBest, String token);

    boolean canDownload(String appId, String proId, String chId, String hardId, String istId, String token);

    /**
     * Declares DownloadException, which callers must handle, unlike the other operations here.
     */
    void enqueueDownload(String url,
                         String path,
                         String fileName,
                         String taskName,
                         int retryCount,
                         String tip,
                         String extras,
                         long expireTime,
                         DownloadStatusHolder.DownloadStatus status) throws DownloadException;

    void startDownload(DownloadInfo info, DownloadCallback<File> callback);

    void addDownload(DownloadInfo info);

    List<DownloadInfo> queryDownloads(DownloadInfo.DownloadType type);

    /**
     * Takes the same task id used by getDownloadInfo.
     */
    void cancelDownload(String taskId);
}
