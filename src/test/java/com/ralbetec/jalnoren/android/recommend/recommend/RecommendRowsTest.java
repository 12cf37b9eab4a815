/*
 * Runs RecommendPresenter against the stub server without any UI. The test trims the page to one
 * banner, attaches a view that only records the rows it is shown, and polls the looper until rows
 * arrive or 10 s pass. Then it reads the flat row sequence as a string of item types and checks
 * chosen rows' fields.
 */
package com.ralbetec.jalnoren.android.recommend.recommend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.core.network.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendRowsTest {

    /**
     * Filled only by showRecommendList, which runs on the main looper that the polling loop idles.
     */
    private final List<RecommendBean> rows = new ArrayList<>();

    @Test
    public void pageFlattensIntoBannersScenesEliteAndMediaRows() throws Exception {
        StubServer.reset();
        StubServer.start();
        // Works on a deep copy of the page and puts it back, so the presenter reads the trimmed
        // page from the stub.
        JsonObject page = StubServer.catalogue().get("recommendPage").getAsJsonObject().deepCopy();
        JsonArray banners = new JsonArray();
        // Only the first banner is kept, so the second banner row is a placeholder.
        banners.add(page.getAsJsonArray("banners").get(0));
        page.add("banners", banners);
        StubServer.catalogue().put("recommendPage", page);

        RecommendPresenter presenter = new RecommendPresenter();
        presenter.attachView(new RecommendContract.View() {
            public void showRecommendList(List<RecommendBean> list) {
                rows.addAll(list);
            }
            public void showLoading() {
            }
            public void hideLoading() {
            }
            public void showErrorState() {
            }
            public void handleNetworkError(ApiException e) {
            }
        });
        presenter.loadRecommend(false);
        long end = System.currentTimeMillis() + 10000;
        // Unlike waitFor, this loop does not fail on timeout; a page that never arrives shows up
        // as a wrong type string below.
        while (rows.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }

        StringBuilder types = new StringBuilder();
        for (RecommendBean row : rows) {
            types.append(row.getItemType());
        }
        // one banner is topped up with a placeholder; the Stories column, with no albums, adds no header
        assertEquals("00" + "1111" + "23333" + "233" + "2444", types.toString());
        // Index 1 is the placeholder banner, marked with topic ID -1.
        assertEquals(-1, rows.get(1).getTopicID());
        assertEquals("推荐位1", rows.get(0).getExtra());
        // Row 4 is the fourth scene, and its index is counted from 0.
        assertEquals(3, rows.get(4).getIndex());
        assertEquals("Songs更多", rows.get(6).getExtra());
        assertEquals("Songs4", rows.get(10).getExtra());
        // Row 14 is the media block's header: it has no more link and takes topic 101.
        assertTrue(rows.get(14).getHasMore() == 0 && rows.get(14).getTopicID() == 101);
        assertEquals("Twinkle Little Star 1", rows.get(15).getExtra());
        assertEquals(101, rows.get(15).getTopicID());
    }
}
