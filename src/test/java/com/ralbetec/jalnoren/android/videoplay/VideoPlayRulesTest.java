/*
 * Robolectric runs these tests so that Android's DateFormat and main looper are available. The
 * strategies read their limits from the VideoSettingManager singleton, so each test writes the
 * settings it needs before it builds a strategy. The scheduler tests feed it fixed interrupts and
 * drive its countdown by sleeping in real time and draining the main looper.
 */
package com.ralbetec.jalnoren.android.videoplay;

import android.os.Looper;
import android.text.format.DateFormat;

import com.ralbetec.jalnoren.android.videocore.control.Interrupt;
import com.ralbetec.jalnoren.android.videocore.control.InterruptSchedulerImpl;
import com.ralbetec.jalnoren.android.videoplay.listener.InterruptListener;
import com.ralbetec.jalnoren.android.videoplay.strategy.DaySleepStrategy;
import com.ralbetec.jalnoren.android.videoplay.strategy.NetworkInterruptStrategy;
import com.ralbetec.jalnoren.android.videoplay.strategy.NightSleepStrategy;
import com.ralbetec.jalnoren.android.videoplay.strategy.WatchTimeStrategy;
import com.ralbetec.jalnoren.android.videoplay.util.TimeFormatter;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules play rests on: each strategy's time left, the time shown, the interrupt the scheduler counts down. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayRulesTest {
    /**
     * Ignores every callback, for strategies whose interrupt event the test does not check.
     */
    private static final InterruptListener NONE = flag -> { };

    /**
     * Its remaining time never changes and it ignores pause and reset, so the scheduler's choice
     * depends only on remain.
     */
    private static Interrupt fixed(final int remain) {
        return new Interrupt() {
            public int getRemainTime() { return remain; }
            public void onPause(int usedTime) { }
            public boolean isEnabled() { return false; }
            public void reset() { }
        };
    }

    /**
     * Milliseconds from the current minute to midnight, with seconds ignored; at 21:30 this is
     * (1440 - 1260 - 30) × 60000 = 9,000,000.
     */
    private static int toMidnight() {
        Calendar now = Calendar.getInstance();
        return (24 * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE)) * 60000;
    }

    private static void assertToMidnight(Interrupt strategy) {
        int before = toMidnight();
        int remain = strategy.getRemainTime();
        // Either reading is accepted because the clock may cross a minute boundary between the two
        // calls to toMidnight.
        assertTrue(remain + " to midnight", remain == before || remain == toMidnight());
    }

    @Test
    public void eachStrategysRemainingTime() {
        VideoSettingManager settings = VideoSettingManager.getInstance();
        settings.setWatchTime(0);
        // A watch time of 0 means no limit, which is reported as Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, new WatchTimeStrategy(NONE).getRemainTime());
        settings.setWatchTime(60000);
        settings.setWatchTimer(20000);
        WatchTimeStrategy watch = new WatchTimeStrategy(NONE);
        // Remaining time is watch time minus timer: 60000 - 20000 = 40000. onPause(5000) adds the
        // used time to the stored timer, making it 25000, which leaves 35000.
        assertEquals(40000, watch.getRemainTime());
        watch.onPause(5000);
        assertEquals(25000, settings.getWatchTimer());
        assertEquals(35000, watch.getRemainTime());

        // windows that start at midnight, read in each strategy's own way
        settings.setCanSleepOnSingleUnLock(false);
        settings.setCanSleepNight(true);
        settings.setSleepNightSleepTime("24:00");
        settings.setSleepNightRiseTime("00:00");
        // A night window written as 24:00 and a day window written as 00:00 must both be read as
        // starting at midnight.
        assertToMidnight(new NightSleepStrategy(NONE));
        settings.setCanSleepDay(true);
        settings.setSleepDaySleepTime("00:00");
        settings.setSleepDayRiseTime("00:00");
        assertToMidnight(new DaySleepStrategy(NONE));
        settings.setCanSleepOnSingleUnLock(true);
        assertEquals(Integer.MAX_VALUE, new NightSleepStrategy(NONE).getRemainTime());
        assertEquals(Integer.MAX_VALUE, new DaySleepStrategy(NONE).getRemainTime());
        assertEquals(0, new NetworkInterruptStrategy(NONE).getRemainTime());
    }

    @Test
    public void daySleepJustStartedHoldsBackTheWatchLimitBeforeNightSleep() {
        VideoSettingManager settings = VideoSettingManager.getInstance();
        settings.setWatchTime(3600000);
        settings.setWatchTimer(0);
        settings.setCanSleepNight(true);
        settings.setSleepNightSleepTime("23:59");
        settings.setCanSleepDay(true);
        // Day sleep starts at the current minute while the watch limit still has time left and
        // night sleep is at 23:59; in that case the watch strategy must decline to interrupt.
        settings.setSleepDaySleepTime(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
        assertFalse(WatchTimeStrategy.canInterrupt());
    }

    @Test
    public void timeIsShownAsMinutesAndSecondsOrWithHoursFromOneHour() {
        // Below one hour the format is MM:ss. From 3,600,000 ms on, hours are added, so 3725000
        // ms, which is 1 h 2 min 5 s, is shown as 01:02:05.
        assertEquals("00:00", TimeFormatter.formatTime(0));
        assertEquals("01:05", TimeFormatter.formatTime(65000));
        assertEquals("59:59", TimeFormatter.formatTime(3599000));
        assertEquals("01:02:05", TimeFormatter.formatTime(3725000));
    }

    @Test
    public void schedulerCountsDownTheNearestInterruptOnce() throws Exception {
        InterruptSchedulerImpl scheduler = new InterruptSchedulerImpl();
        Interrupt three = fixed(3000);
        scheduler.addInterrupts(fixed(5000), three, fixed(8000));
        // nextInterrupt picks the interrupt with the least time remaining, here 3000 out of 3000,
        // 5000 and 8000.
        assertSame(three, scheduler.nextInterrupt());
        scheduler.release();
        Interrupt due = fixed(-1);
        scheduler.addInterrupts(due);
        final AtomicInteger fired = new AtomicInteger();
        scheduler.setListener(interrupt -> fired.incrementAndGet());
        assertSame(due, scheduler.nextInterrupt());
        assertSame(due, scheduler.nextInterrupt());   // asked again before the first tick
        // 25 passes of 100 ms give the countdown about 2.5 s of real time; even though it was
        // asked for twice above, the listener must fire only once.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, fired.get());
        scheduler.release();
    }

    @Test
    public void schedulerTakesAFirstInterruptThatIsAlreadyDue() {
        InterruptSchedulerImpl scheduler = new InterruptSchedulerImpl();
        Interrupt due = fixed(-1);
        scheduler.addInterrupts(due, fixed(5000));
        // A due interrupt added first must be chosen even though the other one still has time
        // left.
        assertSame(due, scheduler.nextInterrupt());
        scheduler.release();
    }
}
