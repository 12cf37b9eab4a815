/*
 * Tests PushPopupActivity for each push action. start() fires an intent, and open() takes it from
 * the started-activity queue and runs it through setup. Each urlAction is a query string whose
 * songviewcode picks the action. The tests check the button label, what a click starts, and
 * whether the popup finishes. Routes are registered with PushTest.route, so router navigations
 * appear as started Routed activities read with nextStarted.
 */
package com.ralbetec.jalnoren.android.main.push;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralbetec.jalnoren.android.main.R;
import com.ralbetec.jalnoren.core.util.AppVersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralbetec.jalnoren.android.main.push.PushTest.nextStarted;
import static com.ralbetec.jalnoren.android.main.push.PushTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushPopupActivityTest {

    private PushPopupActivity open(String urlAction, boolean fromNotification) {
        PushPopupActivity.start(RuntimeEnvironment.getApplication(), "Title", "Description", urlAction, fromNotification);
        // After setup, any activity the popup starts is the next entry in the application's queue,
        // which the tests read with nextStarted.
        return Robolectric.buildActivity(PushPopupActivity.class, nextStarted()).setup().get();
    }

    private static String text(PushPopupActivity a, int id) {
        return a.<android.widget.TextView>findViewById(id).getText().toString();
    }

    @Test
    public void eachActionIsParsedAndRunFromThePopup() throws Exception {
        route("/videoplay/main");
        route("/update/main");
        route("/setting/web_view");
        // Outside a notification, nothing starts until the action button is clicked; id 7 becomes
        // the player's topic_id.
        PushPopupActivity a = open("p://x?songviewcode=songAlbum&id=7&index=2", false);
        assertEquals("Title", text(a, R.id.main_push_popup_title));
        assertEquals("播放", text(a, R.id.main_push_popup_action));
        assertNull(nextStarted());
        a.findViewById(R.id.main_push_popup_action).performClick();
        assertEquals(7, nextStarted().getIntExtra("topic_id", 0));

        // The URL-encoded Url parameter reaches the update screen decoded. Even from a
        // notification, this action waits for the click.
        a = open("p://x?songviewcode=softUpdate&Url=http%3A%2F%2Fapi.example%2Fupdate", true);
        assertEquals("下载", text(a, R.id.main_push_popup_action));
        assertNull(nextStarted());
        a.findViewById(R.id.main_push_popup_action).performClick();
        assertEquals("http://api.example/update", nextStarted().getStringExtra("url"));

        a = open("p://x?songviewcode=targertInnerURL&url=http%3A%2F%2Fapi.example%2Fpage", false);
        // For an inner URL the bottom action row is hidden, and the content view is what gets
        // clicked.
        assertEquals(View.GONE, a.findViewById(R.id.main_push_popup_bottom_action).getVisibility());
        a.findViewById(R.id.main_push_popup_content).performClick();
        assertEquals("http://api.example/page", nextStarted().getStringExtra("url"));

        a = open("p://x?songviewcode=targertOutURL&url=http%3A%2F%2Fexample.org%2F", false);
        a.findViewById(R.id.main_push_popup_content).performClick();
        // An outer URL opens as an ACTION_VIEW intent with the decoded address, and the popup
        // finishes.
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/", browser.getDataString());
        assertTrue(a.isFinishing());

        a = open("p://x?songviewcode=wakeup", false);
        a.findViewById(R.id.main_push_popup_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void notificationRunsTheActionAtOnce() throws Exception {
        route("/setting/web_view");
        route("/main/splash");
        // From a notification an inner URL opens at once, without a click, and the popup finishes.
        PushPopupActivity a = open("p://x?songviewcode=targertInnerURL&url=http%3A%2F%2Fapi.example%2Fpage", true);
        assertEquals("http://api.example/page", nextStarted().getStringExtra("url"));
        assertTrue(a.isFinishing());
        a = open("p://x?songviewcode=wakeup", true);
        // wakeup from a notification navigates to "/main/splash", routed here to Routed.
        assertEquals(PushTest.Routed.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void messageWithoutActionClosesCleanly() {
        // A query without songviewcode, or a null urlAction, makes the popup finish during setup.
        assertTrue(open("p://x?id=3", false).isFinishing());
        assertTrue(open(null, true).isFinishing());
    }

    @Test
    public void jPushRegistrationIsStored() {
        PushManager.getInstance().initJPush();
        // The registration result arrives through the main looper, so it is stored only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        String regId = PushTokenStore.getInstance().getPushRegId();
        assertFalse(regId.isEmpty());
        // The registration id is stored both as the general push id and under the JiGuang getter,
        // with the app's version code stored beside it.
        assertEquals(regId, PushTokenStore.getInstance().getJiGuangRegId());
        assertEquals(String.valueOf(AppVersionUtils.getVersionCode(RuntimeEnvironment.getApplication())),
                PushTokenStore.getInstance().getJiGuangVersionCode());
    }
}
