/*
 * Robolectric tests of the ad APK download path through DownloadUtil. Each test starts a download,
 * reads its row from the ad database, writes a file at the row's path and broadcasts completion
 * with the row's download id. It then expects the application to start an ACTION_VIEW install and
 * the row's state to change. Before each test, static caches left by earlier tests are cleared by
 * reflection, a downloads provider package is installed and external storage is reported mounted.
 */
package com.ralbetec.jalnoren.android.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdApkInstallTest.SystemDownloads.class)
public class AdApkInstallTest {

    /** The system downloader: a new download is pending until it completes. */
    @Implements(DownloadManager.class)
    public static class SystemDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            // super.enqueue assigns the id, and the request's status is then set to pending, so
            // queries on the download report it pending.
            long id = super.enqueue(request);
            ((ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
            return id;
        }
    }

    private Context app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Reflection reaches private static caches: nulling the helper and clearing the root map
        // make each test begin without them.
        Field instance = com.ralbetec.jalnoren.android.ad.db.AdDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);   // a helper of an earlier test
        instance.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);   // the file roots of an earlier test
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmedDownloadIsInstalledWhenComplete() throws Exception {
        SystemDownloadBean apk = new SystemDownloadBean();
        apk.setName("儿歌点点");
        apk.setUrl("http://www.adstat.example/app/erge.apk");
        // With confirmation on, startDownload first shows an AlertDialog. Its positive button is
        // clicked and the looper idled so the posted work runs.
        apk.setDownloadConfirm(true);
        final boolean[] confirmed = {false};
        DownloadUtil.startDownload(activity, apk, new DownloadDialogInterface() {
            public void onConfirm() {
                confirmed[0] = true;
            }

            public void onCancel() {
            }
        });
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);
        // The row found by the APK URL holds the file path and download id used below; right after
        // confirming, its state is 1.
        AdAppDownloadBean row = DownloadUtil.queryAdAppDownBean(activity, apk.getUrl());
        assertEquals(1, row.getState());

        // the system downloader saves the file where it was asked to and announces the completed download
        try (FileOutputStream out = new FileOutputStream(new File(row.getPath()))) {
            out.write(new byte[]{'P', 'K', 5, 6});
        }
        // The completion broadcast names the download by the id stored in the row, and idling the
        // looper delivers it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, row.getDownloadId()));
        ShadowLooper.idleMainLooper();

        // The install shows up as the next Activity the application was asked to start, with a
        // content URI from the app's FileProvider authority.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.ralbetec.jalnoren.miumiu.fileprovider", install.getData().getAuthority());
        // Completion moved the row's state from 1 to 8.
        assertEquals(8, DownloadUtil.queryAdAppDownBean(activity, apk.getUrl()).getState());
    }

    @Test
    public void earlierDownloadIsInstalledWhenItCompletesLast() throws Exception {
        // Live threads before the downloads, so that any thread started while toasting can be
        // caught afterwards.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        AdAppDownloadBean first = download("儿歌点点", "http://www.adstat.example/app/erge.apk");
        // Two downloads are started and only the first is completed, after the second began, yet
        // it must still be installed.
        download("故事点点", "http://www.adstat.example/app/gushi.apk");
        // The latest toast announces the second download.
        assertEquals("开始下载 故事点点", ShadowToast.getTextOfLatestToast());
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Every thread missing from the snapshot must already have ended.
            assertTrue("toast thread " + thread, threads.contains(thread) || !thread.isAlive());
        }

        try (FileOutputStream out = new FileOutputStream(new File(first.getPath()))) {
            out.write(new byte[]{'P', 'K', 5, 6});
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first.getDownloadId()));
        ShadowLooper.idleMainLooper();

        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The first row, found again by its APK URL, ends in state 8 as in the confirmed case.
        assertEquals(8, DownloadUtil.queryAdAppDownBean(activity, first.getApkUrl()).getState());
    }

    /** Starts a download without asking, as the own native ads do, and returns its row. */
    private AdAppDownloadBean download(String name, String url) {
        SystemDownloadBean apk = new SystemDownloadBean();
        apk.setName(name);
        apk.setUrl(url);
        DownloadUtil.startDownload(activity, apk, new DownloadDialogInterface() {
            public void onConfirm() {
            }

            public void onCancel() {
            }
        });
        // Idling runs the work the start posted before the row is read back.
        ShadowLooper.idleMainLooper();
        return DownloadUtil.queryAdAppDownBean(activity, url);
    }
}
