/*
 * Downloads and installs advertised APKs through the system DownloadManager, tracking each
 * download in the AdAppDownloadBean table by download id, URL, file path and state. startDownload
 * validates the input and looks up the last record for the URL. It then either installs a finished
 * file or, after an optional confirm dialog, calls download, which enqueues the request and stores
 * a pending record. On completion, ApkInstallReceiver calls install, which marks the record
 * successful or failed and launches the package installer. Toasts are posted to the main looper so
 * any thread can call these methods.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.db.AdDatabaseHelper;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadUtil {

    //判断系统下载器是否被禁用
    private static boolean isSystemDownloaderEnabled(Context context) {
        // Any exception, such as the downloads provider package not being present, leaves the
        // result false, so download shows a toast instead of enqueuing.
        boolean result = false;
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // The DEFAULT and ENABLED states count as usable; the three disabled states do not.
            result = !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void startDownload(final Context context, final SystemDownloadBean systemDownloadBean, final DownloadDialogInterface downloadDialogInterface) {
        // Stops on a null bean or an empty URL; isCanDownload has already shown a toast.
        if (!isCanDownload(context, systemDownloadBean)) {
            return;
        }

        // All decisions below use only the last stored record for this URL.
        AdAppDownloadBean adAppDownloadBean = queryAdAppDownBean(context, systemDownloadBean.getUrl());
        // A finished file still on disk is installed directly, and false leaves its stored state
        // unchanged. No record or a failed one starts a new download. Any other record, such as a
        // pending or running one, makes this call do nothing.
        if (null != adAppDownloadBean && DownloadManager.STATUS_SUCCESSFUL == adAppDownloadBean.getState() && new File(adAppDownloadBean.getPath()).exists()) {
            install(context, adAppDownloadBean.getDownloadId(), adAppDownloadBean.getPath(), false);
        } else if (null == adAppDownloadBean || DownloadManager.STATUS_FAILED == adAppDownloadBean.getState()) {
            if (systemDownloadBean.isDownloadConfirm()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setMessage("确认下载该应用？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The start toast and onConfirm happen only when a listener is
                                // given, but download runs either way.
                                if (null != downloadDialogInterface) {
                                    showToast(context, "开始下载 " + systemDownloadBean.getName());
                                    downloadDialogInterface.onConfirm();
                                }
                                dialog.dismiss();

                                download(context, systemDownloadBean);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (null != downloadDialogInterface) {
                                    downloadDialogInterface.onCancel();
                                }
                                dialogInterface.dismiss();
                            }
                        })
                        .setCancelable(false);
                // Because the dialog is not cancelable, it closes only through one of its two
                // buttons.
                builder.show();
            } else {
                if (null != downloadDialogInterface) {
                    showToast(context, "开始下载 " + systemDownloadBean.getName());
                    downloadDialogInterface.onConfirm();
                }
                download(context, systemDownloadBean);
            }
        }
    }

    public static void install(Context context, long downloadId, String path, boolean isDialog) {
        // isDialog is true when called from the completion broadcast, and the record is then
        // marked successful first. A missing file marks the record failed, which lets the next
        // startDownload start a fresh download.
        File downloadingFile = new File(path);
        if (downloadingFile.exists()) {
            if (isDialog) {
                ContentValues values = new ContentValues();
                values.put("state", DownloadManager.STATUS_SUCCESSFUL);
                updateAdAppDownBean(context, downloadId, values);
            }

            Intent installIntent = new Intent();
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setAction(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", downloadingFile);

                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予临时权限
                installIntent.setDataAndType(fileUri, context.getContentResolver().getType(fileUri));
            } else {
                installIntent.setDataAndType(Uri.fromFile(downloadingFile), getMIMEType(downloadingFile));
            }

            // A missing handler for the install intent is caught and reported with a toast.
            try {
                context.startActivity(installIntent);
            } catch (Exception e) {
                showToast(context, "没有找到打开此类文件的程序");
                e.printStackTrace();
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("state", DownloadManager.STATUS_FAILED);
            updateAdAppDownBean(context, downloadId, values);
        }
    }

    private static String getMIMEType(File file) {
        // Takes the text after the last dot in lower case, e.g. "app.APK" gives "apk"; a name
        // without a dot uses the whole name. Returns null for an unknown extension.
        String name = file.getName();
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    public static void download(Context context, SystemDownloadBean systemDownloadBean) {
        // When the system downloader is disabled, only a toast is shown and nothing is stored.
        if (!isSystemDownloaderEnabled(context)) {
            showToast(context, "系统没有下载器，无法下载");
        } else {
            try {
                String url = systemDownloadBean.getUrl();
                String name = systemDownloadBean.getName();

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // The file name is the 32-character MD5 hex of the app name plus .apk, so the same
                // name always maps to the same path.
                String fileName = md5Encrypt(name);
                String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName + EXTENSION;
                // The destination is set only when external storage is mounted, but the computed
                // path is stored in the record either way.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    request.setDestinationUri(Uri.fromFile(new File(path)));
                } else {
                    showToast(context, "当前SD卡不能用");
                }

                request.setTitle(name + EXTENSION);
                request.setDescription(systemDownloadBean.getDesc());
                request.setMimeType("application/vnd.android.package-archive");//设置下载文件类型，即包格式

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                long downloadId = downloadManager.enqueue(request);

                // The new download's status is checked at once, and a record is stored only if it
                // is pending or running. The stored state is always PENDING until install changes
                // it.
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if (null != cursor && cursor.moveToFirst()) {
                    switch (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
                        case DownloadManager.STATUS_RUNNING:
                        case DownloadManager.STATUS_PENDING:
                            ContentValues values = new ContentValues();
                            values.put("downloadId", downloadId);
                            values.put("apkUrl", url);
                            values.put("path", path);
                            values.put("state", DownloadManager.STATUS_PENDING);
                            AdDatabaseHelper.getInstance(context).insert(AdAppDownloadBean.class, values);
                            break;
                        default:
                            break;
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Failures here, such as a malformed URL, are only printed; no toast is shown.
                e.printStackTrace();
            }
        }
    }

    private static boolean isCanDownload(Context context, SystemDownloadBean systemDownloadBean) {
        // Returns false, with a toast, only for a null bean or an empty URL. The other branches
        // replace a missing name or description with "" and still return true.
        boolean isCanDownload = true;

        if (null == systemDownloadBean || TextUtils.isEmpty(systemDownloadBean.getUrl())) {
            showToast(context, "下载链接不正确");
            isCanDownload = false;
        } else if (TextUtils.isEmpty(systemDownloadBean.getName())) {
            systemDownloadBean.setName("");
        } else if (TextUtils.isEmpty(systemDownloadBean.getDesc())) {
            systemDownloadBean.setDesc("");
        }

        return isCanDownload;
    }

    /**
     * Appended to both the stored file name and the notification title.
     */
    private static final String EXTENSION = ".apk";

    /**
     * 查询AdAppDownBean
     */
    public static AdAppDownloadBean queryAdAppDownBean(Context context, String apkUrl) {
        // Matches the URL with LIKE and keeps the last row of the result; returns null when none
        // matches.
        AdAppDownloadBean adAppDownloadBean = null;
        String[] args = new String[]{apkUrl};
        String where = "apkUrl like ?";
        Cursor cursor = AdDatabaseHelper.getInstance(context).query(AdAppDownloadBean.class, where, args);
        if (null != cursor && cursor.moveToLast()) {
            adAppDownloadBean = new AdAppDownloadBean();
            adAppDownloadBean.setDownloadId(cursor.getLong(cursor.getColumnIndex("downloadId")));
            adAppDownloadBean.setApkUrl(cursor.getString(cursor.getColumnIndex("apkUrl")));
            adAppDownloadBean.setPath(cursor.getString(cursor.getColumnIndex("path")));
            adAppDownloadBean.setState(cursor.getInt(cursor.getColumnIndex("state")));
        }
        if (null != cursor) {
            cursor.close();
        }
        return adAppDownloadBean;
    }

    /**
     * 更新AdAppDownBean
     */
    private static void updateAdAppDownBean(Context context, long downloadId, ContentValues values) {
        // Writes only the columns present in values, on rows with this download id.
        String[] args = {String.valueOf(downloadId)};
        AdDatabaseHelper.getInstance(context).update(AdAppDownloadBean.class, values, "downloadId = ?", args);
    }

    /**
     * Hashes the string's bytes in the platform default charset. MD5 must be present on every Java
     * platform, so the checked exception is wrapped instead of declared.
     */
    public static String md5Encrypt(String str) {
        try {
            return bytesToHexString(MessageDigest.getInstance("MD5").digest(str.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Each byte becomes two lowercase hex digits, with %02x keeping leading zeros, so 16
        // digest bytes give 32 characters.
        for (int i = 0; i < src.length; i++) {
            stringBuilder.append(String.format("%02x", src[i]));
        }
        return stringBuilder.toString();
    }

    private static void showToast(final Context context, final String msg) {
        // Posting to the main looper lets callers on any thread show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
