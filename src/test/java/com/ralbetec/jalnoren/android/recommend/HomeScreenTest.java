/*
 * Drives the home screen end to end under Robolectric against the stub HTTP server. Each setup
 * resets and starts the server, points ARouter's static context at this test's application, builds
 * MainActivity and polls until the top ViewPager has its adapter. The helpers share one pattern:
 * waitFor alternates real sleeps, which let network threads answer, with advancing the paused main
 * looper. page reads a tab's list and waits for an exact row count, tap scrolls to a row, clicks
 * it and returns the next started intent, and pullDown drags the refresh layout. Together they
 * cover tabs, recommend rows, EventBus lifetime, the comment prompt, album paging and a refresh
 * racing a preload.
 */
package com.ralbetec.jalnoren.android.recommend;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.android.main.MainActivity;
import com.ralbetec.jalnoren.android.recommend.album.AlbumFragment;
import com.ralbetec.jalnoren.android.recommend.recommend.CommentDialogHelper;
import com.ralbetec.jalnoren.android.recommend.recommend.RecommendFragment;
import com.ralbetec.jalnoren.android.setting.FeedbackActivity;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.util.KeyValueStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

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
@Config(qualifiers = "w400dp-h1600dp")
public class HomeScreenTest {

    /**
     * Rebuilt in every setup, so no test sees another test's activity or pager.
     */
    private MainActivity home;
    private ViewPager pager;

    @Before
    public void startHome() throws Exception {
        // Reset comes before start in every setup because tests here change the catalogue and
        // count recorded requests.
        StubServer.reset();
        StubServer.start();
        // ARouter inits once in the JVM and starts activities from the first test's application: point it at this one's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The null receiver works only because the field is static; the value is the application
        // Robolectric created for this test.
        context.set(null, RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before findViewById.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = home.findViewById(R.id.recommend_top_viewpager);
        // The pager's adapter is only set once the columns arrive, so the tests cannot read tabs
        // or fragments before this wait ends.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
    }

    /**
     * Checks the condition before any wait, so a condition that is already true returns at once.
     * Otherwise each pass sleeps 20 ms of real time, then advances the main looper clock by 20 ms
     * so posted and delayed messages run. The assertion fails with "timed out" once 10 s of wall
     * time have gone.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private RecyclerView page(int position, final int rows) throws Exception {
        // getItem must hand back the fragment whose view is already created, or the next line has
        // no view to search.
        Fragment fragment = ((TopRecommendAdapter) pager.getAdapter()).getItem(position);
        final RecyclerView list = fragment.getView().findViewById(R.id.recommend_recyclerView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an exact count, so a list that stops at any other row count fails
                // after 10 s rather than passing early.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
            }
        });
        return list;
    }

    private static Intent tap(final RecyclerView list, final int position) throws Exception {
        // scrollToPosition only requests a layout, so the holder may not exist until the looper
        // has run; the wait covers that.
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the click's posted work before the shadow application is asked which activity
        // started.
        shadowOf(getMainLooper()).idle();
        // Returns null when the click started no activity, which the prompt test relies on.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Pulls the list's refresh layout down far enough to refresh. */
    private static void pullDown(RecyclerView list) {
        // The list's direct parent is taken to be the refresh layout.
        View refresh = (View) list.getParent();
        // Each pair is {action, y} with x fixed at 100: the finger goes down at y 100, moves to
        // 200 and then 300, and lifts at 300, a 200 px drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void homeShowsOneTabPerServerColumn() {
        TabLayout tabs = home.findViewById(R.id.recommend_top_tabLayout);
        // Five tabs come from the stub's columns. Tab 0 hosts RecommendFragment and tab 1 hosts
        // AlbumFragment.
        assertEquals(5, tabs.getTabCount());
        assertEquals("Recommend", tabs.getTabAt(0).getText());
        assertEquals("Learning", tabs.getTabAt(4).getText());
        assertTrue(((TopRecommendAdapter) pager.getAdapter()).getItem(0) instanceof RecommendFragment);
        assertTrue(((TopRecommendAdapter) pager.getAdapter()).getItem(1) instanceof AlbumFragment);
    }

    @Test
    public void recommendRowsShownAndATapRoutesToThePlayer() throws Exception {
        // the banner header and 16 rows: 4 scenes, 2 elite columns (header + albums), the media block
        RecyclerView list = page(0, 17);
        assertEquals("3 episodes", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recommend_tv_banner_no1)).getText().toString());
        // pulling the list down refreshes the page
        int asked = StubServer.requests("/Index/GetRecommendPage").size();
        pullDown(list);
        assertNotNull(StubServer.await("/Index/GetRecommendPage", asked, 5000));
        // Row 0 is the banner header and rows 1 to 4 are scenes. Row 5 is the first column's
        // header, so row 6 is that column's first album, which the tag Songs1 confirms.
        Intent play = tap(list, 6);
        assertEquals(101, play.getIntExtra("topic_id", 0));
        assertEquals(1, play.getIntExtra("column_id", 0));
        assertEquals("Recommend", play.getStringExtra("page"));
        assertEquals("Songs1", play.getStringExtra("tag"));
        assertEquals("Twinkle Little Star", play.getStringExtra("album_name"));

