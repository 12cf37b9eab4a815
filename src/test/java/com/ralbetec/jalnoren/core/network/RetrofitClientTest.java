/*
 * Tests RetrofitClient against the stub server: one test checks the headers added for a
 * dynamic-header annotation, and the other checks that the FIRSTREMOTE policy falls back to the
 * last good response when the server cannot be reached. The server is started and reset before
 * each test and stopped after it. EchoPresenter blocks the test thread, polling the main looper,
 * until its callback writes an answer.
 */
package com.ralbetec.jalnoren.core.network;

import android.os.Looper;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.core.crypto.XXTEA;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.MvpView;
import com.ralbetec.jalnoren.core.network.cache.policy.CachePolicy;
import com.ralbetec.jalnoren.core.util.ProductConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import stubserver.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    interface EchoApi {
        /**
         * The annotation names a header class; the client must act on that class and not send
         * dynamic-header itself.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.core.network.header.XXTeaHeader")
        @GET("http://network.test/echo")
        Observable<BaseResponse<String>> echo(@Query("v") String v);
    }

    static class EchoPresenter extends BasePresenter<MvpView> {
        /**
         * A one-element array lets the anonymous callback store the answer the test reads; null
         * means no reply has come yet.
         */
        final String[] answer = new String[1];

        void load(String v) {
            // The cache key is set before the request so that the response is stored, and later
            // read back, under echo.
            NetworkCache.getInstance().setCacheKey("echo");
            request(RetrofitClient.getInstance().create(EchoApi.class).echo(v), new ResponseCallback<String>() {
                @Override
                public void onSuccess(BaseResponse<String> response) {
                    answer[0] = response.data;
                }

                @Override
                public void onError(ApiException e) {
                    answer[0] = "error";
                }
            }, CachePolicy.FIRSTREMOTE, new TypeToken<BaseResponse<String>>() {
            }.getType());
            // Polls up to 500 times, each pass taking 10 ms of looper time plus a 10 ms sleep, so
            // about 5 s at most.
            for (int i = 0; i < 500 && answer[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void requestCarriesTheHeaderItsAnnotationNames() {
        RetrofitClient.getInstance().create(EchoApi.class).echo("x").blockingFirst();
        Request request = StubServer.last("/echo");
        assertNull(request.header("dynamic-header"));
        String productId = String.valueOf(ProductConfig.getProductId());
        assertEquals(productId, request.header("ProductID"));
        byte[] sign = Base64.decode(request.header("Sign"), Base64.NO_WRAP);
        // Sign is the Base64 of the XXTEA-encrypted, pipe-separated fields; field 0 must be the
        // product id and field 2 the secret key.
        String[] fields = new String(XXTEA.decrypt(sign, ProductConfig.getXxteaKey().getBytes(UTF_8)), UTF_8).split("\\|");
        assertEquals(productId, fields[0]);
        assertEquals(ProductConfig.getSecretKey(), fields[2]);
    }

    @Test
    public void firstRemoteAnswersFromTheLastGoodResponseWhenTheServerIsDown() {
        EchoPresenter presenter = new EchoPresenter();
        presenter.load("first");
        assertEquals("first", presenter.answer[0]);

        int port = StubServer.port();
        StubServer.stop();
        // With the server stopped, routing plain HTTP through a proxy on its old port makes the
        // request fail to connect, so FIRSTREMOTE must answer from the copy cached by the first
        // load.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        presenter.answer[0] = null;
        presenter.load("second");
        // The proxy properties are cleared before the assertion so that they do not leak into
        // later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        assertEquals("first", presenter.answer[0]);
    }
}
