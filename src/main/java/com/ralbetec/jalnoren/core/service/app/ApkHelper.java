/*
 * Installs an APK from a URL, or downloads it first, by keeping one LitePal DownloadApkBean row
 * per URL. installOrDownload looks up that row and checks its state and local file, then either
 * calls install or calls download. download enqueues a Wi-Fi-only download with the system
 * DownloadManager and writes a row in state STATUS_PENDING, keyed by URL and holding the download
 * id and file path. install, called with isFinish true, finds the row by download id and moves it
 * to STATUS_SUCCESSFUL. When the file is missing, install moves the row to STATUS_FAILED instead,
 * so the next installOrDownload drops it and downloads again.
 */
package com.ralbetec.jalnoren.core.service.app;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ralbetec.jalnoren.core.util.UrlUtils;
import com.ralbetec.jalnoren.core.service.common.DownloadApkBean;

import java.io.File;

import org.litepal.crud.DataSupport;

/**
 * 功能：apk安装包工具类
 */
public class ApkHelper {
    /**
     * Appended to the name from UrlUtils.getFileName to build the local file name.
     */
    private static String APK_SUFFIX = ".apk";//apk文件后缀

    /**
     * 安装或下载
     *
     * @param context
     * @param url
     */
    public static void installOrDownload(Context context, String url) {
        // Holds the first row recorded for this URL, or null when the URL has never been queued.
        DownloadApkBean bean = DataSupport.where("apkUrl = ?", url).findFirst(DownloadApkBean.class);
        // The row must be in the successful state and its file must still exist. A successful row
        // whose file was deleted falls through and is downloaded again.
        if (bean != null && DownloadManager.STATUS_SUCCESSFUL == bean.getState()) {//已下载
            File file = new File(bean.getPath());
            if (file.exists()) {
                //安装下载的apk文件
                install(context, bean.getDownloadId(), bean.getPath(), false);
                return;
            }
        }
        // The stale row must go first, because download only inserts a row when none exists for
        // the URL. Otherwise the old download id and state would stay.
        if (bean != null) {
            bean.delete();
        }
        //重新下载并保存下载id
        download(context, url);
    }

    /**
     * 安装apk
     *
     * @param context
     * @param downloadId
     * @param filePath
     * @param isFinish   下载完毕
     */
    public static void install(Context context, long downloadId, String filePath, boolean isFinish) {
        // Both branches look up the row by the download id that download stored when it created
        // the row.
        File file = new File(filePath);
        if (file.exists()) {
            //更新
            if (isFinish) {
                DownloadApkBean bean = DataSupport.where("downloadId = ?", String.valueOf(downloadId)).findFirst(DownloadApkBean.class);
                bean.state = DownloadManager.STATUS_SUCCESSFUL;
                bean.save();
            }
            Intent intent = new Intent();
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0+通过FileProvider提供文件Uri
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, context.getContentResolver().getType(apkUri));
            } else {
                intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
            }
            // If no app handles the intent, startActivity throws and the user sees a toast instead
            // of a crash.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Marking the row failed makes the next installOrDownload call delete it and start a
            // fresh download.
            DownloadApkBean bean = DataSupport.where("downloadId = ?", String.valueOf(downloadId)).findFirst(DownloadApkBean.class);
            bean.state = DownloadManager.STATUS_FAILED;
            bean.save();
        }
    }

    /**
     * Uses the text after the last dot, lower-cased, so "Demo.APK" gives "apk". With no dot,
     * lastIndexOf returns -1 and the whole name is used. The result is whatever MimeTypeMap
     * returns, which is null for an unknown extension.
     */
    private static String getMimeType(File file) {
        String type = "";
        String fileName = file.getName();
        // 取得扩展名
        String extension = fileName.substring(
                fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        //根据扩展名得到MIME类型
        MimeTypeMap map = MimeTypeMap.getSingleton();
        type = map.getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * 下载
     *
     * @param context
     * @param url
     */
    private static void download(Context context, String url) {
        // Any failure while building, enqueueing or querying the request is caught and reported
        // with a "download failed" toast.
        try {
            //获取下载管理器
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //创建下载请求
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The request only allows Wi-Fi and shows no notification, so on mobile data the
            // download does not proceed and the user sees nothing.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            String fileName = UrlUtils.getFileName(url);
            // The target is the app's external Downloads directory. When external storage is not
            // mounted, the method returns before anything is enqueued or saved.
            String filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName + APK_SUFFIX;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                request.setDestinationUri(Uri.fromFile(new File(filePath)));
            } else {
                Toast.makeText(context, "当前SD卡不能用", Toast.LENGTH_SHORT).show();
                return;
            }
            //设置类型
            request.setMimeType("application/vnd.android.package-archive");
            //获取下载队列id
            long downloadId = downloadManager.enqueue(request);
            // The status is read straight after enqueue. Only a pending or running status writes a
            // row; a failed status, or any other status, saves nothing. A row is added only when
            // the URL has none, so repeated calls keep the first download id.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                //下载状态
                int state = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                switch (state) {
                    case DownloadManager.STATUS_FAILED://失败
                        break;
                    case DownloadManager.STATUS_PENDING://等待
                    case DownloadManager.STATUS_RUNNING://执行中
                        if (DataSupport.where("apkUrl = ?", url).findFirst(DownloadApkBean.class) == null) {
                            DownloadApkBean bean = new DownloadApkBean();
                            bean.apkUrl = url;
                            bean.downloadId = downloadId;
                            bean.path = filePath;
                            bean.state = DownloadManager.STATUS_PENDING;
                            bean.save();
                        }
                        break;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
