/*
 * Exercises VideoDownloadHelper and VideoPolicyChecker against StubServer and Robolectric shadows
 * of connectivity, storage and dialogs. setUp configures DownloadManager2 and turns both
 * mobile-data permissions off, so every test starts with mobile downloads forbidden. Helpers fake
 * the active network and free space, click dialog buttons, and poll for a task's download URL. The
 * tests cover which source wins, the mobile-data confirm followed by an arithmetic parent check,
 * the low-storage warning on wifi, and the failure callback when there is no network.
 */
package com.ralbetec.jalnoren.core.service.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.service.video.callback.VideoDownloadCallback;
import com.ralbetec.jalnoren.core.service.video.policy.VideoPolicyChecker;
import com.ralbetec.jalnoren.core.service.widget.dialog.ServiceDialog;
import com.ralbetec.jalnoren.core.util.StorageUtils;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.Request;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadHelperTest {
    /**
     * A fresh activity per test; the helper's dialogs are shown on it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        // With a retry count of 0, a failed fetch is not tried again during a test. Tasks are
        // saved in the helper's own download directory.
        DownloadManager2.DownloadConfigBuilder.getInstance().setDatabaseName("video.db").setRetryCount(0).setLimits(3, 0)
                .setSavePath(VideoDownloadHelper.getDownloadDirectory());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both flags false, so mobile data must go through the confirm and parent check. The
        // second test can then see the flag turn true only after a correct answer.
        VideoSettingManager.getInstance().setCan4GForDownload(false);
        VideoSettingManager.getInstance().setCan4GOnDownloadWholeApp(false);
    }

    /** A catalogue video, with its policy saved, as RecommendFragment hands it over. */
    private static VideoDetailBean video(int id) {
        VideoDetailBean bean = new VideoDetailBean();
        bean.setVideoId(id);
        bean.setVideoName("Twinkle Little Star 1");
        bean.setUrl("http://media.example/video/" + id + ".mp4");
        bean.setVideoToken(VideoDownloadHelper.getVideoSource(bean));
        // The saved definition "360" is what the GetDownloadUrl request later carries as
        // definitionKey.
        VideoPolicyManager.save(new VideoItemDownloadPolicyBean(id, "policy", "360", "app-key", "app-secret"));
        return bean;
    }

    private void network(int type, boolean connected) {
        // The detailed state is always CONNECTED. Only the State argument follows the connected
        // flag, so for wifi with false it is DISCONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                TelephonyManager.NETWORK_TYPE_LTE, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Both the activity's and the application's ConnectivityManager get the same info,
        // whichever one the code under test asks.
        for (Context c : new Context[]{activity, RuntimeEnvironment.getApplication()}) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        }
    }

    private static void freeMegabytes(int mb) {
        // Converts megabytes to blocks; for example, 200 MB is 200 times the number of blocks in
        // one megabyte.
        int blocks = mb * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        // Total blocks are twice the free count, and free equals available, so the available space
        // is exactly mb megabytes.
        ShadowStatFs.registerStats(StorageUtils.getStoragePath(), blocks * 2, blocks, blocks);
    }

    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs whatever the click posted, so a dialog it opens is showing before the latest
        // one is read; with no new dialog, the same one comes back.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void awaitTaskUrl(String id, String url) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time so that
        // posted work can finish.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            DownloadInfo info = DownloadManager2.getInstance().getDownloadInfo(id);
            if (info != null && url.equals(info.getDownloadUrl())) {
                return;
            }
        }
        throw new AssertionError("task " + id + " never got " + url);
    }

    @Test
    public void sourceIsDownloadThenCacheThenPolicy() throws Exception {
        // Only the saved policy exists, so the source is "policy". A cache entry then outranks it,
        // and a successful download outranks both.
        VideoDetailBean bean = video(1002);
        assertEquals("policy", VideoPolicyChecker.getVideoSource(bean));
        new VideoCacheBean(1002, "v", "", 1, "360", "/x.mp4", 10, 0).save();
        assertEquals("cache", VideoPolicyChecker.getVideoSource(bean));
        DownloadManager2.getInstance().enqueueDownload("1002", "v", "", "", 1, "360", "", 0, DownloadStatus.SUCCESS);
        assertEquals("download", VideoPolicyChecker.getVideoSource(bean));
    }

    @Test
    public void mobileDataAsksConfirmAndParentCheckBeforeDownloading() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, true);
        // 1024 MB free keeps the low-storage warning out of this flow; 201 MB already passes on
        // wifi in the next test.
        freeMegabytes(1024);
        VideoDownloadHelper.startDownload(activity, video(1001), null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommonDialog && confirm.isShowing());

        Dialog check = click(confirm, com.ralbetec.jalnoren.core.R.id.common_dialog_confirm_tv_confirm);
        assertTrue(check instanceof ServiceDialog && check.isShowing());
        ((EditText) check.findViewById(R.id.service_dialog_et_answer)).setText("1");   // no product of 2..9 is 1
        // A wrong answer must keep the check open, leave the permission off and send no
        // download-URL request.
        click(check, R.id.service_dialog_tv_confirm);
        assertTrue(check.isShowing());
        assertFalse(VideoSettingManager.getInstance().isCan4GForDownload());
        assertNull(StubServer.last("/Video/GetDownloadUrl"));

        // The answer is the product of the question's first and third space-separated tokens;
        // tokens 3 and 7 give 21.
        String[] q = ((TextView) check.findViewById(R.id.service_dialog_tv_question)).getText().toString().split(" ");
        ((EditText) check.findViewById(R.id.service_dialog_et_answer)).setText(String.valueOf(Integer.parseInt(q[0]) * Integer.parseInt(q[2])));
        click(check, R.id.service_dialog_tv_confirm);
        assertFalse(check.isShowing());
        assertTrue(VideoSettingManager.getInstance().isCan4GForDownload());
        // Only after the right answer is the URL requested, with the video id and the policy's
        // definition "360".
        Request asked = StubServer.await("/Video/GetDownloadUrl", 5000);
        assertEquals("1001", asked.form("videoID"));
        assertEquals("360", asked.form("definitionKey"));
        awaitTaskUrl("1001", "http://media.example/video/1001.mp4");
    }

    @Test
    public void wifiWarnsOnLowStorageAndNoNetworkReportsFailure() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, true);
        // 200 MB free must raise a warning that mentions 200M and must not create a task for 1003.
        freeMegabytes(200);
        VideoDownloadHelper.startDownload(activity, video(1003), null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof CommonDialog && warning.isShowing());
        assertTrue(((TextView) warning.findViewById(com.ralbetec.jalnoren.core.R.id.common_dialog_confirm_tv_msg)).getText().toString().contains("200M"));
        assertNull(DownloadManager2.getInstance().getDownloadInfo("1003"));

        freeMegabytes(201);
        VideoDownloadHelper.startDownload(activity, video(1003), null);
        // With 201 MB free no new dialog appears, since the latest is still the old warning, and
        // the download goes ahead.
        assertEquals(warning, ShadowDialog.getLatestDialog());
        awaitTaskUrl("1003", "http://media.example/video/1003.mp4");

        network(ConnectivityManager.TYPE_WIFI, false);
        // A one-element array, so that the anonymous callback can store the message.
        final String[] failure = new String[1];
        VideoDownloadHelper.startDownload(activity, video(1004), new VideoDownloadCallback() {
            @Override
            public void onFailure(String message) {
                failure[0] = message;
            }
        });
        // The failure is read right after the call, so with no network the callback has already
        // run by the time startDownload returns.
        assertEquals(activity.getString(R.string.common_no_net), failure[0]);
    }
}
