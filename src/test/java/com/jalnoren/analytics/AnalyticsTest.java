/*
 * Robolectric tests that drive a plain Activity through its lifecycle and read back what the
 * analytics library posted, through AnalyticsLogApi and StubServer. The Clock shadow controls the
 * library's time, while waiting is real: helpers sleep and drain the main looper until a condition
 * holds or about five seconds pass. Each test checks one rule: session boundaries, the send
 * interval, dropping a corrupt cache, or which replies clear cached events.
 */
package com.jalnoren.analytics;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.AnalyticsLogApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainApplication's lifecycle callbacks drive the library; its posts reach the stand-in log server. The library's
 * state is static and outlives each test, so every test starts an hour later on the library's clock (TimeUtils, set
 * by {@link Clock}): a new session, the send interval passed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = AnalyticsTest.Clock.class)
public class AnalyticsTest {
    private static final String SESSION_START = "app-83453d9998a24a0f821b456ecb907b78";

    @Implements(className = "com.jalnoren.analytics.TimeUtils")
    public static class Clock {
        /**
         * Starts at the real time in seconds. Being static, it keeps every earlier test's
         * advances.
         */
        static long now = System.currentTimeMillis() / 1000;

        @Implementation
        protected static long currentSeconds() {
            return now;
        }
    }

    private File cache;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        Clock.now += 3600;
        cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "event.cache");
    }

    @Test
    public void activityStartedAndStoppedMakesASessionWhoseEventsReachTheLogServer() throws Exception {
        ActivityController<Activity> first = open();
        // The start event must have arrived and the cache must be empty before the session id is
        // read.
        waitFor(() -> AnalyticsLogApi.events().size() == 1 && cache.length() == 0);
        JsonObject start = AnalyticsLogApi.events().get(0);
        assertEquals(SESSION_START, start.get("eid").getAsString());
        String session = start.get("eud").getAsString();
        // Twenty seconds in the foreground, which the end event reports as eex 20.
        Clock.now += 20;
        first.pause().stop();

        // 31 seconds in the background is more than 30, so the next open begins a new session.
        Clock.now += 31;
        ActivityController<Activity> second = open();
        // Event 1 is the first session's ending, sent with the second open; event 2 belongs to the
        // new session.
        waitFor(() -> AnalyticsLogApi.events().size() == 3);
        JsonObject end = AnalyticsLogApi.events().get(1);
        assertEquals("10", end.get("etp").getAsString());
        assertEquals(session, end.get("eud").getAsString());
        assertEquals("20", end.get("eex").getAsString());
        assertNotEquals(session, AnalyticsLogApi.events().get(2).get("eud").getAsString());
        assertEquals("中国", AnalyticsLogApi.batches().get(1).get("ctr").getAsString());
        second.pause().stop();
    }

    @Test
    public void aSessionEndsAfterMoreThan30SecondsInTheBackground() throws Exception {
        visit(true);
        // A 30-second gap keeps the session, so event 2 shares event 0's id. The later 31-second
        // gap yields a fresh start as event 3.
        Clock.now += 30;
        visit(false);
        Clock.now += 31;
        visit(true);
        List<JsonObject> events = AnalyticsLogApi.events();
        assertEquals(4, events.size());
        String session = events.get(0).get("eud").getAsString();
        assertEquals(session, events.get(2).get("eud").getAsString());
        assertEquals(SESSION_START, events.get(3).get("eid").getAsString());
        assertNotEquals(session, events.get(3).get("eud").getAsString());
    }

    @Test
    public void eventsWaitForTheSendInterval() throws Exception {
        visit(true);
        Clock.now += 30;
        visit(false);
        // Thirty seconds after the first post, the next visit posts nothing; one second more and
        // it does.
        assertEquals(1, AnalyticsLogApi.batches().size());
        Clock.now += 1;
        visit(true);
        assertEquals(2, AnalyticsLogApi.batches().size());
    }

    @Test
    public void aBadCacheLineDropsTheCache() throws Exception {
        visit(true);
        FileWriter out = new FileWriter(cache, true);
        // A line the library cannot parse is appended to the event cache.
        out.write("not an event\r\n");
        out.close();
        Clock.now += 31;
        ActivityController<Activity> screen = open();
        // Opening already empties the whole cache, and after settling no batch beyond the first
        // visit's has been posted.
        assertEquals(0, cache.length());
        settle();
        assertEquals(1, AnalyticsLogApi.batches().size());
        screen.pause().stop();
    }

    @Test
    public void onlyStatus1ClearsTheCache() throws Exception {
        visit(true);
        // The path of the latest request is made to answer 500, so the next upload fails and its
        // lines must stay cached.
        StubServer.fail(StubServer.requests().get(StubServer.requests().size() - 1).path(), 500);
        Clock.now += 31;
        ActivityController<Activity> screen = open();
        waitFor(() -> AnalyticsLogApi.batches().size() == 2);
        settle();
        assertTrue(cache.length() > 0);
        screen.pause().stop();
    }

    @Test
    public void eventsTrackedWhileAnUploadIsInFlightStayCached() throws Exception {
        visit(true);
        Clock.now += 31;
        // An upload is started and, before its reply is handled, another event is recorded and
        // flushed. Only the sent lines are removed, which leaves that later event.
        EventReporter.getInstance().trySendEvents();
        Analytics.getInstance().recordEvent("later");
        EventStore.getInstance().flushEvents();
        waitFor(() -> AnalyticsLogApi.batches().size() == 2);
        settle();
        List<String> left = FileUtils.readValidLines(cache);
        assertEquals(1, left.size());
        assertTrue(left.get(0).contains("\"later\""));
    }

    /**
     * An activity started, resumed and stopped; one that sends is stopped only after the reply to its post has
     * cleared the sent lines from the cache.
     */
    private void visit(boolean sends) throws Exception {
        ActivityController<Activity> screen = open();
        if (sends) {
            waitFor(() -> cache.length() == 0);
        } else {
            // There is nothing to wait on, so it drains for about half a second: 25 rounds of 20
            // ms.
            settle();
        }
        screen.pause().stop();
    }

    private static ActivityController<Activity> open() {
        return Robolectric.buildActivity(Activity.class).setup();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds. The final check fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            settle(20);
        }
        assertTrue(condition.call());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            settle(20);
        }
    }

    private static void settle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        // The sleep gives other threads time, and idle then runs everything queued on the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
