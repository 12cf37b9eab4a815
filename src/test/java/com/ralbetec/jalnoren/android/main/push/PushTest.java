/*
 * Checks push registration and message handling. route() points router paths at the empty Routed
 * activity, and nextStarted drains the main looper and pops the next started activity;
 * PushPopupActivityTest reuses both. The registration test feeds the stub's common config to
 * MainPresenterImpl.handlePushConfig, then decrypts the HeaderInfo header of a later play-policy
 * request to find the token. The message test sends a receive-message broadcast and follows the
 * popup to the player route.
 */
package com.ralbetec.jalnoren.android.main.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.jalnoren.android.main.startup.CommonConfigRepository;
import com.ralbetec.jalnoren.android.main.startup.MainPresenterImpl;
import com.ralbetec.jalnoren.android.videoplay.service.PlayPolicyService;
import com.ralbetec.jalnoren.core.util.ProductConfig;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: registration with the configured service, its token in the next request's header, a message opening the player. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Empty target for every registered route, so a navigation shows up as a started activity of
     * this class.
     */
    public static class Routed extends Activity {
    }

    /**
     * Routes path to Routed, so the navigation shows up as a started activity. ARouter inits once a JVM and keeps the
     * first test's application as the context it starts activities from: point it at this test's.
     */
    static void route(final String path) throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // The route group is the first path segment, for example "videoplay" for
                // "/videoplay/main".
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, Routed.class, path, path.split("/")[1], null, -1, Integer.MIN_VALUE));
            }
        });
    }

    /**
     * Idles first so navigations posted to the main looper have run; returns null when nothing was
     * started.
     */
    static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void registrationIsStoredAndSentInTheNextRequestHeader() throws Exception {
        StubServer.start();
        // The config is fetched from the stub and only its data goes to handlePushConfig. The idle
        // lets the registration callback store the id.
        new MainPresenterImpl().handlePushConfig(new CommonConfigRepository().fetchCommonConfig().blockingFirst().data);
        shadowOf(Looper.getMainLooper()).idle();
        String regId = PushTokenStore.getInstance().getPushRegId();
        assertFalse(regId.isEmpty());
        // The same id is stored as the general push id and under getXiaoMiRegId.
        assertEquals(regId, PushTokenStore.getInstance().getXiaoMiRegId());

        new PlayPolicyService().getPlayPolicy().blockingFirst();
        // The header value is read from its second character on. That text is Base64 of AES/ECB
        // ciphertext whose 16-byte key is the MD5 digest of ProductConfig.getCryptoKey();
        // decrypted, it is JSON.
        String headerInfo = StubServer.await("/System/GetPlayPolicyV3", 5000).header("HeaderInfo");
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(ProductConfig.getCryptoKey().getBytes("UTF-8")), "AES"));
        JsonObject header = new JsonParser().parse(new String(aes.doFinal(Base64.decode(headerInfo.substring(1), Base64.NO_WRAP)), "UTF-8")).getAsJsonObject();
        // TokenType 1 with the stored registration id as Token.
        assertEquals(1, header.get("TokenType").getAsInt());
        assertEquals(regId, header.get("Token").getAsString());
    }

    @Test
    public void clickedSongAlbumMessageOpensThePlayer() throws Exception {
        route("/videoplay/main");
        // setPackage keeps the broadcast to this app's receivers. The message carries the
        // urlAction in its extras map.
        Intent broadcast = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        broadcast.putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage("New album", "Watch now",
                Collections.singletonMap("urlAction", "jalnoren://push?songviewcode=songAlbum&id=12&index=3"), true));
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        // Receiving the message opens PushPopupActivity rather than the player directly.
        Intent popup = nextStarted();
        assertEquals(PushPopupActivity.class.getName(), popup.getComponent().getClassName());

        // The popup opened from the message runs songAlbum during setup. The player route gets
        // topic_id 12 and no 3 from id and index, with page "推送", and the popup finishes.
        PushPopupActivity activity = Robolectric.buildActivity(PushPopupActivity.class, popup).setup().get();
        Intent player = nextStarted();
        assertEquals(Routed.class.getName(), player.getComponent().getClassName());
        assertEquals(12, player.getIntExtra("topic_id", 0));
        assertEquals(3, player.getIntExtra("no", 0));
        assertEquals("推送", player.getStringExtra("page"));
        assertTrue(activity.isFinishing());
    }
}
