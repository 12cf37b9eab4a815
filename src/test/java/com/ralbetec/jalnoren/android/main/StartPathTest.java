/*
 * Drives the start-up path under Robolectric: the splash screen, the sleep-window redirect, the
 * sleep screen's exits, the blue-light overlay, the version check in MainPresenterImpl.start, and
 * the handling of a video in the old download folder. splashNavigation builds a SplashActivity,
 * advances the main looper 5 s, and polls for the activity it starts. The sleep tests move
 * VideoSettingManager's windows around the current time to choose that target. Settings live in
 * shared singletons, so the sleep and blue-filter tests switch theirs back at the end.
 */
package com.ralbetec.jalnoren.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager2;
import com.ralbetec.jalnoren.android.download.db.DownloadDatabase;
import com.ralbetec.jalnoren.android.main.startup.MainPresenterImpl;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.common.AppVersionBean;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.service.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.core.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() {
        StubServer.start();
        // Clears earlier tests' recorded requests, so await in launcherRunsStartupWorkAndOpensHome
        // sees only this start-up's.
        StubServer.reset();
    }

    /** Runs the splash for its 5 s and returns the screen it opens. */
    private static Intent splashNavigation() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor advances the looper clock by 5 s, so the splash's delayed navigation runs
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The next screen may depend on background work, so this polls up to 200 times with 10 ms
        // sleeps, idling the looper between tries.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                // The splash must have finished itself, so back does not return to it.
                assertTrue(splash.isFinishing());
                return next;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the splash opened no screen");
    }

    /**
     * Formats the current time plus the offset as HH:mm, the form the sleep settings take. At
     * 21:30, -1 gives "21:29" and 1 gives "21:31"; at 23:59, 1 gives "00:00".
     */
    private static String minutesFromNow(int minutes) {
        return DateFormat.format("HH:mm", System.currentTimeMillis() + minutes * 60000L).toString();
    }

    @Test
    public void launcherRunsStartupWorkAndOpensHome() throws Exception {
        Intent next = splashNavigation();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Start-up must send the play-policy request with form field platformType "2" and also
        // request the common config.
        assertEquals("2", StubServer.await("/System/GetPlayPolicyV3", 5000).form("platformType"));
        assertNotNull(StubServer.await("/Product/GetCommonConfig", 5000));
        // The resource config is stored once its response is handled, so this waits up to about 2
        // s for it.
        for (int i = 0; i < 200 && !AppConfigManager.getInstance().hasResourceConfig(); i++) {
            Thread.sleep(10);
        }
        assertTrue(AppConfigManager.getInstance().hasResourceConfig());
    }

    @Test
    public void insideSleepWindowsTheSplashOpensTheSleepScreen() throws Exception {
        VideoSettingManager settings = VideoSettingManager.getInstance();
        // A night window from one minute ago to one minute ahead contains now, so the splash opens
        // the sleep screen with sleep_time 1.
        settings.setCanSleepNight(true);
        settings.setSleepNightSleepTime(minutesFromNow(-1));
        settings.setSleepNightRiseTime(minutesFromNow(1));
        Intent night = splashNavigation();
        assertEquals(SleepVerticalActivity.class.getName(), night.getComponent().getClassName());
        assertEquals(1, night.getIntExtra("sleep_time", 0));

        // outside the night window (it starts after now and ended before): the day window decides
        settings.setSleepNightSleepTime(minutesFromNow(1));
        settings.setSleepNightRiseTime(minutesFromNow(-1));
        settings.setCanSleepDay(true);
        settings.setSleepDaySleepTime(minutesFromNow(-1));
        settings.setSleepDayRiseTime(minutesFromNow(1));
        // The day window contains now, so the sleep screen opens with sleep_time 2.
        assertEquals(2, splashNavigation().getIntExtra("sleep_time", 0));

        // the day window ended
        settings.setSleepDayRiseTime(minutesFromNow(-1));
        // With neither window containing now, the splash goes home.
        assertEquals(MainActivity.class.getName(), splashNavigation().getComponent().getClassName());
        // Switched off so later tests' splashes go home.
        settings.setCanSleepNight(false);
        settings.setCanSleepDay(false);
    }

    @Test
    public void sleepScreenUnlocksByLongPressAndLeavesOnBackTwice() {
        // Started directly with sleep_time 1, without going through the splash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepVerticalActivity.class).putExtra("sleep_time", 1);
        SleepVerticalActivity sleep = Robolectric.buildActivity(SleepVerticalActivity.class, intent).setup().get();
        // The unlock view is a field read directly. A long press on it opens MainActivity and
        // finishes the sleep screen.
        sleep.tv_video_player_sleep_time_unlock.performLongClick();
        assertEquals(MainActivity.class.getName(), shadowOf(sleep).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sleep.isFinishing());

        SleepVerticalActivity day = Robolectric.buildActivity(SleepVerticalActivity.class,
                new Intent(intent).putExtra("sleep_time", 2)).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With sleep_time 2, the first back press leaves the screen open and the second finishes
        // it.
        day.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(!day.isFinishing());
        day.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(day.isFinishing());
    }

    /** The overlays this screen has added to the window manager. */
    private static int filterWindows(Activity screen) {
        // The Robolectric shadow of the window manager records every view added to it.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        int count = 0;
        for (View view : windows.getViews()) {
            // Only plain Views belonging to this screen are counted; ViewGroups, such as a
            // window's decor view, are excluded.
            if (view.getContext() == screen && !(view instanceof ViewGroup)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void blueFilterFollowsTheSettingAndItsBroadcast() throws Exception {
        // The setting is on before the screen is built, so the overlay is added during its setup.
        VideoSettingManager.getInstance().setBlueFilter(true);
        Activity screen = Robolectric.buildActivity(SleepVerticalActivity.class).setup().get();
        assertEquals(1, filterWindows(screen));
        // filterView is private in BaseActivity, so it is read by reflection.
        Field filter = BaseActivity.class.getDeclaredField("filterView");
        filter.setAccessible(true);   // the overlay covers the whole screen, not a strip
        assertTrue(((View) filter.get(screen)).getLayoutParams().height > screen.getResources().getDisplayMetrics().heightPixels);

        Intent off = new Intent("com.ralbetec.android.action.SWITCH_BLUE_FILTER").putExtra("blueFilter", false);
        // sendBroadcastSync runs the receivers before returning, so the overlay count can be
        // checked straight away; false removes the overlay.
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(off);
        assertEquals(0, filterWindows(screen));

        Intent on = new Intent(off).putExtra("blueFilter", true);
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(on);
        // Sent twice, yet the count stays 1, so a repeated switch-on adds no second overlay.
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(on);
        assertEquals(1, filterWindows(screen));
        VideoSettingManager.getInstance().setBlueFilter(false);
    }

    @Test
    public void oldVersionCheckComparesVersionsAsNumbers() {
        // As text, "99" sorts after a version code with a lower first digit, such as "8640000"; as
        // numbers it is smaller. start() must treat it as an older version: it turns caching on
        // and stores the current version code.
        new AppVersionBean("99").save();
        VideoSettingManager.getInstance().setCanCache(false);
        new com.ralbetec.jalnoren.android.main.startup.MainPresenterImpl().start();
        assertTrue(VideoSettingManager.getInstance().isCanCache());
        assertEquals(String.valueOf(com.ralbetec.jalnoren.miumiu.BuildConfig.VERSION_CODE),
                DataSupport.findLast(AppVersionBean.class).getOldVersion());
    }

    @Test
    public void aVideoThatCannotLeaveTheOldDownloadFolderKeepsIt() throws Exception {
        File old = new File(StorageUtils.getRootDir(), "video_download");
        File video = new File(old, "9.mp4");
        old.mkdirs();
        // An empty video file is created in the old folder under the storage root.
        assertTrue(video.createNewFile());
        // a folder in the way at the new path makes the move fail
        new File(VideoDownloadHelper.getDownloadDirectory(), "9.mp4/part").mkdirs();
        // A VIDEO record pointing at the old file, as the download database would return it.
        DownloadInfo info = new DownloadInfo();
        info.setType(DownloadInfo.DownloadType.VIDEO);
        info.setFileName("9.mp4");
        info.setFileSavePath(video.getPath());
        // downloadListener is private in MainPresenterImpl, so it is taken by reflection and
        // called directly with one video in the first list and an empty second list.
        Field listener = MainPresenterImpl.class.getDeclaredField("downloadListener");
        listener.setAccessible(true);
        ((DownloadManager2.DownloadResultCallback) listener.get(new MainPresenterImpl()))
                .onResult(new DownloadDatabase(RuntimeEnvironment.getApplication(), "video.db", null),
                        new ArrayList<>(Collections.singletonList(info)), new ArrayList<DownloadInfo>());
        // The failed move leaves the file in place, and the record keeps pointing at that existing
        // path.
        assertTrue(video.exists());
        assertEquals(video.getPath(), info.getFileSavePath());
    }
}
