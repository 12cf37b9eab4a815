/*
 * End-to-end Robolectric tests of the play screen, run against a local stub server that serves
 * episode files and receives record uploads. setUp resets the server, the shared settings and the
 * download configuration, so each test starts with no watch limit and no sleep window. waitFor
 * polls in real time because network replies arrive off the main thread, while idleFor advances
 * the looper's virtual clock to stand for time spent playing. Uploads are checked by awaiting the
 * request on the stub server and reading the JSON records it carries.
 */
package com.ralbetec.jalnoren.android.videoplay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.android.videoplay.bean.VideoPlayCountDao;
import com.ralbetec.jalnoren.android.videoplay.util.CueTonePlayer;
import com.ralbetec.jalnoren.core.service.common.CueToneStore;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.VideoPlayApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 play an album's episode, J9 the watch-time lock and its parent check, J10 play and download records and their upload. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        // ARouter keeps the first test's application: point it at this one's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        VideoSettingManager settings = VideoSettingManager.getInstance();
        settings.setCan4GForPlay(true);   // Robolectric's network is mobile data
        settings.setWatchTime(0);
        settings.setCanSleepNight(false);
        settings.setCanSleepDay(false);
        // The download database name and save path are set again before each test, so that the
        // download manager writes to this helper's directory.
        DownloadManager2.DownloadConfigBuilder.getInstance().setDatabaseName("video.db").setSavePath(VideoDownloadHelper.getDownloadDirectory());
    }

    /**
     * The play screen uses page, topic_id and no to pick the album and episode; no counts from 1,
     * as the episode titles checked below show.
     */
    private static ActivityController<VideoPlayActivity> open(int topicId, int no) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("page", "test").putExtra("topic_id", topicId).putExtra("no", no);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 passes of 25 ms, about 5 s in all, followed by a final assertion so that a
        // timeout fails with the condition still false.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    private static boolean ready(VideoPlayActivity activity) {
        // The tests take the stub episode's length, shown as 03:20, as the sign that the player
        // has prepared the file.
        return "03:20".equals(activity.tv_length_time.getText().toString());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void albumEpisodesListedAndEpisodeNoPlaysAndAdvances() throws Exception {
        final VideoPlayActivity activity = open(101, 2).get();
        waitFor(() -> ready(activity));
        assertEquals(3, activity.rv_video_list.getAdapter().getItemCount());
        assertEquals("Twinkle Little Star", activity.tv_video_player_album.getText().toString());
        assertEquals("Twinkle Little Star 2", activity.tv_video_player_name.getText().toString());
        // A single request for 1002.mp4 means episode no 2 was loaded, and only once.
        assertEquals(1, StubServer.requests("/video/1002.mp4").size());

        // 5.5 s of looper time is shown as 00:05 because part-seconds are dropped. After
        // doStartOrPause pauses playback, another 5.5 s must leave the display unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("00:05", activity.tv_show_time.getText().toString());
        activity.doStartOrPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("00:05", activity.tv_show_time.getText().toString());
    }

    @Test
    public void watchTimeLimitReachedLocksAndParentCheckUnlocks() throws Exception {
        VideoSettingManager settings = VideoSettingManager.getInstance();
        settings.setWatchTime(60000);
        // A timer equal to the 60 s limit leaves 0 remaining, so the lock popup appears before any
        // episode file is requested.
        settings.setWatchTimer(60000);
        final VideoPlayActivity activity = open(101, 1).get();
        waitFor(() -> popup() != null && popup().isShowing());
        assertTrue(StubServer.requests("/video/1001.mp4").isEmpty());

        popup().getContentView().findViewById(R.id.video_rl_video_player_watch_time_lock).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        // Splitting on runs of non-digits yields the question's two factors, for example 7 and 8,
        // and their product 56 is typed as the answer. A question that began with a non-digit
        // would leave factors[0] empty.
        String[] factors = ((TextView) check.findViewById(R.id.service_dialog_tv_question)).getText().toString().split("[^0-9]+");
        ((EditText) check.findViewById(R.id.service_dialog_et_answer)).setText(String.valueOf(Integer.parseInt(factors[0]) * Integer.parseInt(factors[1])));
        check.findViewById(R.id.service_dialog_tv_confirm).performClick();
        assertFalse(popup().isShowing());
        // A correct answer resets the watch timer to 0, after which playback prepares as usual.
        assertEquals(0, settings.getWatchTimer());
        waitFor(() -> ready(activity));
    }

    @Test
    public void aToneAskedForWhileAnotherIsStillPreparingIsPlayed() {
        List<DataSource> tones = new ArrayList<>();
        // Each data source a player opens is recorded and given a 3000 ms duration, so the test
        // can count both tones.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            tones.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes a call in the wrong state behave as a real player would instead of
            // throwing, which matters here because the second tone arrives while the first is
            // still preparing.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(shadow);
        });
        VideoSettingManager.getInstance().setCanVoice(true);
        // Voice is enabled and any stored or playing tone is cleared, so that the two plays start
        // from nothing.
        CueToneStore.resetCueTone();
        CueTonePlayer.stop();
        CueTonePlayer.play(RuntimeEnvironment.getApplication(), CueTonePlayer.CueToneType.SLEEP_DAY);
        CueTonePlayer.play(RuntimeEnvironment.getApplication(), CueTonePlayer.CueToneType.SLEEP_NIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tones.size());
        // The newest player must reach STARTED, showing that the second tone was played and not
        // dropped.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        CueTonePlayer.stop();
    }

    @Test
    public void playIsRecordedUploadedAndListedInRecentlyPlayed() throws Exception {
        ActivityController<VideoPlayActivity> controller = open(101, 1);
        waitFor(() -> ready(controller.get()));
        // 70 s of looper time on a 200 s episode passes one third (about 66.7 s) but not two
        // thirds (about 133.3 s), which the oneOfThree and twoOfThree fields below check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        controller.pause().stop().destroy();

        JsonObject row = VideoPlayApi.records(StubServer.await("/Stats/PlayRecord", 5000)).get(0).getAsJsonObject();
        assertEquals(101, row.get("topicId").getAsInt());
        assertEquals(1001, row.get("videoId").getAsInt());
        assertEquals(70, row.get("playtime").getAsInt());
        assertEquals(1, row.get("oneOfThree").getAsInt());
        assertEquals(0, row.get("twoOfThree").getAsInt());
        assertEquals(0, row.get("iscomplete").getAsInt());
        // The local play-count rows must be removed once the upload has been sent.
        waitFor(() -> VideoPlayCountDao.findAll().isEmpty());

        VideoRecordActivity records = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.video_rv_video_record);
        // The list is measured and laid out by hand so that its rows exist as children the test
        // can read and click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // A row shows the album and episode names joined by a middle dot, and clicking it reopens
        // the player on that topic and episode.
        assertEquals("Twinkle Little Star · Twinkle Little Star 1", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(101, play.getIntExtra("topic_id", 0));
        assertEquals(1, play.getIntExtra("no", 0));
    }

    @Test
    public void episodeDownloadedFromTheGridIsUploadedAsCompleteOnClose() throws Exception {
        VideoSettingManager.getInstance().setCan4GForDownload(true);   // the mobile-data prompt is VideoDownloadHelperTest's
        ActivityController<VideoPlayActivity> controller = open(101, 1);
        waitFor(() -> ready(controller.get()));
        // turnToDownload opens the popup whose grid lists the episodes; row 1 is the second
        // episode, whose id is 1002.
        controller.get().turnToDownload();
        RecyclerView grid = popup().getContentView().findViewById(R.id.video_rv_video_album_download);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();   // the rows take their download state
        grid.getChildAt(1).performClick();
        waitFor(() -> {
            DownloadInfo info = DownloadManager2.getInstance().getDownloadInfo("1002");
            return info != null && info.getState() == DownloadStatus.SUCCESS;
        });
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(grid.getChildAt(1).getTag()));   // the closed grid's rows hear no more events

        JsonObject row = VideoPlayApi.records(StubServer.await("/Stats/DownloadRecord", 5000)).get(0).getAsJsonObject();
        assertEquals(101, row.get("topicId").getAsInt());
        assertEquals(1002, row.get("videoId").getAsInt());
        // The finished download is reported with iscomplete 1, together with its definition and
        // policy fields.
        assertEquals(1, row.get("iscomplete").getAsInt());
        assertEquals("360", row.get("definitionKey").getAsString());
        assertEquals("policy", row.get("policyID").getAsString());
    }
}
