/*
 * Robolectric tests for the setting screens. They drive real activities by clicking, read back
 * what the VideoSettingManager singleton stores, and check which screen each action starts by
 * taking intents from the shadow application's queue. The start and click helpers both drain the
 * main looper, so posted work has run before any assertion. Settings live in the shared singleton
 * across screens and tests, so each test writes the values it relies on first.
 */
package com.ralbetec.jalnoren.android.setting;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.setting.VideoSettingManager;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.Request;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * setup() takes the activity through create, start, resume and visible, and the idle that
     * follows runs anything the screen posted while starting.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Takes the oldest intent recorded by startActivity on the shared application, or null if none
     * was started, so each call uses up one navigation.
     */
    private static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Assumes the latest toast's view is a TextView; a toast with any other view would fail the
     * cast.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void settingSwitchIsKeptUnderItsOwnKeyAndBlueFilterReachesOpenScreens() throws Exception {
        // The three flags are forced off so that the clicks below turn them on, whatever earlier
        // tests left behind. NetHelpActivity is opened first so that a second live screen exists
        // to receive the filter.
        VideoSettingManager manager = VideoSettingManager.getInstance();
        manager.setCan4GForPlay(false);
        manager.setCan4GForDownload(false);
        manager.setBlueFilter(false);
        NetHelpActivity other = start(NetHelpActivity.class, null);
        SettingActivity setting = start(SettingActivity.class, null);

        click(setting, R.id.setting_sw_mobile_download);
        assertTrue(manager.isCan4GForDownload());
        assertFalse(manager.isCan4GForPlay());
        // A freshly started SettingActivity must show the switch checked, which shows the value is
        // read back from storage and not only held by the screen that changed it.
        assertTrue(((CompoundButton) start(SettingActivity.class, null).findViewById(R.id.setting_sw_mobile_download)).isChecked());

        click(setting, R.id.setting_sw_blue_filter);
        assertTrue(manager.isBlueFilter());
        // filterView is private in BaseActivity, so reflection reads it; a non-null parent means
        // the overlay was attached to the other screen, which was already open.
        Field filter = BaseActivity.class.getDeclaredField("filterView");
        filter.setAccessible(true);
        assertNotNull(((View) filter.get(other)).getParent());
        manager.setBlueFilter(false);

        click(setting, R.id.setting_tv_about_us);
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndOpensPagesOnlyOnline() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        assertEquals("Version 8.64.00.00", ((TextView) about.findViewById(R.id.setting_tv_version)).getText().toString());

        click(about, R.id.setting_rl_copyright);
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.example/Index/CopyRight", page.getStringExtra("url"));

        // Clearing the active network makes the device look offline, so the contact row must start
        // nothing and show the no-network toast instead.
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(about, R.id.setting_rl_contact);
        assertNull(next());
        assertEquals(about.getString(R.string.common_no_net), toast());
    }

    @Test
    public void feedbackRefusedWhenEmptyAndPostedWhenFilled() throws InterruptedException {
        StubServer.start();
        StubServer.reset();
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        click(feedback, R.id.setting_tv_submit);
        assertEquals(feedback.getString(R.string.setting_feedback_content_null), toast());

        ((EditText) feedback.findViewById(R.id.setting_et_content)).setText("More songs \uD83D\uDE00");
        ((EditText) feedback.findViewById(R.id.setting_et_contact)).setText("13800000000");
        // The content ends in a surrogate-pair character, and the posted form checked below
        // expects it removed, leaving only the trailing space.
        click(feedback, R.id.setting_tv_submit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Request posted = StubServer.await("/Index/Feedback", 5000);
        assertEquals("More songs ", posted.form("content"));
        assertEquals("13800000000", posted.form("contact"));
        assertEquals("2", posted.form("type"));
        // The reply arrives off the main thread, so each pass sleeps in real time and then
        // advances the looper by 50 ms. This repeats for at most 500 passes, until the screen
        // finishes itself after a successful post.
        for (int i = 0; i < 500 && !feedback.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(feedback.isFinishing());
        assertEquals("Thanks for your feedback", toast());
    }

    @Test
    public void joinUsAsksThenOpensQqGroup() {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        click(feedback, R.id.setting_tv_join_us);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        // Confirm is looked up through the core module's R, where the dialog's ids live. The click
        // must dismiss the dialog and start an intent whose data begins with the expected URI
        // scheme.
        dialog.findViewById(com.ralbetec.jalnoren.core.R.id.common_dialog_confirm_tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(next().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr"));
    }

    @Test
    public void webPageRouteLoadsUrlUnderTitle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Copyright");
        bundle.putString("url", "http://api.example/Index/CopyRight");
        // The router records an intent that carries the bundle extras; next() takes it and the
        // activity is started from that same intent, so title and url arrive just as the router
        // delivers them.
        RouterManager.getInstance().build("/setting/web_view").with(bundle).navigation(RuntimeEnvironment.getApplication());
        WebViewActivity web = start(WebViewActivity.class, next());
        assertEquals("Copyright", ((TextView) web.getCenterTextView()).getText().toString());
        assertEquals("http://api.example/Index/CopyRight", shadowOf((WebView) web.findViewById(R.id.setting_web_view)).getLastLoadedUrl());
    }

    @Test
    public void sleepScreenEditsNightWindow() {
        SleepSettingActivity sleep = start(SleepSettingActivity.class, null);
        click(sleep, R.id.setting_tv_night_sleep_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picks 21:30 and confirms; both the stored value and the label use two-digit HH:mm.
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("21:30", VideoSettingManager.getInstance().getSleepNightSleepTime());
        assertEquals("21:30", ((TextView) sleep.findViewById(R.id.setting_tv_night_sleep_time)).getText().toString());
    }

    @Test
    public void routesWithoutOtherTargetReachTheirScreens() {
        // Each row pairs a route path with the activity class it must start; each navigation
        // leaves one intent for next() to take.
        String[][] routes = {{"/setting/feedback", FeedbackActivity.class.getName()},
                {"/setting/sleep", SleepSettingActivity.class.getName()}, {"/qa/net", NetHelpActivity.class.getName()}};
        for (String[] route : routes) {
            RouterManager.getInstance().build(route[0]).navigation(RuntimeEnvironment.getApplication());
            assertEquals(route[1], next().getComponent().getClassName());
        }
    }
}
