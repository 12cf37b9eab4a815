/*
 * Runs startup work for the main screen when start is called. start resets the cue tone, checks
 * the stored old version, and touches the cache manager. On a new thread it then configures the
 * download manager and preloads column and recommendation data. It also fetches the play policy
 * and the common configuration in the background. The download manager calls back into two fields:
 * upgradeListener migrates the download database according to its old version, and
 * downloadListener moves videos out of an old folder and drops records whose files are gone. The
 * common configuration chooses JPush or Xiaomi push, starts it, and records the choice in
 * PushTokenStore.
 */
package com.ralbetec.jalnoren.android.main.startup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.text.TextUtils;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.DownloadPathUtils;
import com.ralbetec.jalnoren.android.download.db.DownloadDatabase;
import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;
import com.ralbetec.jalnoren.android.main.MainApplication;
import com.ralbetec.jalnoren.android.main.push.PushManager;
import com.ralbetec.jalnoren.android.main.push.PushTokenStore;
import com.ralbetec.jalnoren.android.recommend.column.ColumnApi;
import com.ralbetec.jalnoren.android.recommend.recommend.RecommendRepository;
import com.ralbetec.jalnoren.android.videoplay.service.PlayPolicyService;
import com.ralbetec.jalnoren.android.videoplay.cache.CacheManager;
import com.ralbetec.jalnoren.core.util.AppVersionUtils;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.KeyValueStore;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.StorageUtils;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.ResponseObserver;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.common.AppVersionBean;
import com.ralbetec.jalnoren.core.service.common.AppVersionStore;
import com.ralbetec.jalnoren.core.service.common.CueToneStore;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadPolicyBean;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * MainPresenterImpl:主界面Presenter
 */
