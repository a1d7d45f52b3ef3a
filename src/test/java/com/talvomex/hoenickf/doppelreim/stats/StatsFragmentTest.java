/*
 * Tests StatsFragment's handling of results on its own, hosted in a bare AppCompatActivity.
 * showResults(null) counts as a failed load: the retry layer and refresh image show, the progress
 * bar hides, existing rows stay, and a click on the layer calls the retry callback passed to
 * newInstance. An empty or filled list counts as received and hides the layer. Results given
 * before the fragment has a view take effect once the view is created.
 */
package com.talvomex.hoenickf.doppelreim.stats;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvomex.hoenickf.doppelreim.AppStart;
import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;
import com.talvomex.hoenickf.doppelreim.model.SuggestionStateEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StatsFragmentTest {
    /**
     * A one-element array lets the retry lambda count clicks, since a local int could not be
     * changed from inside a lambda.
     */
    private final int[] retries = new int[1];

    private StatsFragment show(StatsFragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private int rows(StatsFragment fragment) {
        AppStart.await(() -> true);
        // Counts only the children the RecyclerView has laid out.
        return ((RecyclerView) fragment.getView().findViewById(com.talvomex.hoenickf.doppelreim.res.R.id.stats_list)).getChildCount();
    }

    @Test
    public void nullMeansFailedEmptyAndFilledMeanReceived() {
        StatsFragment fragment = show(StatsFragment.newInstance(1, () -> retries[0]++, SuggestionStateEnum.approved));
        RhymeSuggestionDto dto = new RhymeSuggestionDto(1L, 1L, "Haus", "Maus", "de", 1, 0, SuggestionStateEnum.approved);
        fragment.showResults(Arrays.asList(dto));
        assertEquals(ResultsState.results_received, fragment.resultsState);
        assertEquals(1, rows(fragment));

        fragment.showResults(null);
        assertEquals(ResultsState.results_not_received, fragment.resultsState);
        assertEquals(View.VISIBLE, fragment.foregroundLayer.getVisibility());
        assertEquals(View.INVISIBLE, fragment.progressBar.getVisibility());
        // The failed load keeps the row shown earlier instead of clearing the list.
        assertEquals(1, rows(fragment));
        fragment.foregroundLayer.performClick();
        assertEquals(1, retries[0]);

        // An empty list is a received answer: the layer hides and the list is emptied.
        fragment.showResults(new ArrayList<>());
        assertEquals(View.INVISIBLE, fragment.foregroundLayer.getVisibility());
        assertEquals(0, rows(fragment));
    }

    @Test
    public void resultsBeforeTheViewAreShownWhenItIsMade() {
        StatsFragment fragment = StatsFragment.newInstance(1, () -> retries[0]++, SuggestionStateEnum.pending);
        // showResults runs before the fragment is added, so the failure must be applied when its
        // view is created.
        fragment.showResults(null);
        show(fragment);
        assertEquals(View.VISIBLE, fragment.foregroundLayer.getVisibility());
        assertEquals(View.VISIBLE, fragment.refreshImage.getVisibility());
    }
}
