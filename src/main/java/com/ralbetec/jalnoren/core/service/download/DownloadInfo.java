/*
 * Read-only holder for one old download row. Every field has a getter, and there is no setter or
 * constructor, so the values come from whatever reads the table. It is a separate class from the
 * download library's DownloadInfo that ApkDownloader uses.
 */
package com.ralbetec.jalnoren.core.service.download;

import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.android.download.core.task.DownloadTask;

/**
 * A row of the download table of versions before 8 (com_ralbetec_jalnoren_core_service_download_DownloadInfo),
 * read once by the database upgrade that moves its video rows to the current table. type 1 is a video.
 */
public class DownloadInfo {
    private long id;
    private String sourceId;
    private int type;
    /**
     * Uses the download library's status enum, the same one ApkDownloader checks.
     */
    private DownloadStatus state;
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    private long progress;
    private long fileLength;
    private long speed;
    private boolean autoResume;
    private boolean autoRename;
    private int banner_position;
    private int style;
    private String iconPath;
    private String packageName;
    private String videoName;
    private String videoToken;
    private int videoType;
    /**
     * transient keeps the task out of Java serialization, and Gson also skips transient fields by
     * default.
     */
    private transient DownloadTask handler;

    public long getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getType() {
        return type;
    }

    public DownloadStatus getState() {
        return state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public long getProgress() {
        return progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public long getSpeed() {
        return speed;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public int getBanner_position() {
        return banner_position;
    }

    public int getStyle() {
        return style;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public int getVideoType() {
        return videoType;
    }

    public DownloadTask getHandler() {
        return handler;
    }
}
