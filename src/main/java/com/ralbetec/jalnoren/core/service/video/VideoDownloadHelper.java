/*
 * Drives the start of a video download from a screen. startDownload asks VideoPolicyChecker where
 * the video comes from and acts only on "policy". handleDownloadPolicy then checks the network and
 * free storage, and it may show a mobile-data confirmation or a low-storage dialog before
 * downloadByPolicy looks up the saved download policy. With a policy, a LOADING entry is
 * registered with DownloadManager2, a download URL is fetched on an IO thread, and on the main
 * thread a download-count row is saved and the transfer is started. Missing policy data or a
 * failed request registers a FAILURE entry instead. getDownloadDirectory separately chooses and
 * creates the folder that downloads go to.
 */
package com.ralbetec.jalnoren.core.service.video;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.core.exception.DownloadException;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder;
import com.ralbetec.jalnoren.core.AppContext;
import com.ralbetec.jalnoren.core.util.DateUtil;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.StorageUtils;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.service.video.api.VideoApiManager;
import com.ralbetec.jalnoren.core.service.video.policy.VideoPolicyChecker;
import com.ralbetec.jalnoren.core.service.video.callback.VideoDownloadCallback;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialogListener;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialog;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialogListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 视频下载助手
 */

public class VideoDownloadHelper {

    /**
     * 自动开始视频下载流程
     *
     * @param context           作为弹窗父容器的上下文Activity
     * @param videoDetailBean   待缓存的视频信息
     * @param videoDownloadCallback 下载流程回调
     */
    public static void startDownload(Context context, VideoDetailBean videoDetailBean, VideoDownloadCallback videoDownloadCallback) {
        // Only the "policy" source leads to any work. "download", "cache" and any other value
        // return without touching the callback.
        String videoSource = VideoPolicyChecker.getVideoSource(videoDetailBean);
        switch (videoSource) {
            case "download"://视频已下载，无下载操作
                break;
            case "cache"://已有缓存，无下载操作
                break;
            case "policy"://处理下载策略
                handleDownloadPolicy(context, videoDetailBean, videoDownloadCallback);
                break;
            default:
                break;
        }
    }

    /**
     * 处理下载策略
     */
    private static void handleDownloadPolicy(Context context, VideoDetailBean videoDetailBean, VideoDownloadCallback videoDownloadCallback) {
        // netType is compared with "2", "3" and "4" below, which this method treats as mobile
        // networks. Any other value on a connected device takes the Wi-Fi branch.
        final String netType = NetworkUtils.getNetworkType();
        // Integer division by 1024 twice gives whole megabytes. For example, 209,715,199 bytes
        // becomes 204,799 and then 199, which fails the check below.
        final long phoneAvailableStorage = StorageUtils.getAvailableSize()/1024/1024;
        // Only the no-network case is reported through the callback; the dialogs and download
        // paths below never call it.
        if(!NetworkUtils.isNetworkAvailable(context)) {//无网络
            if (null != videoDownloadCallback) {
                videoDownloadCallback.onFailure(context.getString(R.string.common_no_net));
            }
        } else if("2".equals(netType) || "3".equals(netType) || "4".equals(netType)) {//移动网络
            // The prompt appears only when both the app-wide and the download-specific mobile
            // flags are off; either flag alone starts the download. The free-storage check is
            // applied only on the Wi-Fi branch.
            if (!VideoSettingManager.getInstance().isCan4GOnDownloadWholeApp() && !VideoSettingManager.getInstance().isCan4GForDownload()) {
                //提示流量费用
                confirmMobileDownload(context, videoDetailBean);
            } else {
                //开始下载
                downloadByPolicy(videoDetailBean);
            }
        } else {//WiFi网络
            // The threshold is inclusive, so exactly 200 MB free still shows the dialog.
            if(phoneAvailableStorage <= 200) {//存储空间不足200M
                showLowStorageDialog(context);
            } else {
                //开始下载
                downloadByPolicy(videoDetailBean);
            }
        }
    }

