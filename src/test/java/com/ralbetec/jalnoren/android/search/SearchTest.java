/*
 * Exercises the search screen end to end against the stub server. Each setup resets and starts the
 * server and points ARouter's static context at this test's application. open then navigates by
 * route, checks the captured intent, builds SearchActivity from it and waits for its views.
 * searchFor types or keeps the text, presses the search button and waits for an exact result
 * count, or only runs the looper when no list is expected. The tests cover hot words, keyboard
 * search, playing a result, history order and trimming, the hint as a fallback, fragment
 * replacement and the not-found tip.
 */
package com.ralbetec.jalnoren.android.search;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.search.bean.SearchHistoryHelper;
import com.ralbetec.jalnoren.core.service.RouterManager;
import com.ralbetec.jalnoren.core.service.search.SearchHistoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: search by route, hot words and history, results in two sections, a tap to the player; the rules under it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private SearchActivity search;

    @Before
    public void start() throws Exception {
        // Reset comes before start in every setup because the tests read the last request and
        // count the requests made.
        StubServer.reset();
        StubServer.start();
        // ARouter inits once in the JVM and starts activities from the first test's application: point it at this one's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The null receiver works only because the field is static.
        context.set(null, RuntimeEnvironment.getApplication());
    }

    private void open() throws Exception {
        // Navigation starts no activity under Robolectric by itself; the intent is read from the
        // shadow application and then built by hand.
        RouterManager.getInstance().build("/search/main").navigation();
        Intent intent = started();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The not-found tip view belongs to the hot-word page, so its presence means that
                // page's view has been created.
                return search.findViewById(R.id.search_ll_not_find_tip) != null;
            }
        });
    }

    /**
     * Checks the condition first, then sleeps 20 ms of real time and advances the main looper by
     * 20 ms, and fails with "timed out" after 10 s.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Intent started() {
        shadowOf(getMainLooper()).idle();
        // Returns null when nothing was started since the last read.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private EditText field() {
        return search.findViewById(R.id.search_et_search_word);
    }

    /** Types text (null: leaves the field), taps the search button, and waits for the result list, or for nothing. */
    private RecyclerView searchFor(String text, final int rows) throws Exception {
        if (text != null) {
            field().setText(text);
        }
        search.findViewById(R.id.search_tv_search).performClick();
        // A negative count means no list is expected, because the search is refused or finds
        // nothing, so the method only runs the looper and returns null.
        if (rows < 0) {
            shadowOf(getMainLooper()).idle();
            return null;
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = search.findViewById(R.id.search_rv_search_result);
                // Waits for an exact count, so a result list with any other count fails after 10
                // s.
                return list != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
            }
        });
        return search.findViewById(R.id.search_rv_search_result);
    }

    private static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void hotWordsThenResultsThenPlay() throws Exception {
        open();
        // Before any search the field's hint is the stub's default word.
        assertEquals("Baby Shark", field().getHint().toString());
        final RecyclerView hot = search.findViewById(R.id.search_rv_key_word);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Six hot words come from the stub catalogue.
                return hot.getChildCount() == 6;
            }
        });
        assertEquals("Twinkle", ((TextView) hot.getChildAt(0)).getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable: hot word 2 has a right icon
        // and word 3 has none.
        assertNotNull(((TextView) hot.getChildAt(2)).getCompoundDrawables()[2]);
        assertNull(((TextView) hot.getChildAt(3)).getCompoundDrawables()[2]);

        // the keyboard's search action: album section (header + 1), video section (header + 3)
        field().setText("twinkle");
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With null the typed text stays, and the search button is also pressed before the wait
        // for six rows.
        RecyclerView list = searchFor(null, 6);
        assertEquals("twinkle", StubServer.last("/Index/Search").form("name"));
        assertEquals("twinkle", SearchHistoryHelper.loadAll().get(0).getWord());
        assertEquals("Twinkle Little Star", text(list, 1, R.id.search_tv_video_name));
        // Row 4 is the second video, its title prefixed with its episode number.
        assertEquals("第2集  Twinkle Little Star 2", text(list, 4, R.id.search_tv_video_name));

        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent play = started();
        assertEquals("搜索页", play.getStringExtra("page"));
        assertEquals(101, play.getIntExtra("topic_id", 0));
        assertEquals("Twinkle Little Star", play.getStringExtra("album_name"));
        assertEquals(2, play.getIntExtra("no", 0));
        // A result opened from search must not go on to the next episode.
        assertFalse(play.getBooleanExtra("can_play_next", true));

        // the delete icon empties the field and brings the hot words back, with the new history chip
        search.findViewById(R.id.search_iv_delete).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", field().getText().toString());
        // The result list is gone from the view tree, not just hidden.
        assertNull(search.findViewById(R.id.search_rv_search_result));
        LinearLayout history = search.findViewById(R.id.search_ll_history_word);
        assertEquals("twinkle", ((TextView) ((LinearLayout) history.getChildAt(0)).getChildAt(0)).getText().toString());
        // a tapped hot word is searched and lands in the field
        hot.getChildAt(1).performClick();
        searchFor(null, 6);
        assertEquals("Panda Friends", field().getText().toString());
    }

    @Test
    public void historyNewestFirstInTwoRowsAndTheRestDropped() throws Exception {
        for (int i = 0; i < 30; i++) {
            SearchHistoryHelper.saveHistory(new SearchHistoryBean("word" + i));
            Thread.sleep(2);
        }
        // Saving word0 again makes it the newest word, so it comes before word29.
        SearchHistoryHelper.saveHistory(new SearchHistoryBean("word0"));
        open();
        LinearLayout history = search.findViewById(R.id.search_ll_history_word);
        assertEquals(View.VISIBLE, ((View) history.getParent()).getVisibility());
        assertEquals(2, history.getChildCount());
        LinearLayout first = (LinearLayout) history.getChildAt(0);
        LinearLayout second = (LinearLayout) history.getChildAt(1);
        assertEquals("word0", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals("word29", ((TextView) first.getChildAt(1)).getText().toString());
        int shown = first.getChildCount() + second.getChildCount();
        // Two rows hold fewer than 30 chips, so at least one saved word is not shown.
        assertTrue(shown < 30);
        // the older words beyond the two rows are removed from storage
        assertNull(SearchHistoryHelper.findByWord("word1"));
        assertNotNull(SearchHistoryHelper.findByWord("word0"));

        // Clearing removes every stored word and hides the history area.
        search.findViewById(R.id.search_tv_history_clear).performClick();
        assertTrue(SearchHistoryHelper.loadAll().isEmpty());
        assertEquals(View.GONE, ((View) history.getParent()).getVisibility());
    }

    @Test
    public void emptyFieldSearchesTheHintAndIsRefusedWithoutOne() throws Exception {
        open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return field().getHint() != null;
            }
        });
        // An empty field falls back to the hint, Baby Shark, and searches it.
        searchFor("", 6);
        assertEquals("Baby Shark", StubServer.last("/Index/Search").form("name"));

        // Spaces only are refused, with no request sent.
        searchFor("   ", -1);
        field().setHint(null);
        // With no hint either, an empty field is refused as well.
        searchFor("", -1);
        // Only the first, hint-driven search reached the server, and only it was added to the
        // history.
        assertEquals(1, StubServer.requests("/Index/Search").size());
        assertEquals(1, SearchHistoryHelper.loadAll().size());
        // a typed word needs no hint
        searchFor("bingo", 6);
        assertEquals("bingo", StubServer.last("/Index/Search").form("name"));
    }

    @Test
    public void eachSearchOrReturnToHotWordsReplacesTheFragmentShown() throws Exception {
        open();
        searchFor("twinkle", 6);
        searchFor("bingo", 6);
        search.findViewById(R.id.search_iv_delete).performClick();
        shadowOf(getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            shown += f.getId() == R.id.search_fl_fragment ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void noResultReturnsToHotWordsWithTheNotFoundTip() throws Exception {
        open();
        // Dinosaur finds nothing, so no list is awaited; await then confirms that the request was
        // sent within 5 s.
        searchFor("dinosaur", -1);
        assertNotNull(StubServer.await("/Index/Search", 5000));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View tip = search.findViewById(R.id.search_ll_not_find_tip);
                // The screen returns to hot words: no result list, with the not-found tip visible.
                return search.findViewById(R.id.search_rv_search_result) == null && tip != null && tip.getVisibility() == View.VISIBLE;
            }
        });
        // The history area is hidden while the hot words are shown.
        assertEquals(View.GONE, search.findViewById(R.id.search_ll_history_word_parent).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_ll_key_word_parent).getVisibility());
    }
}
