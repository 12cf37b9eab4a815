/*
 * Checks that the application Robolectric runs is MainApplication and that its start-up left the
 * channel, the LitePal database and the Retrofit client ready. A ping sent through RetrofitClient
 * must reach StubServer with the expected host and a VersionCode header taken from BuildConfig.
 */
package com.ralbetec.jalnoren.android.main;

import com.ralbetec.jalnoren.core.network.RetrofitClient;
import com.ralbetec.jalnoren.core.service.app.ChannelUtils;
import com.ralbetec.jalnoren.core.service.common.AppVersionBean;
import com.ralbetec.jalnoren.miumiu.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import stubserver.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * A one-call Retrofit API, used only to push a GET through the shared client and its headers.
     */
    interface PingApi {
        @GET("Index/Ping")
        Observable<ResponseBody> ping();
    }

    @Test
    public void applicationStartsWithItsServicesJoined() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals("A001", ChannelUtils.getChannel());

        // Saving and reading back an AppVersionBean shows the application set up the database.
        new AppVersionBean("116").save();
        assertEquals("116", DataSupport.findLast(AppVersionBean.class).getOldVersion());

        StubServer.start();
        // onErrorReturnItem turns any HTTP or parsing error into an empty body so blockingFirst
        // does not throw; only the request that reached the server is checked.
        RetrofitClient.getInstance().create(PingApi.class).ping().onErrorReturnItem(ResponseBody.create(null, "")).blockingFirst();
        Request request = StubServer.await("/Index/Ping", 5000);
        assertNotNull(request);
        assertEquals("api.example", request.host());
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), request.header("VersionCode"));
    }
}
