package com.ralbetec.jalnoren.core.service.analysis;

import android.os.Bundle;

import com.ralbetec.jalnoren.core.mvp.MvpPresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.miumiu.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** J23: a screen's session and events reach the provider at /analysis/submit, which hands them on to Umeng. */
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
            AnalysisService.getInstance().recordEventWithLabel(this, "c006", "setting_page", "返回");
        }
    }

    @Test
    public void aScreensSessionAndEventReachUmeng() {
        int open = MobclickAgent.getResumedSessions();
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        assertEquals(open + 1, MobclickAgent.getResumedSessions());
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        MobclickAgent.Event event = events.get(events.size() - 1);
        assertEquals("c006", event.id);
        assertEquals("返回", event.attributes.get("setting_page"));
        screen.pause();
        assertEquals(open, MobclickAgent.getResumedSessions());
    }
}
