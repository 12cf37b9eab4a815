package com.ralbetec.jalnoren.android.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;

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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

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
            long id = super.enqueue(request);
            ((ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
            return id;
        }
    }

    @Test
    public void confirmedDownloadIsInstalledWhenComplete() throws Exception {
        Field instance = com.ralbetec.jalnoren.android.ad.db.AdDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);   // a helper of an earlier test
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SystemDownloadBean apk = new SystemDownloadBean();
        apk.setName("儿歌点点");
        apk.setUrl("http://www.adstat.example/app/erge.apk");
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
        AdAppDownloadBean row = DownloadUtil.queryAdAppDownBean(activity, apk.getUrl());
        assertEquals(1, row.getState());

        // the system downloader saves the file where it was asked to and announces the completed download
        try (FileOutputStream out = new FileOutputStream(new File(row.getPath()))) {
            out.write(new byte[]{'P', 'K', 5, 6});
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, row.getDownloadId()));
        ShadowLooper.idleMainLooper();

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.ralbetec.jalnoren.miumiu.fileprovider", install.getData().getAuthority());
        assertEquals(8, DownloadUtil.queryAdAppDownBean(activity, apk.getUrl()).getState());
    }
}
