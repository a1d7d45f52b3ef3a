/*
 * Drives the statistics screen against a MockWebServer. Each test starts the server, points
 * AppStart at it and opens the screen, then queues answers once the pages exist. The JSON built by
 * dto is the suggestion list the screen fetches, and tab reads the rows one ViewPager page shows.
 * Tests cover grouping by state with the newest first, the refresh menu item, the retry layer
 * after a 500 answer, recreation of the activity, and a failure that arrives before the pages are
 * built.
 */
package com.talvomex.hoenickf.doppelreim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.presentation.home.StatsActivity;
import com.talvomex.hoenickf.doppelreim.res.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * Five suggestions with timestamps 1 to 5: two approved, one pending, one declined and one
     * without any state field. The expected Rejected tab holds both the declined one and the
     * stateless one.
     */
    private static final String SUGGESTIONS = "[" + dto(1, "approved", "a") + "," + dto(2, "pending", "b") + "," + dto(3, "approved", "c") + ","
            + dto(4, "declined", "d") + "," + dto(5, null, "e") + "]";
    private final MockWebServer server = new MockWebServer();
    private Activity stats;

    /**
     * The id, timestamp and up count all equal time and the down count is 1, so time 3 with term c
     * shows as "c - C 3 1". A null state leaves the suggestionStateEnum key out entirely.
     */
    private static String dto(long time, String state, String term) {
        return "{\"id\":" + time + ",\"timestamp\":" + time + ",\"searchTerm\":\"" + term + "\",\"resultTerm\":\"" + term.toUpperCase()
                + "\",\"lang\":\"de\",\"up\":" + time + ",\"down\":1" + (state == null ? "" : ",\"suggestionStateEnum\":\"" + state + "\"") + "}";
    }

    @Before
    public void startServer() throws Exception {
        server.start();
        // Sets the app's API base to this server's root so every request the screen makes lands
        // here.
        AppStart.useApi(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Opens the screen from the home menu; the server answers only once the pages exist. */
    private void openStats(MockResponse answer) throws Exception {
        Activity home = AppStart.launch();
        shadowOf(home).clickMenuItem(R.id.stats_icon);
        stats = AppStart.follow(home);
        AppStart.await(() -> stats.findViewById(R.id.statsProgressBar) != null);
        // MockWebServer's queue dispatcher holds an arrived request until a response is queued, so
        // an answer queued this late still serves the first load.
        server.enqueue(answer);
        // Done when exactly one request has arrived and the progress bar is no longer visible,
        // meaning the answer was shown or reported as failed.
        AppStart.await(() -> server.getRequestCount() == 1 && stats.findViewById(R.id.statsProgressBar).getVisibility() != View.VISIBLE);
        assertEquals("/userSuggestion/v1/getSuggestionsFromUser?userid=device-1&language=all", server.takeRequest().getPath());
    }

    /** The rows of one tab as "term - rhyme up down". */
    private List<String> tab(int position) {
        ((ViewPager) stats.findViewById(R.id.container)).setCurrentItem(position, false);
        AppStart.await(() -> true);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which lets
        // the page for a position be found without a reference to the adapter.
        Fragment page = ((AppCompatActivity) stats).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
        RecyclerView list = page.getView().findViewById(R.id.stats_list);
        List<String> rows = new ArrayList<>();
        // Only children currently laid out in the RecyclerView are read, so rows scrolled out of
        // view would not be counted.
        for (int j = 0; j < list.getChildCount(); j++) {
            View row = list.getChildAt(j);
            rows.add(((TextView) row.findViewById(R.id.suggestionText)).getText() + " " + ((TextView) row.findViewById(R.id.upVoteTextView)).getText()
                    + " " + ((TextView) row.findViewById(R.id.downVoteTextView)).getText());
        }
        return rows;
    }

    @Test
    public void tabsListTheDevicesSuggestionsByStateNewestFirst() throws Exception {
        openStats(new MockResponse().setBody(SUGGESTIONS));
        TabLayout tabs = stats.findViewById(R.id.tabs);
        assertEquals("Approved", tabs.getTabAt(0).getText());
        assertEquals("Rejected", tabs.getTabAt(2).getText());
        // Tab 0 lists c (time 3) before a (time 1), which is the newest-first order.
        assertEquals("[c - C 3 1, a - A 1 1]", tab(0).toString());
        assertEquals("[b - B 2 1]", tab(1).toString());
        assertEquals("[e - E 5 1, d - D 4 1]", tab(2).toString());
    }

    @Test
    public void refreshMenuItemLoadsAgain() throws Exception {
        openStats(new MockResponse().setBody(SUGGESTIONS));
        // Queued before the click, this answer has a single approved suggestion, so tab 0 drops
        // from two rows to one.
        server.enqueue(new MockResponse().setBody("[" + dto(9, "approved", "z") + "]"));
        stats.findViewById(R.id.stats_refresh_menu_item).performClick();
        // Waiting for one row as well as for the second request keeps the old two rows from being
        // read before the new data replaces them.
        AppStart.await(() -> server.getRequestCount() == 2 && tab(0).size() == 1);
        assertEquals("[z - Z 9 1]", tab(0).toString());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
        openStats(new MockResponse().setResponseCode(500));
        // The good answer is queued before retry is clicked so the second request finds it.
        server.enqueue(new MockResponse().setBody(SUGGESTIONS));
        assertEquals(stats.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        View retry = stats.findViewById(R.id.stats_fg_layer);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.statsRefreshImageView).getVisibility());
        retry.performClick();
        AppStart.await(() -> server.getRequestCount() == 2 && tab(0).size() == 2);
        // After a successful retry the layer goes back to INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, retry.getVisibility());
    }

    @Test
    public void recreatedScreenFillsItsRestoredTabsAndRetriesFromThem() {
        // Built directly rather than through the home menu, so no request path is checked in this
        // test.
        ActivityController<StatsActivity> controller = Robolectric.buildActivity(StatsActivity.class).setup();
        stats = controller.get();
        AppStart.await(() -> stats.findViewById(R.id.statsProgressBar) != null);
        server.enqueue(new MockResponse().setBody(SUGGESTIONS));
        AppStart.await(() -> tab(0).size() == 2);
        // The rebuilt activity is expected to fetch again by itself, hence the wait for a second
        // request, which is then held until the 500 below is queued.
        stats = controller.recreate().get();
        AppStart.await(() -> server.getRequestCount() == 2);
        server.enqueue(new MockResponse().setResponseCode(500));
        View retry = stats.findViewById(R.id.stats_fg_layer);
        // The failed reload must show retry on the pages restored with the recreated activity.
        AppStart.await(() -> retry.getVisibility() == View.VISIBLE);
        server.enqueue(new MockResponse().setBody(SUGGESTIONS));
        retry.performClick();
        AppStart.await(() -> server.getRequestCount() == 3 && tab(0).size() == 2);
    }

    @Test
    public void failureBeforeThePagesExistShowsRetryOnThem() {
        // The 500 is queued before create(), so the load can fail while the activity is only
        // created and its pages don't exist yet.
        server.enqueue(new MockResponse().setResponseCode(500));
        ActivityController<StatsActivity> controller = Robolectric.buildActivity(StatsActivity.class).create();
        stats = controller.get();
        // The toast shows the failure was handled before start and resume build the pages.
        AppStart.await(() -> ShadowToast.getTextOfLatestToast() != null);
        controller.start().resume().visible();
        AppStart.await(() -> stats.findViewById(R.id.stats_fg_layer) != null);
        View retry = stats.findViewById(R.id.stats_fg_layer);
        // Pages created after the failure must still show the retry layer.
        assertEquals(View.VISIBLE, retry.getVisibility());
        server.enqueue(new MockResponse().setBody(SUGGESTIONS));
        retry.performClick();
        AppStart.await(() -> server.getRequestCount() == 2 && tab(0).size() == 2);
        assertEquals(View.INVISIBLE, retry.getVisibility());
    }
}
