package com.ralbetec.jalnoren.android.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.android.download.DownloadInfo.DownloadType;
import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.android.download.core.task.DownloadTask;
import com.ralbetec.jalnoren.android.download.core.task.callback.DownloadCallback;
import com.ralbetec.jalnoren.android.download.db.DownloadDatabase;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadCountBean;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadCountManager;
import com.ralbetec.jalnoren.core.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The download engine behind DownloadManager2. Set up from DownloadManager2.DownloadConfigBuilder when the router
 * creates it: databaseName names the database, savePath the directory files are saved in (defaultSavePath when
 * savePath is unset), listener the database upgrade, callback the fix-up of the stored tasks, retryCount the
 * retries of a failed transfer, and limits the transfers run at once and the tasks that may wait (0: no limit).
 * Tasks are kept in the database, keyed by sourceId; each change is posted on the main thread as a
 * {@link DownloadInfoHolder} event holding a copy of the task.
 */
@Route(path = "/download/impl")
public class DownloadServiceImpl implements DownloadService, DownloadTask.Listener {

    private static final String TAG = "download";

    private final List<DownloadInfo> tasks = new ArrayList<>();
    private DownloadManager2.DownloadConfigBuilder config;
    private DownloadDatabase database;
    private ThreadPoolExecutor executor;
    private Handler mainHandler;