        // "more" on the Cartoons header selects that column's tab
        list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.recommend_tv_album_more).performClick();
        // Index 2 is the Cartoons column's tab; index 0 is Recommend and index 1 is Songs.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void mediaRowsAreOnTheBusOnlyWhileTheirListIsShown() throws Exception {
        RecyclerView list = page(0, 17);
        // Row 16 is the last row, the end of the media block.
        list.scrollToPosition(16);
        shadowOf(getMainLooper()).idle();
        // The media row's item view carries its EventBus subscriber as its tag.
        Object subscriber = list.findViewHolderForAdapterPosition(16).itemView.getTag();
        assertTrue(EventBus.getDefault().isRegistered(subscriber));
        ViewGroup parent = (ViewGroup) list.getParent();
        // Taking the list out of the window detaches its rows, and that alone must unregister the
        // subscriber.
        parent.removeView(list);
        assertFalse(EventBus.getDefault().isRegistered(subscriber));
        // Put back as the first child. Reattaching must register the same subscriber again.
        parent.addView(list, 0);
        assertTrue(EventBus.getDefault().isRegistered(subscriber));
    }

    @Test
    public void scenePromptShowsUnderItsRulesAndItsButtonActs() throws Exception {
        // Stores the stub's commonConfig first, so the prompt rules are in place before the page
        // loads and rows are tapped.
        AppConfigManager.getInstance().saveConfig(new Gson().fromJson(StubServer.catalogue().get("commonConfig"), AppConfigBean.class));
        RecyclerView list = page(0, 17);
        assertEquals(102, tap(list, 2).getIntExtra("topic_id", 0));   // scene 2 is not a prompt scene: it plays
        assertNull(tap(list, 1));                                      // scene 1 prompts instead of playing
        // The prompt is the fragment tagged "dialog"; its button row holds three children.
        ViewGroup buttons = home.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.common_dialog_ll_btn);
        assertEquals(3, buttons.getChildCount());
        buttons.getChildAt(1).performClick();                          // Feedback
        shadowOf(getMainLooper()).idle();
        assertEquals(FeedbackActivity.class.getName(), shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // After Feedback the same scene plays at once, with topic 117.
        assertEquals(117, tap(list, 1).getIntExtra("topic_id", 0));   // the limit is reached: it plays
    }

    @Test
    public void promptNeedsItsLimitNotReachedAndComesOncePerLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the once-per-launch mark, so this launch starts able to prompt.
        CommentDialogHelper.resetOpenThisTime(app);
        assertTrue(CommentDialogHelper.shouldShowComment(app, 2));
        // The second call in the same launch is refused even though the limit of 2 is not reached.
        assertFalse(CommentDialogHelper.shouldShowComment(app, 2));
        CommentDialogHelper.incrementCommentTimes(app);
        CommentDialogHelper.incrementCommentTimes(app);
        // With the launch mark cleared again, the refusal below can come only from the count
        // reaching the limit of 2.
        CommentDialogHelper.resetOpenThisTime(app);
        assertFalse(CommentDialogHelper.shouldShowComment(app, 2));
        // A different stored version string makes the saved count stale, so checking restarts from
        // 0.
        new KeyValueStore(app, CommentDialogHelper.PREFS_NAME).put(CommentDialogHelper.KEY_VERSION, "8.63.00.00");
        assertTrue(CommentDialogHelper.shouldShowComment(app, 2));     // a new version counts again from 0
    }

    @Test
    public void albumsPageTenAtATimeUntilAShortPageEndsWithNoMore() throws Exception {
        // Songs holds 12 albums: page 0 fills the screen, the preload asks page 1, whose 2 rows end the paging
        RecyclerView list = page(1, 12);
        // The last detail request is the page 1 preload: column 2, page index 1 and size 10, so
        // its 2 albums are items 10 and 11.
        Request second = StubServer.last("/Index/GetColumnDetail");
        assertEquals("2", second.form("columnID"));
        assertEquals("1", second.form("pageIndex"));
        assertEquals("10", second.form("pageSize"));
        // Row 11 is the 12th album, the last one, from the second page.
        Intent play = tap(list, 11);
        assertEquals(112, play.getIntExtra("topic_id", 0));
        assertEquals("Songs", play.getStringExtra("page"));

        // Advances the clock 2.5 s so that delayed footer work has run before the footer is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        TextView noMore = (TextView) ((ViewGroup) ((AlbumFragment) ((TopRecommendAdapter) pager.getAdapter()).getItem(1))
                .getView().findViewById(R.id.recommend_recyclerView_footer)).getChildAt(0);
        // Its parent is checked because the footer text has to be attached, not only created.
        assertNotNull(noMore.getParent());
        assertEquals(home.getString(R.string.common_footer_no_more), noMore.getText().toString());
        // After the no-more footer, scrolling even 1 px must send no further detail request.
        int asked = StubServer.requests("/Index/GetColumnDetail").size();
        list.scrollBy(0, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(asked, StubServer.requests("/Index/GetColumnDetail").size());
    }

    @Test
    public void refreshWhileAPreloadIsOutReloadsTheFirstPage() throws Exception {
        RecyclerView list = page(1, 12);
        // Lets the first load's paging and footer settle before the catalogue changes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Songs gets 20 albums: a refresh shows pages 0 and 1, both full, so paging goes on
        JsonArray albums = StubServer.catalogue().list("albums").deepCopy();
        // Eight copies of the first album with IDs 901 to 908 take Songs from 12 albums to 20.
        for (int id = 901; id <= 908; id++) {
            JsonObject album = albums.get(0).getAsJsonObject().deepCopy();
            album.addProperty("ID", id);
            albums.add(album);
        }
        StubServer.catalogue().put("albums", albums);
        pullDown(list);
        // Twenty rows means pages 0 and 1 of 10 each came back full.
        page(1, 20);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // scrolling to the end and back sends the preload of page 2; the pull comes before its answer
        int asked = StubServer.requests("/Index/GetColumnDetail").size();
        // Scrolling to the end sends the page 2 preload, and scrolling back returns to the top,
        // where the pull-down below starts.
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        pullDown(list);
        // Index asked+1 is the second new request, so both the preload and the refresh have
        // reached the server.
        assertNotNull(StubServer.await("/Index/GetColumnDetail", asked + 1, 5000));
        Set<String> pages = new HashSet<>();
        // The two new requests may arrive in either order, so their page indexes are compared as a
        // set.
        for (Request r : StubServer.requests("/Index/GetColumnDetail").subList(asked, asked + 2)) {
            pages.add(r.form("pageIndex"));
        }
        assertEquals(new HashSet<>(Arrays.asList("2", "0")), pages);
        // Once both answers are in, the list settles back at 20 rows.
        page(1, 20);
    }
}
