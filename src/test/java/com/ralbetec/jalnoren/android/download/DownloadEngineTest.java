/*
 * Exercises the download engine end to end under Robolectric against the local StubServer. Each
 * test sets the shared DownloadManager2 config builder, builds a fresh DownloadServiceImpl, starts
 * or enqueues tasks, and waits for status events. The test instance subscribes to the default
 * EventBus, so every DownloadInfoHolder the engine posts lands in the events list, in order.
 * awaitEvent polls that list while draining the main looper. Tests inject failures with
 * StubServer.fail and read the recorded requests to check retries and Range resumes.
 */
package com.ralbetec.jalnoren.android.download;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.ralbetec.jalnoren.android.download.core.task.DownloadStatusHolder.DownloadStatus;
import com.ralbetec.jalnoren.android.download.core.task.DownloadTask;
import com.ralbetec.jalnoren.core.service.RouterManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.DownloadFilesApi;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadEngineTest {
    /**
     * Copy-on-write because events may be added from the engine's threads while the test thread
     * iterates the list in awaitEvent and in the assertions; iterating a plain ArrayList during an
     * add can throw ConcurrentModificationException.
     */
    private final List<DownloadInfo> events = new CopyOnWriteArrayList<>();
    /**
     * Rebuilt in setUp, so each test starts from a service freshly initialised over the configured
     * database.
     */
    private DownloadServiceImpl engine;
    private File dir;

    /**
     * EventBus calls this for each posted holder. Only the DownloadInfo is kept, in arrival order,
     * so tests can check the sequence of states.
     */
    @Subscribe
    public void onEvent(DownloadInfoHolder holder) {
        events.add(holder.downloadInfo);
    }

    @Before
    public void setUp() {
        StubServer.start();
        // Drops requests recorded by earlier tests and failures injected with fail(), so await,
        // requests and last see only this test's traffic.
        StubServer.reset();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video_download");
        // The config builder is a shared singleton, so every field is set again here; otherwise
        // the retry count of 1 set in failedTransferIsRetriedUpToTheRetryCount would leak into
        // later tests.
        DownloadManager2.DownloadConfigBuilder.getInstance().setDatabaseName("video.db").setSavePath(dir.getPath())
                .setRetryCount(9).setLimits(3, 0).setListener(null).setCallback(null);
        engine = newEngine();
        // Registered after setUp's engine is built, and unregistered in tearDown, so each test
        // instance collects only while it runs.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this the default EventBus keeps old test instances and keeps appending to their
        // event lists.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void downloadsVideoToItsFileWithProgressEvents() throws Exception {
        RouterManager.init(RuntimeEnvironment.getApplication());
        Postcard route = RouterManager.getInstance().build("/download/impl");
        LogisticsCenter.completion(route);
        // The "/download/impl" route must resolve to DownloadServiceImpl, so code that reaches the
        // service through the router gets the class tested here.
        assertEquals(DownloadServiceImpl.class, route.getDestination());

        // The source id "7" also names the saved file, 7.mp4, in the configured save path.
        assertTrue(engine.startVideoDownload("7", "Bear", "img", url("7"), "tok", 1, "360"));
        DownloadInfo done = awaitEvent("7", DownloadStatus.SUCCESS);
        File file = new File(dir, "7.mp4");
        assertEquals(file.getPath(), done.getFileSavePath());
        // Byte-for-byte equality with the stub's content proves the whole body was written, not
        // just the right length.
        assertArrayEquals(DownloadFilesApi.content("/v/7.mp4"), Files.readAllBytes(file.toPath()));
        assertEquals(DownloadFilesApi.SIZE, done.getProgress());
        List<DownloadStatus> states = new ArrayList<>();
        long progress = -1;
        int loading = 0;
        // Each LOADING event must report the full file length and progress that never goes
        // backwards. More than 10 of them shows progress is reported in steps. The sequence must
        // open with WAITING then STARTED and end with SUCCESS.
        for (DownloadInfo e : events) {
            states.add(e.getState());
            if (e.getState() == DownloadStatus.LOADING) {
                loading++;
                assertTrue(e.getProgress() >= progress && e.getFileLength() == DownloadFilesApi.SIZE);
                progress = e.getProgress();
            }
        }
        assertTrue(loading > 10);
        assertEquals(DownloadStatus.WAITING, states.get(0));
        assertEquals(DownloadStatus.STARTED, states.get(1));
        assertEquals(DownloadStatus.SUCCESS, states.get(states.size() - 1));
    }

    @Test
    public void pausedTaskStopsAndResumesFromItsPartialFile() throws Exception {
        // Enqueued as CANCELLED so the task is stored without starting. The first 1000 bytes are
        // then written to disk as a partial download.
        engine.enqueueDownload("8", "Cat", "img", url("8"), 1, "360", "tok", 0, DownloadStatus.CANCELLED);
        byte[] content = DownloadFilesApi.content("/v/8.mp4");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "8.mp4"))) {
            out.write(content, 0, 1000);
        }
        // 503 keeps the transfer failing, so the task is still in its retry loop when it is
        // cancelled.
        StubServer.fail("/v/8.mp4", 503);
        engine.startDownload(engine.getDownloadInfo("8"), null);
        // Waits for the first request so the cancel reaches a task that is really running.
        assertNotNull(StubServer.await("/v/8.mp4", 5000));
        engine.cancelDownload("8");
        StubServer.reset();
        // After the reset the server would serve the file, so seeing no request after one retry
        // delay plus 500 ms shows the cancelled task did not retry.
        Thread.sleep(DownloadTask.RETRY_DELAY_MS + 500);
        assertEquals(0, StubServer.requests("/v/8.mp4").size());
        assertEquals(DownloadStatus.CANCELLED, engine.getDownloadInfo("8").getState());

        engine.startDownload(engine.getDownloadInfo("8"), null);
        awaitEvent("8", DownloadStatus.SUCCESS);
        // "bytes=1000-" shows the restart asked only for the bytes after the 1000 already on disk;
        // the file still ends equal to the full content.
        assertEquals("bytes=1000-", StubServer.last("/v/8.mp4").header("Range"));
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "8.mp4").toPath()));
    }

    @Test
    public void failedTransferIsRetriedUpToTheRetryCount() throws Exception {
        // The first attempt fails with 500; the reset then lets a later retry succeed within the
        // retry count of 9.
        StubServer.fail("/v/9.mp4", 500);
        engine.startVideoDownload("9", "Dog", "img", url("9"), "tok", 1, "360");
        assertNotNull(StubServer.await("/v/9.mp4", 5000));
        StubServer.reset();
        awaitEvent("9", DownloadStatus.SUCCESS);

        DownloadManager2.DownloadConfigBuilder.getInstance().setRetryCount(1);
        StubServer.fail("/v/10.mp4", 500);
        engine.startVideoDownload("10", "Fox", "img", url("10"), "tok", 1, "360");
        awaitEvent("10", DownloadStatus.FAILURE);
        // With a retry count of 1, the task makes a first try and one retry, so there are 2
        // requests before FAILURE.
        assertEquals(2, StubServer.requests("/v/10.mp4").size());
    }

    @Test
    public void statesAreKeptAndARunningTaskComesBackPaused() throws Exception {
        // Enqueued with an empty url and token and never started; only the stored states matter
        // here.
        engine.enqueueDownload("11", "Owl", "img", "", 1, "360", "", 0, DownloadStatus.LOADING);
        engine.enqueueDownload("12", "Elk", "img", "", 1, "360", "", 0, DownloadStatus.SUCCESS);
        // A second service initialised over the same database stands for a restart. The task
        // stored as LOADING is read back as CANCELLED, the SUCCESS one is unchanged, and both are
        // listed as video downloads.
        DownloadServiceImpl restarted = newEngine();
        assertEquals(DownloadStatus.CANCELLED, restarted.getDownloadInfo("11").getState());
        assertEquals(DownloadStatus.SUCCESS, restarted.getDownloadInfo("12").getState());
        assertEquals(2, restarted.queryDownloads(DownloadInfo.DownloadType.VIDEO).size());
        // RecommendAdapter shows 1 and 2 as downloading and 5 as done.
        assertEquals(1, DownloadStatus.STARTED.value());
        assertEquals(2, DownloadStatus.LOADING.value());
        assertEquals(5, DownloadStatus.SUCCESS.value());
    }

    private DownloadServiceImpl newEngine() {
        DownloadServiceImpl service = new DownloadServiceImpl();
        // Initialised with the Robolectric application, so it reads the shared config set in
        // setUp.
        service.init(RuntimeEnvironment.getApplication());
        return service;
    }

    private static String url(String id) {
        // The tests look these requests up in StubServer by path, for example "/v/7.mp4" for id
        // "7".
        return "http://video.example/v/" + id + ".mp4";
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about 10 s, and idles the main looper each round
     * so events posted through it are delivered. It returns the first matching event for the id
     * and state, or fails the test.
     */
    private DownloadInfo awaitEvent(String id, DownloadStatus state) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (DownloadInfo e : events) {
                if (e.getSourceId().equals(id) && e.getState() == state) {
                    return e;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("task " + id + " never reached " + state);
    }
}