    @Override
    public void init(Context context) {
        config = DownloadManager2.DownloadConfigBuilder.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        executor = new ThreadPoolExecutor(config.getThreadCount(), config.getThreadCount(), 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        database = new DownloadDatabase(context, config.getDatabaseName(), config.getListener());
        List<DownloadInfo> stored = new ArrayList<>();
        try {
            stored = database.query(DownloadInfo.class);
        } catch (DownloadException e) {
            LogUtils.debug(TAG, "stored tasks unreadable: " + e);
        }
        List<DownloadInfo> removeList = new ArrayList<>();
        if (config.getCallback() != null) {
            config.getCallback().onResult(database, stored, removeList);
        }
        for (DownloadInfo info : stored) {
            if (removeList.contains(info)) {
                delete(info);
                continue;
            }
            // Nothing runs after a restart: a task that was running is paused.
            DownloadStatus state = info.getState();
            if (state == DownloadStatus.WAITING || state == DownloadStatus.STARTED || state == DownloadStatus.LOADING) {
                info.setState(DownloadStatus.CANCELLED);
                save(info);
            }
            synchronized (tasks) {
                tasks.add(info);
            }
        }
    }

    @Override
    public DownloadInfo getDownloadInfo(String sourceId) {
        synchronized (tasks) {
            for (DownloadInfo info : tasks) {
                if (sourceId.equals(info.getSourceId())) {
                    return info;
                }
            }
            return null;
        }
    }

    /** Starts (or restarts) downloading video sourceId from downloadUrl; false if the queue is full. */
    @Override
    public boolean startVideoDownload(String sourceId, String videoName, String iconPath, String downloadUrl,
                                      String videoToken, int videoType, String videoDefinition) {
        DownloadInfo info = task(sourceId, DownloadType.VIDEO, sourceId + ".mp4");
        synchronized (info) {
            info.setVideoName(videoName);
            info.setIconPath(iconPath);
            info.setDownloadUrl(downloadUrl);
            info.setVideoToken(videoToken);
            info.setVideoType(videoType);
            info.setVideoDefinition(videoDefinition);
            return submit(info, null);
        }
    }

    /** Starts downloading an APK as file fileName from downloadUrl; false if the queue is full. */
    @Override
    public boolean startApkDownload(String sourceId, String packageName, String downloadUrl, String fileName,
                                    String iconPath, String videoToken) {
        DownloadInfo info = task(sourceId, DownloadType.APK, fileName);
        synchronized (info) {
            info.setPackageName(packageName);
            info.setDownloadUrl(downloadUrl);
            info.setIconPath(iconPath);
            info.setVideoToken(videoToken);
            return submit(info, null);
        }
    }

    /** Records video task sourceId with the given state, without starting a transfer. */
    @Override
    public void enqueueDownload(String sourceId, String videoName, String iconPath, String downloadUrl, int videoType,
                                String videoDefinition, String videoToken, long fileLength,
                                DownloadStatus status) throws DownloadException {
        DownloadInfo info = task(sourceId, DownloadType.VIDEO, sourceId + ".mp4");
        synchronized (info) {
            info.setVideoName(videoName);
            info.setIconPath(iconPath);
            info.setDownloadUrl(downloadUrl);
            info.setVideoType(videoType);
            info.setVideoDefinition(videoDefinition);
            info.setVideoToken(videoToken);
            info.setFileLength(fileLength);
            info.setState(status);
            if (info.getId() == 0) {
                database.insert(info);
            } else {
                database.update(info);
            }
            post(info);
        }
    }

    /** Starts or resumes the task's transfer from where its file stops. */
    @Override
    public void startDownload(DownloadInfo info, DownloadCallback<File> callback) {
        if (info != null) {
            synchronized (info) {
                submit(info, callback);
            }
        }
    }

    /** Adds the task anew: stops it, deletes its file and sets it waiting, to be downloaded from the start. */
    @Override
    public void addDownload(DownloadInfo info) {
        if (info == null) {
            return;
        }
        synchronized (info) {
            stop(info);
            new File(info.getFileSavePath()).delete();
            info.setProgress(0);
            info.setFileLength(0);
            info.setState(DownloadStatus.WAITING);
            synchronized (tasks) {
                if (!tasks.contains(info)) {
                    tasks.add(info);
                }
            }
            onChanged(info);
        }
    }

    @Override
    public List<DownloadInfo> queryDownloads(DownloadType type) {
        List<DownloadInfo> found = new ArrayList<>();
        synchronized (tasks) {
            for (DownloadInfo info : tasks) {
                if (info.getType() == type) {
                    found.add(info);
                }
            }
        }
        return found;
    }

    /** Pauses the task: its transfer stops and its partial file is kept for startDownload. */
    @Override
    public void cancelDownload(String sourceId) {
        DownloadInfo info = getDownloadInfo(sourceId);
        if (info == null || info.getState() == DownloadStatus.SUCCESS) {
            return;
        }
        synchronized (info) {
            stop(info);
            info.setState(DownloadStatus.CANCELLED);
            onChanged(info);
        }
    }

    /** Saves the task and posts it; called under the task's lock. */
    @Override
    public void onChanged(DownloadInfo info) {
        save(info);
        post(info);
        // A finished video marks the download count row written when its download started as complete.
        VideoDownloadCountBean count = info.getType() == DownloadType.VIDEO && info.getState() == DownloadStatus.SUCCESS
                ? VideoDownloadCountManager.findByVideoId(Integer.parseInt(info.getSourceId())) : null;
        if (count != null) {
            count.setIscomplete(1);
            count.save();
        }
    }

    private DownloadInfo task(String sourceId, DownloadType type, String fileName) {
        synchronized (tasks) {
            DownloadInfo info = getDownloadInfo(sourceId);
            if (info == null) {
                info = new DownloadInfo();
                info.setSourceId(sourceId);
                info.setType(type);
                info.setFileName(fileName);
                String dir = config.getSavePath() != null ? config.getSavePath() : config.getDefaultSavePath();
                info.setFileSavePath(DownloadPathUtils.buildPath(dir, fileName));
                tasks.add(info);
            }
            return info;
        }
    }

    private boolean submit(DownloadInfo info, DownloadCallback<File> callback) {
        if (info.getHandler() != null) {
            return true;
        }
        if (config.getQueueSize() > 0 && executor.getQueue().size() >= config.getQueueSize()) {
            info.setState(DownloadStatus.CANCELLED);
            onChanged(info);
            return false;
        }
        DownloadTask task = new DownloadTask(info, callback, config.getRetryCount(), this);
        info.setHandler(task);
        info.setState(DownloadStatus.WAITING);
        onChanged(info);
        executor.execute(task);
        return true;
    }

    private void stop(DownloadInfo info) {
        DownloadTask task = info.getHandler();
        if (task != null) {
            task.cancel();
            executor.remove(task);
            info.setHandler(null);
        }
    }

    private void save(DownloadInfo info) {
        try {
            if (info.getId() == 0) {
                database.insert(info);
            } else {
                database.update(info);
            }
        } catch (DownloadException e) {
            LogUtils.debug(TAG, "task " + info.getSourceId() + " not saved: " + e);
        }
    }

    private void delete(DownloadInfo info) {
        try {
            database.delete(info);
        } catch (DownloadException e) {
            LogUtils.debug(TAG, "task " + info.getSourceId() + " not deleted: " + e);
        }
    }

    /** Posts a copy of the task as it is now, so that each event keeps its own state and progress. */
    private void post(DownloadInfo info) {
        final DownloadInfo copy = new DownloadInfo();
        try {
            for (Field field : DownloadInfo.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(copy, field.get(info));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DownloadInfoHolder(copy));
            }
        });
    }
}