    /**
     * 下载视频
     *
     * @param videoDetailBean 需要下载的视频信息
     */
    private static void downloadByPolicy(VideoDetailBean videoDetailBean) {
        // A policy for this video id must already have been saved through VideoPolicyManager.
        // Without one, the task is registered as failed with the fallback definition "360".
        VideoItemDownloadPolicyBean videoPolicy = VideoPolicyManager.findByVideoId(videoDetailBean.getVideoId());
        if (null != videoPolicy) {//策略不为空
            // LOADING is registered before the asynchronous URL request, so the task shows in the
            // download manager while the URL is still being fetched.
            reportDownloadStatus(videoDetailBean, videoPolicy.getVideoDefinition(), DownloadStatusHolder.DownloadStatus.LOADING);
            startPolicyDownload(videoDetailBean, videoPolicy);
        } else {//策略为空
            reportDownloadStatus(videoDetailBean, "360", DownloadStatusHolder.DownloadStatus.FAILURE);
        }
    }

    /**
     * 根据策略开始下载
     */
    private static void startPolicyDownload(final VideoDetailBean videoDetailBean, final VideoItemDownloadPolicyBean videoPolicy) {
        // The token is replaced by the part of the url after "://", or by the token itself when
        // the url is empty. A url without "://" gives an empty token. This value is sent with the
        // URL request and passed on to the download.
        videoDetailBean.setVideoToken(getVideoSource(videoDetailBean));
        String downloadPolicyId = videoPolicy.getDownloadPolicyId();
        final String videoDefinition = videoPolicy.getVideoDefinition();
        // The request needs both fields. If either one is empty, the task is marked failed with
        // "360" rather than the policy's definition.
        if (TextUtils.isEmpty(downloadPolicyId) || TextUtils.isEmpty(videoDefinition)) {
            reportDownloadStatus(videoDetailBean, "360", DownloadStatusHolder.DownloadStatus.FAILURE);
            return;
        }
        // The service is built from the policy's own id, key and secret. The request runs on an IO
        // thread and results arrive on the Android main thread, so the database and
        // download-manager calls below run on the main thread.
        VideoApiManager.getInstance().createService(downloadPolicyId, videoPolicy.getAppKey(), videoPolicy.getAppSecret()).getVideoDownloadUrl(videoDetailBean.getVideoId(), videoDefinition, videoDetailBean.getVideoToken(), downloadPolicyId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is typed Object, so the emitted value is cast to String
                        // here.
                        startDownloadWithUrl((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log("test", "getVideoDownloadUrl_onError=" + e.getMessage());
                        // This failure entry carries the policy's definition, unlike the early
                        // failures, which use "360".
                        reportDownloadStatus(videoDetailBean, videoDefinition, DownloadStatusHolder.DownloadStatus.FAILURE);
                    }

                    private void startDownloadWithUrl(String videoDownloadUrl) {
                        LogUtils.log("test", "getVideoDownloadUrl=" + videoDownloadUrl);
                        // The download count row is written before the transfer starts, so that its end can mark it complete.
                        VideoDownloadCountManager.save(new VideoDownloadCountBean(videoDetailBean.getTopicId(), videoDetailBean.getVideoId(), 0,
                                DateUtil.formatNow(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), videoDefinition, videoPolicy.getDownloadPolicyId()), false);
                        // The info looked up by the video id string is handed to addDownload
                        // before the transfer is started with the fetched URL.
                        DownloadInfo downloadInfo = DownloadManager2.getInstance().getDownloadInfo(videoDetailBean.getVideoId() + "");
                        DownloadManager2.getInstance().addDownload(downloadInfo);
                        // The key is the same video id string that reportDownloadStatus used to
                        // register the LOADING entry.
                        DownloadManager2.getInstance().startVideoDownload(videoDetailBean.getVideoId() + "", videoDetailBean.getVideoName(), videoDetailBean.getVideoImg(), videoDownloadUrl, videoDetailBean.getVideoToken(), videoDetailBean.getVideoType(), videoDefinition);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 以指定清晰度和状态登记下载任务
     */
    private static void reportDownloadStatus(VideoDetailBean videoDetailBean, String videoDefinition, DownloadStatusHolder.DownloadStatus downloadStatus) {
        try {
            // Registers the task without a URL, so only id, name, image, type, definition and
            // status carry data. A DownloadException is printed and otherwise ignored, so callers
            // get no signal that registration failed.
            DownloadManager2.getInstance().enqueueDownload(videoDetailBean.getVideoId() + "", videoDetailBean.getVideoName(), videoDetailBean.getVideoImg(), "", videoDetailBean.getVideoType(), videoDefinition, "", 0, downloadStatus);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频地址中"://"之后的部分，地址为空时使用视频token
     *
     * @param videoDetailBean 视频信息
     * @return 截取的地址部分或视频token
     */
    public static String getVideoSource(VideoDetailBean videoDetailBean) {
        String videoSource = "";
        if (null != videoDetailBean.getUrl() && !TextUtils.isEmpty(videoDetailBean.getUrl())) {
            String[] array = videoDetailBean.getUrl().split("://");
            if (array.length > 1) {
                videoSource = array[1];
            }
        } else {
            videoSource = videoDetailBean.getVideoToken();
        }
        return videoSource;
    }

    /**
     * 确认移动网络下载弹窗
     */
    private static void confirmMobileDownload(final Context context, final VideoDetailBean videoDetailBean) {
        // Two dialogs are chained: only confirming this first prompt opens the ServiceDialog, and
        // only that dialog's confirm starts the download.
        CommonDialog dialog = new CommonDialog(context, "取消", "确定", "当前在非WIFI网络环境下，确定要下载该视频么？", new CommonDialogListener() {
            @Override
            public void onConfirm() {
                new ServiceDialog(context, new ServiceDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Sets the flag that the mobile check in handleDownloadPolicy reads, so
                        // later requests can go straight to downloadByPolicy. Cancel and close
                        // leave the setting unchanged and start nothing.
                        VideoSettingManager.getInstance().setCan4GForDownload(true);
                        downloadByPolicy(videoDetailBean);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onNeutral() {
                    }
                }, true , "请家长确认身份哦", "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>").show();
            }

            @Override
            public void onCancel() {
            }
        }, true, true, false, false, 0.8f);
        dialog.show();
    }

    /**
     * 存储空间不足弹窗
     */
    private static void showLowStorageDialog(final Context context) {
        // The dialog only informs: both listener methods are empty, so dismissing it does nothing
        // else.
        CommonDialog dialog = new CommonDialog(context, "", "我知道了", "存储空间不足200M，请先清理后再使用下载功能！", new CommonDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        }, true, true, false, false, 0.8f);
        dialog.show();
    }

    /**
     * Picks the download root. The removable volume's app-specific Download folder is used when
     * SD-first is enabled, a removable volume exists and it has enough free space; otherwise the
     * primary storage path is used. "/video_download" is then appended, and the directory is
     * created if it is absent.
     */
    public static String getDownloadDirectory() {
        String maxSpacePath;
        if (VideoSettingManager.getInstance().isCanSDFirst()) {
            List<StorageUtils.StorageVolume> removableVolumes = StorageUtils.getStorageVolumes(StorageUtils.StorageType.REMOVABLE);
            if (null != removableVolumes && !removableVolumes.isEmpty()) {
                // Only the first removable volume is considered.
                String sdPath = removableVolumes.get(0).getPath();
                String mountPath = sdPath + "/Android/data/" + AppContext.getContext().getPackageName() + "/files/Download";
                File file = new File(mountPath);
                // The 5L keeps the product in long arithmetic. With free space below 5 × 1024 ×
                // 1024 = 5,242,880, the SD folder is dropped in favour of primary storage.
                if (StorageUtils.getAvailableSize(file) < 5L * 1024 * 1024) {
                    maxSpacePath = StorageUtils.getStoragePath();
                } else {
                    maxSpacePath = mountPath;
                }
            } else {
                maxSpacePath = StorageUtils.getStoragePath();
            }
        } else {
            maxSpacePath = StorageUtils.getStoragePath();
        }
        maxSpacePath = maxSpacePath + "/video_download";
        File file = new File(maxSpacePath);
        if (!file.exists()) {
            // The path is returned even if mkdirs returns false.
            file.mkdirs();
        }
        LogUtils.log("test", "getStorageDownloadPath=" + maxSpacePath);
        return maxSpacePath;
    }
}
