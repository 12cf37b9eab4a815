/*
 * Exposes one process-wide DownloadService that forwards every call except init to an
 * implementation fetched through RouterManager under the path "/download/impl", so callers never
 * reference that implementation directly. A nested singleton builder holds download settings:
 * database name, save paths, retry count, thread and queue limits, a database upgrade listener and
 * a result callback. Its apply only forces the manager to exist. The manager keeps no state of its
 * own beyond the fetched service reference, which is set once in the private constructor.
 */
package com.ralbetec.jalnoren.android.download;

import android.content.Context;

import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.android.download.core.task.callback.DownloadCallback;
import com.ralbetec.jalnoren.android.download.db.DownloadDatabase;
import com.ralbetec.jalnoren.core.service.RouterManager;

import java.io.File;
import java.util.List;

public class DownloadManager2 implements DownloadService {

    /**
     * Assigned once in the constructor and never reassigned; every delegating method reads it, so
     * they all depend on the router lookup having produced a DownloadService.
     */
    private DownloadService service;

    // Lazily created singleton holder.
    private static class DownloadManagerHolder {
        /**
         * The JVM initializes this nested class only when getInstance first touches it, so the
         * manager and its router lookup are built lazily and exactly once without explicit
         * locking.
         */
        private static DownloadManager2 instance = new DownloadManager2();
    }

    private DownloadManager2() {
        // The route result is cast without a check, so whatever object the router returns for this
        // path must implement DownloadService or the first getInstance call fails with a
        // ClassCastException.
        service = (DownloadService) RouterManager.getInstance().build("/download/impl").navigation();
    }

    public static DownloadManager2 getInstance() {
        return DownloadManagerHolder.instance;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public DownloadInfo getDownloadInfo(String sourceId) {
        return this.service.getDownloadInfo(sourceId);
    }

    @Override
    public boolean startVideoDownload(String sourceId, String videoName, String iconPath, String downloadUrl, String videoToken, int videoType, String videoDefinition) {
        return this.service.startVideoDownload(sourceId, videoName, iconPath, downloadUrl, videoToken, videoType, videoDefinition);
    }

    @Override
    public boolean startApkDownload(String sourceId, String packageName, String downloadUrl, String fileName, String iconPath, String videoToken) {
        return this.service.startApkDownload(sourceId, packageName, downloadUrl, fileName, iconPath, videoToken);
    }

    /**
     * DownloadException from the delegate propagates unchanged to the caller.
     */
    @Override
    public void enqueueDownload(String sourceId, String videoName, String iconPath, String downloadUrl, int videoType, String videoDefinition, String videoToken, long fileLength, DownloadStatusHolder.DownloadStatus status) throws DownloadException {
        this.service.enqueueDownload(sourceId, videoName, iconPath, downloadUrl, videoType, videoDefinition, videoToken, fileLength, status);
    }

    @Override
    public void startDownload(DownloadInfo info, DownloadCallback<File> callback) {
        this.service.startDownload(info, callback);
    }

    @Override
    public void addDownload(DownloadInfo info) {
        this.service.addDownload(info);
    }

    @Override
    public List<DownloadInfo> queryDownloads(DownloadInfo.DownloadType type) {
        return this.service.queryDownloads(type);
    }

    @Override
    public void cancelDownload(String sourceId) {
        this.service.cancelDownload(sourceId);
    }

    /**
     * Receives the database together with the stored tasks and a list to fill with the tasks to remove.
     */
    public interface DownloadResultCallback {
        void onResult(DownloadDatabase database, List<DownloadInfo> downloadList, List<DownloadInfo> removeList);
    }

    /**
     * Settings holder reached through getInstance; each setter stores its value and returns the
     * shared instance so calls chain, e.g. getInstance().setDatabaseName(n).setLimits(3,
     * 5).apply().
     */
    public static class DownloadConfigBuilder {
        private static DownloadConfigBuilder instance;
        private String databaseName;
        private String savePath;
        private String defaultSavePath;
        private DownloadDatabase.DatabaseUpgradeListener listener;
        private DownloadResultCallback callback;
        /**
         * Defaults hold until a setter runs: no retries, one thread, a queue size of two.
         */
        private int retryCount = 0;
        private int threadCount = 1;
        private int queueSize = 2;

        /**
         * Creates the builder on the first call and returns that same object afterwards; the
         * second null check inside the lock stops two threads that both saw null from each
         * creating a builder.
         */
        public static DownloadConfigBuilder getInstance() {
            if (instance == null) {
                synchronized (DownloadConfigBuilder.class) {
                    if (instance == null) {
                        instance = new DownloadConfigBuilder();
                    }
                }
            }
            return instance;
        }

        public DownloadConfigBuilder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return instance;
        }

        public String getDatabaseName() {
            return databaseName;
        }

        public DownloadConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return instance;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public DownloadConfigBuilder setSavePath(String savePath) {
            this.savePath = savePath;
            return instance;
        }

        public String getSavePath() {
            return savePath;
        }

        public DownloadConfigBuilder setDefaultSavePath(String defaultSavePath) {
            this.defaultSavePath = defaultSavePath;
            return instance;
        }

        public String getDefaultSavePath() {
            return defaultSavePath;
        }

        /**
         * Both limits are set together; with no call, getThreadCount returns 1 and getQueueSize
         * returns 2.
         */
        public DownloadConfigBuilder setLimits(int threadCount, int queueSize) {
            this.threadCount = threadCount;
            this.queueSize = queueSize;
            return instance;
        }

        public int getThreadCount() {
            return threadCount;
        }

        public int getQueueSize() {
            return queueSize;
        }

        public DownloadConfigBuilder setListener(DownloadDatabase.DatabaseUpgradeListener listener) {
            this.listener = listener;
            return instance;
        }

        public DownloadDatabase.DatabaseUpgradeListener getListener() {
            return listener;
        }

        public DownloadConfigBuilder setCallback(DownloadResultCallback callback) {
            this.callback = callback;
            return instance;
        }

        public DownloadResultCallback getCallback() {
            return callback;
        }

        /**
         * Only triggers creation of the DownloadManager2 singleton and its router lookup; it does
         * not pass the stored settings anywhere itself.
         */
        public void apply() {
            // Makes sure the manager singleton exists.
            DownloadManager2.getInstance();
        }
    }
}
