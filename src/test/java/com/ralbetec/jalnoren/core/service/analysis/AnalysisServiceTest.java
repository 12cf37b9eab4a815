/*
 * Drives a minimal BaseActivity subclass through Robolectric to check Umeng reporting. Resuming
 * the screen must add one resumed session in MobclickAgent. The event recorded in initView must
 * arrive with its label stored as an attribute. Pausing must bring the session count back. A
 * second test checks that repeated UmengLogger.writeLog calls, given a context whose package name
 * is overridden, show a toast naming the event and leave no new thread alive once the main looper
 * has run.
 */
package com.ralbetec.jalnoren.core.service.analysis;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import com.ralbetec.jalnoren.android.analysis.UmengLogger;
import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.miumiu.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen's session and events reach the provider at /analysis/submit, which hands them on to Umeng. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisServiceTest {

    public static class Screen extends BaseActivity<MvpPresenter<MvpView>, MvpView> {
        @Override
        protected int getLayoutId() {
            return R.layout.common_view_loading;
        }

        @Override
        protected MvpPresenter<MvpView> createPresenter() {
            return null;
        }

        @Override
        protected void initView(Bundle savedInstanceState) {
            // The test reads this event right after setup(), so it relies on initView running
            // while the screen is created; "返回" is expected under the attribute key
            // "setting_page".
            AnalysisService.getInstance().recordEventWithLabel(this, "c006", "setting_page", "返回");
        }
    }

    @Test
    public void aScreensSessionAndEventReachUmeng() {
        // The session count is static state shared across tests, so the test compares against this
        // baseline rather than zero.
        int open = MobclickAgent.getResumedSessions();
        // setup() takes the activity through create, start and resume, which is what opens the
        // session.
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        assertEquals(open + 1, MobclickAgent.getResumedSessions());
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        // Only the newest event is checked, because events from earlier screens may still be in
        // the list.
        MobclickAgent.Event event = events.get(events.size() - 1);
        assertEquals("c006", event.id);
        assertEquals("返回", event.attributes.get("setting_page"));
        // Pausing must close the session opened by resume, returning the count to the baseline.
        screen.pause();
        assertEquals(open, MobclickAgent.getResumedSessions());
    }

    @Test
    public void theUmengBuildsLogToastsLeaveNoThreadRunning() throws Exception {
        Context umengBuild = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.ralbetec.jalnoren.miumiu.umeng";
            }
        };
        // Threads alive before the calls; anything alive afterwards but not in this set was
        // started by writeLog.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Three calls rather than one, so that work piling up from repeated logging would also
        // show.
        for (int i = 0; i < 3; i++) {
            UmengLogger.writeLog(umengBuild, "c006", null, 0);
        }
        // The sleep lets any background work finish; idling the main looper then shows the toasts
        // that were posted to it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Set<Thread> after = new HashSet<>(Thread.getAllStackTraces().keySet());
        after.removeAll(before);
        assertEquals(Collections.emptySet(), after);
        // The toast is expected to name the event id.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("c006"));
    }
}