public class MainPresenterImpl extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {
    /**
     * Old versions 1 to 7 get a full copy from the legacy table, and version 8 only gains the
     * definition column; other versions are left as they are. For example, oldVersion 5 runs
     * migrateLegacyData only. Exceptions are printed and swallowed, so a failed step does not
     * propagate out of the listener.
     */
    public DownloadDatabase.DatabaseUpgradeListener upgradeListener = (db, oldVersion, newVersion) -> {
        try {
            LogUtils.debug("test", "oldVersion=" + oldVersion);
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    migrateLegacyData(db);
                    break;
                case 8:
                    addVideoDefinitionColumn(db);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };
    /**
     * Receives the database and the loaded record list. The list is changed in place (moved paths,
     * removed entries) and then written back, so later users of the list see the cleaned records.
     */
    private DownloadManager2.DownloadResultCallback downloadListener =
        (database, infoList, removeList) -> {
            if (infoList == null) {
                return;
            }
            try {
                File oldVideoDownloadFile = new File(StorageUtils.getRootDir() + "/video_download");
                // File.list() returns null when the folder is missing or unreadable; that counts
                // as 0, so no records are moved.
                int oldVideoDownloadFileCount = oldVideoDownloadFile.list() != null ? oldVideoDownloadFile.list().length : 0;
                boolean keepOldVideoDownloadFile = false;
                Iterator<DownloadInfo> downloadInfoIterator = infoList.iterator();
                while (downloadInfoIterator.hasNext()) {
                    DownloadInfo downloadInfo = downloadInfoIterator.next();
                    LogUtils.debug("test", "FileSavePath=" + downloadInfo.getFileSavePath());
                    if (oldVideoDownloadFileCount > 0) {
                        // Matches by substring. For example, with root "/sdcard/app", the path
                        // "/sdcard/app/video_download/a.mp4" contains "/sdcard/app/video_download"
                        // and is moved.
                        if (downloadInfo.getFileSavePath().contains(oldVideoDownloadFile.getAbsolutePath())) {//旧下载目录视频
                            fixVideoSavePath(downloadInfo);
                        }
                    }
                    // A record whose file is missing is deleted from the database and also removed
                    // through the iterator, which keeps the loop valid while the list shrinks.
                    if (!new File(downloadInfo.getFileSavePath()).exists()) {
                        database.delete(downloadInfo);
                        downloadInfoIterator.remove();
                    } else if (downloadInfo.getFileSavePath().contains(oldVideoDownloadFile.getAbsolutePath())) {//未能移出旧下载目录的视频
                        keepOldVideoDownloadFile = true;
                    }
                }
                // The old folder is deleted only when no remaining record points into it.
                if (!keepOldVideoDownloadFile) {
                    FileUtils.deleteDir(oldVideoDownloadFile);
                }
                // Writes the moved paths of the remaining records back to the database.
                database.updateAll(infoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    private PlayPolicyService videoPolicyRepository;
    private CommonConfigRepository configRepository;

    public MainPresenterImpl() {
        videoPolicyRepository = new PlayPolicyService();
        configRepository = new CommonConfigRepository();
    }

    @Override
    public void start() {
        CueToneStore.resetCueTone();
        checkOldVersion();
        CacheManager.getInstance();
        // This observable only runs the block on a new thread. It emits nothing to its observer,
        // and subscribe() passes no handlers.
        new Observable<Object>() {
            @Override
            protected void subscribeActual(Observer<? super Object> observer) {
                // The upgrade listener and the result callback are the two fields above, so the
                // database migration and the record cleanup run during this configuration.
                DownloadManager2.DownloadConfigBuilder.getInstance()
                        .setDatabaseName("video.db")
                        .setRetryCount(9)
                        .setSavePath(VideoDownloadHelper.getDownloadDirectory())
                        .setLimits(3, 0)
                        .setListener(upgradeListener)// 数据库文件升级回调
                        .setCallback(downloadListener)// 修复下载记录
                        .setDefaultSavePath(StorageUtils.getDefaultDir())
                        .apply();
                new ColumnApi().fetchColumns(2);
                new RecommendRepository().loadRecommendPage(2);
            }
        }.subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())// 切换到主线程
                .subscribe();

        // The play-policy result is handled on a new thread, and failures are ignored.
        videoPolicyRepository.getPlayPolicy()
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new ResponseCallback<VideoDownloadPolicyBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(BaseResponse<VideoDownloadPolicyBean> response) {
                        KeyValueStore prefs = new KeyValueStore(MainApplication.getAppContext());
                        // The blue-filter comment prompt settings are overwritten on every start
                        // until "isBlueFilterCommentChecked" becomes true; after that the stored
                        // values are kept. Only the exact string "1" turns the prompt on.
                        if (!prefs.get("isBlueFilterCommentChecked", false)) {
                            prefs.put("isBlueFilterCommentNeedShow", "1".equals(response.data.getIsAppCommentAfterEyeProtectModel()));
                            prefs.put("blueFilterTitle", response.data.getTitle4AppComment());
                            prefs.put("blueFilterContent", response.data.getContent4AppComment());
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                    }
                });
        loadCommonConfig();
    }

    /**
     * The whole request and its result run on IO threads, and errors are ignored, so a failed
     * fetch leaves the saved configuration and the push setup untouched.
     */
    private void loadCommonConfig() {
        configRepository.fetchCommonConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ResponseObserver<BaseResponse<AppConfigBean>>() {
                    @Override
                    public void onNext(BaseResponse<AppConfigBean> response) {
                        // The same response data is both saved and used to pick the push service.
                        AppConfigManager.getInstance().saveConfig(response.data);
                        handlePushConfig(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void handlePushConfig(AppConfigBean config) {
        LogUtils.info("pushlog", config.getPushConfig().getPushType() + "");
        // Type 0 selects JPush and type 1 selects Xiaomi; the type is stored before the service is
        // started. Any other value starts neither service and leaves the stored type unchanged.
        switch (config.getPushConfig().getPushType()) {
            case 0:
                PushTokenStore.getInstance().setPushTokenType(0);
                PushManager.getInstance().initJPush();
                break;
            case 1:
                PushTokenStore.getInstance().setPushTokenType(1);
                PushManager.getInstance().initXiaoMiPush();
                break;
            default:
                break;
        }
    }

    private void migrateLegacyData(DownloadDatabase db) {
        try {
            // The legacy record class from the core service package is a different type from the
            // download module's DownloadInfo used for the new records.
            if (db.tableExists(com.ralbetec.jalnoren.core.service.download.DownloadInfo.class)) {
                LogUtils.debug("test", "正在迁移旧数据。");
                List<com.ralbetec.jalnoren.core.service.download.DownloadInfo> legacyInfoList = db.query(com.ralbetec.jalnoren.core.service.download.DownloadInfo.class);
                for (com.ralbetec.jalnoren.core.service.download.DownloadInfo info : legacyInfoList) {
                    // Only records of type 1 are copied; all others are lost when the legacy table
                    // is dropped.
                    if (info.getType() == 1) { // 如果是视频下载信息，则转存一份
                        DownloadInfo newInfo = new DownloadInfo();
                        newInfo.setAutoResume(info.isAutoResume());
                        newInfo.setAutoRename(info.isAutoRename());
                        newInfo.setBanner_position(info.getBanner_position());
                        newInfo.setDownloadUrl(info.getDownloadUrl());
                        newInfo.setFileLength(info.getFileLength());
                        newInfo.setFileName(info.getFileName());
                        newInfo.setFileSavePath(info.getFileSavePath());
                        newInfo.setHandler(info.getHandler());
                        newInfo.setIconPath(info.getIconPath());
                        // The original id is kept, so the migrated record keeps the same identity.
                        newInfo.setId(info.getId());
                        newInfo.setPackageName(info.getPackageName());
                        newInfo.setProgress(info.getProgress());
                        newInfo.setSourceId(info.getSourceId());
                        newInfo.setSpeed(info.getSpeed());
                        newInfo.setState(info.getState());
                        newInfo.setStyle(info.getStyle());
                        newInfo.setType(DownloadInfo.DownloadType.VIDEO);
                        newInfo.setVideoName(info.getVideoName());
                        newInfo.setVideoToken(info.getVideoToken());
                        newInfo.setVideoType(info.getVideoType());
                        // Migrated records get the definition "360", the same default that
                        // addVideoDefinitionColumn gives existing rows.
                        newInfo.setVideoDefinition("360");
                        db.insert(newInfo);
                    }
                }
                // The drop runs only after every copy is inserted. If an insert throws
                // DownloadException, the catch below skips the drop and the legacy table stays.
                db.dropTable(com.ralbetec.jalnoren.core.service.download.DownloadInfo.class);
                LogUtils.debug("test", "迁移旧数据完成。");
            } else {
                LogUtils.debug("test", "数据表不存在。");
            }
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新视频表数据：新增字段：视频清晰度
     */
    private void addVideoDefinitionColumn(DownloadDatabase db) {
        try {
            if (db.tableExists(DownloadInfo.class)) {
                // The table name is the DownloadInfo class's full name with dots replaced by
                // underscores. After the column is added, every existing row is filled with "360".
                db.execSql("alter table com_ralbetec_jalnoren_android_download_DownloadInfo add videoDefinition text");
                List<DownloadInfo> videoInfoList = db.query(DownloadInfo.class);
                for (DownloadInfo info : videoInfoList) {
                    info.setVideoDefinition("360");
                    db.update(info);
                }
            }
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修复视频存储路径：将视频文件移到视频下载目录
     */
    private void fixVideoSavePath(DownloadInfo downloadInfo) {
        // Only video records are moved. If the move fails, the path stays unchanged, and the old
        // folder is kept because this record still points into it.
        if (downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO) {
            String toSavePath = DownloadPathUtils.buildPath(VideoDownloadHelper.getDownloadDirectory(), downloadInfo.getFileName());
            if (FileUtils.moveFile(downloadInfo.getFileSavePath(), toSavePath)) {
                // Logs the path before it is replaced with the new location.
                LogUtils.debug("test", "FileSavePath2=" + downloadInfo.getFileSavePath());
                downloadInfo.setFileSavePath(toSavePath);
            }
        }
    }

    private void checkOldVersion() {
        AppVersionBean appVersion = AppVersionStore.getLatestAppVersion();
        String oldVersion = appVersion.getOldVersion();
        // For example, a stored "115" or an empty value turns caching on and saves the current
        // version code; "116" or above does nothing. Once saved, the next start skips this block
        // unless the saved code is below 116.
        if (TextUtils.isEmpty(oldVersion) || Integer.parseInt(oldVersion) < 116) {
            VideoSettingManager.getInstance().setCanCache(true);
            appVersion.setOldVersion("" + AppVersionUtils.getVersionCode(MainApplication.getAppContext()));
            appVersion.save();
        }
    }
}
