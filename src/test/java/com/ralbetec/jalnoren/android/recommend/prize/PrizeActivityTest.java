/*
 * Tests the JavaScript bridge that PrizeActivity puts on its WebView under the name
 * "appInterface". Each test opens the activity with a title and URL, takes the bridge from the
 * ShadowWebView and calls its methods by reflection, as page script would. One test registers a
 * sharing package, calls jsShare with JSON, taps the popup's option, checks the share intent and
 * the success callback, and then closes the page with jsClose. The other changes the WebView's URL
 * and shows that jsDevice answers only while the page stays on the origin the activity opened.
 */
package com.ralbetec.jalnoren.android.recommend.prize;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ralbetec.jalnoren.android.recommend.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrizeActivityTest {

    @Test
    public void bridgeSharesToWeChatThenTellsThePageAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers the package in the shadow package manager so the activity finds it installed
        // and the share option can start it.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Intent intent = new Intent(app, PrizeActivity.class).putExtra("title", "Prize").putExtra("url", "http://api.example/Index/Prize");
        PrizeActivity prize = Robolectric.buildActivity(PrizeActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) prize.findViewById(R.id.recommend_web_view));
        // Under Robolectric loadUrl only records the address, so this checks which URL the
        // activity was opened on.
        assertEquals("http://api.example/Index/Prize", web.getLastLoadedUrl());

        Object bridge = web.getJavascriptInterface("appInterface");
        Method share = bridge.getClass().getMethod("jsShare", String.class);
        // getMethod finds the public method, but calling it from this package can still be refused
        // when the bridge class itself is not public, so access is forced.
        share.setAccessible(true);
        share.invoke(bridge, "{\"url\":\"http://api.example/Index/Prize\",\"title\":\"Red packet\",\"content\":\"Win\"}");
        // Runs whatever the bridge posted to the main looper before the popup is read.
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.recommend_tv_weixin).performClick();
        shadowOf(getMainLooper()).idle();
        // The share intent must target the registered package and carry the page URL in its text.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://api.example/Index/Prize"));
        // After the share, the page gets its success callback as a javascript: URL.
        assertEquals("javascript:appShareSuccess()", web.getLastEvaluatedJavascript());

        Method close = bridge.getClass().getMethod("jsClose", String.class);
        close.setAccessible(true);
        // jsClose takes a string argument, empty here, and must leave the activity finishing.
        close.invoke(bridge, "");
        assertTrue(prize.isFinishing());
    }

    @Test
    public void deviceInfoGoesOnlyToPagesOfTheOpenedOrigin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PrizeActivity.class).putExtra("title", "Prize").putExtra("url", "http://api.example/Index/Prize");
        PrizeActivity prize = Robolectric.buildActivity(PrizeActivity.class, intent).setup().get();
        WebView view = prize.findViewById(R.id.recommend_web_view);
        Object bridge = shadowOf(view).getJavascriptInterface("appInterface");
        Method device = bridge.getClass().getMethod("jsDevice", String.class);
        device.setAccessible(true);

        // Changes the URL the WebView reports, so the bridge sees a page of another host.
        view.loadUrl("http://other.example/page");
        device.invoke(bridge, "");
        shadowOf(getMainLooper()).idle();
        // Null means the page was sent no script at all, not just script without the id.
        assertNull(shadowOf(view).getLastEvaluatedJavascript());

        // Same scheme and host with another path and query still counts as the opened origin, so
        // the device id is returned.
        view.loadUrl("http://api.example/Index/Prize?step=2");
        device.invoke(bridge, "");
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().startsWith("javascript:appReturnDeviceId('"));
    }
}
