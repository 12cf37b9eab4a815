/*
 * Mutable state of one download task, used both as the stored row and as the live object that
 * DownloadServiceImpl updates while a transfer runs. The service keeps one instance per sourceId,
 * and treats an id of 0 as not yet stored, which chooses insert over update. Every change it posts
 * carries a copy made by reflection over all non-static fields, so a field added here travels in
 * events with no further change.
 */
package com.ralbetec.jalnoren.android.download;

import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.android.download.core.task.DownloadTask;

/**
 * One download task, a row of the download database (table com_ralbetec_jalnoren_android_download_DownloadInfo,
 * one column per field but the transient handler). Tasks are keyed by sourceId (a video's id).
 */
public class DownloadInfo {

    /**
     * What a task downloads.
     */
    public enum DownloadType {
        VIDEO, APK
    }

    /**
     * 0 until the first insert; DownloadServiceImpl.save inserts when the id is 0 and updates
     * otherwise.
     */
    private long id;
    /**
     * For video tasks the file is named sourceId plus ".mp4". onChanged parses sourceId as an
     * integer when a video succeeds, so video ids must be numeric.
     */
    private String sourceId;
    private DownloadType type;
    /**
     * New tasks start as WAITING. After a restart, init turns WAITING, STARTED and LOADING into
     * CANCELLED, because nothing is running then.
     */
    private DownloadStatus state = DownloadStatus.WAITING;
    private String downloadUrl;
    private String fileName;
    /**
     * Built once, when the task is created, from the save directory and fileName. addDownload
     * deletes the file at this path before downloading again.
     */
    private String fileSavePath;
    /**
     * addDownload resets this and fileLength to 0 for a fresh start.
     */
    private long progress;
    private long fileLength;
    /**
     * speed, autoResume, autoRename, banner_position, style and the fields below are set-only
     * here: no getters exist.
     */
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
    private String videoDefinition;
    /** The running transfer, null when none runs. */
    private transient DownloadTask handler;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public DownloadType getType() {
        return type;
    }

    public void setType(DownloadType type) {
        this.type = type;
    }

    public DownloadStatus getState() {
        return state;
    }

    public void setState(DownloadStatus state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    /** Bytes received so far. */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /** The file's size in bytes, 0 while unknown. */
    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /** Bytes per second of the running transfer. */
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setBanner_position(int banner_position) {
        this.banner_position = banner_position;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public DownloadTask getHandler() {
        return handler;
    }

    public void setHandler(DownloadTask handler) {
        this.handler = handler;
    }
}
