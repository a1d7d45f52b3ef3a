/*
 * Exercises the voting screen against a MockWebServer. Setup queues one suggestion, opens the
 * screen from the home menu and waits until the card shows Haus and Maus with accept enabled. Each
 * test then queues answers in the order the screen asks for them, the vote first and then the next
 * suggestion, and reads the request paths back in that order with request. awaitCard marks a
 * finished load, and drag fakes a swipe by sending down, move and up events to the first card.
 */
package com.talvomex.hoenickf.doppelreim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.res.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VotingTest {
    private final MockWebServer server = new MockWebServer();
    private Activity voting;

    /**
     * Votes are fixed at 2 up and 1 down, which the card test reads back.
     */
    private static String suggestion(long id, String term, String rhyme) {
        return "{\"id\":" + id + ",\"searchTerm\":\"" + term + "\",\"resultTerm\":\"" + rhyme + "\",\"lang\":\"en\",\"up\":2,\"down\":1}";
    }

    /**
     * Answers are served in enqueue order, so callers queue them in the order the screen makes its
     * requests.
     */
    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /**
     * takeRequest blocks until a request has arrived and hands requests out in arrival order, so
     * each call consumes the next one.
     */
    private String request() throws InterruptedException {
        return server.takeRequest().getPath();
    }

    @Before
    public void openVoting() throws Exception {
        // Queued before the server starts and the screen opens, so the very first load already has
        // its answer.
        answer(suggestion(1, "Haus", "Maus"));
        server.start();
        AppStart.useApi(server.url("/").toString());
        Activity home = AppStart.launch();
        shadowOf(home).clickMenuItem(R.id.tinder_icon);
        voting = AppStart.follow(home);
        awaitCard("Haus\n\nMaus");
        assertEquals("/userSuggestion/v1/getNextSuggestion?userid=device-1&language=en", request());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void awaitCard(String text) {
        AppStart.await(() -> {
            TextView card = voting.findViewById(R.id.suggestionText);
            // Requiring accept to be enabled matters when the expected text is already on screen,
            // as after the failed vote below. The wait then lasts until the screen has finished
            // handling the vote instead of returning at once.
            return card != null && card.getText().toString().equals(text) && voting.findViewById(R.id.acceptBtn).isEnabled();
        });
    }

    private void drag(float dx, float dy) {
        // Only the first child of swipeView is dragged; the tests expect exactly one card there.
        View card = ((ViewGroup) voting.findViewById(R.id.swipeView)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The gesture starts at (100, 100), is halfway at 10 ms and ends at (100 + dx, 100 + dy)
        // at 20 ms, so drag(200, 0) ends at (300, 100).
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void cardShowsTheSuggestionWithItsVotes() throws Exception {
        assertEquals("2", ((TextView) voting.findViewById(R.id.upVoteTextView)).getText().toString());
        assertEquals("1", ((TextView) voting.findViewById(R.id.downVoteTextView)).getText().toString());
    }

    @Test
    public void buttonsVoteAndAFailedVoteKeepsTheCard() throws Exception {
        answer("\"ok\"");
        answer(suggestion(2, "Tag", "Weg"));
        voting.findViewById(R.id.acceptBtn).performClick();
        awaitCard("Tag\n\nWeg");
        assertEquals("/userSuggestion/v1/vote?suggestionid=1&userid=device-1&voteup=true", request());
        assertEquals("/userSuggestion/v1/getNextSuggestion?userid=device-1&language=en", request());

        // The reject vote gets a 500. The old card must stay as the only child of swipeView, with
        // a generic error toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        voting.findViewById(R.id.rejectBtn).performClick();
        awaitCard("Tag\n\nWeg");
        assertTrue(request().endsWith("&voteup=false"));
        assertEquals(voting.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) voting.findViewById(R.id.swipeView)).getChildCount());
    }

    @Test
    public void draggingPastTheThresholdVotesAndAShortDragSpringsBack() throws Exception {
        // A 20 by 10 drag is short: nothing beyond the initial load is requested, and the card's
        // horizontal translation is back at 0.
        drag(20, 10);
        assertEquals(1, server.getRequestCount());
        assertEquals(0f, ((ViewGroup) voting.findViewById(R.id.swipeView)).getChildAt(0).getTranslationX(), 0f);

        answer("\"ok\"");
        answer(suggestion(2, "Tag", "Weg"));
        drag(200, 0);
        awaitCard("Tag\n\nWeg");
        assertTrue(request().endsWith("&voteup=true"));
        // Consumes the next-suggestion request so the following request() reads the second vote.
        request();

        answer("\"ok\"");
        answer(suggestion(3, "Hand", "Land"));
        // A 200 px drag downward votes down, while the rightward one above voted up.
        drag(0, 200);
        awaitCard("Hand\n\nLand");
        assertTrue(request().endsWith("&voteup=false"));
    }

    @Test
    public void noneLeftShowsRefreshWhichLoadsAgain() throws Exception {
        answer("\"ok\"");
        // An empty JSON object as the next suggestion means none is left, and the screen toasts
        // that and shows the refresh image.
        answer("{}");
        voting.findViewById(R.id.acceptBtn).performClick();
        // Three requests: the initial load, the vote, and the empty next load.
        AppStart.await(() -> server.getRequestCount() == 3 && voting.findViewById(R.id.acceptBtn).isEnabled());
        assertEquals(voting.getString(R.string.next_suggestion_nothing_left_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, voting.findViewById(R.id.refreshImageView).getVisibility());

        answer(suggestion(2, "Tag", "Weg"));
        // A click on the foreground layer loads again, and the queued suggestion becomes the card.
        voting.findViewById(R.id.fg_layer).performClick();
        awaitCard("Tag\n\nWeg");
    }

    @Test
    public void aLoadThatFailsLeavesNoSuggestionToVoteOn() throws Exception {
        answer("\"ok\"");
        // The next load fails by dropping the connection. Afterwards a second accept click must
        // leave the button enabled, since there is no suggestion to vote on.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        voting.findViewById(R.id.acceptBtn).performClick();
        AppStart.await(() -> voting.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()) && voting.findViewById(R.id.acceptBtn).isEnabled());
        voting.findViewById(R.id.acceptBtn).performClick();
        assertTrue(voting.findViewById(R.id.acceptBtn).isEnabled());
    }

    @Test
    public void speakerShareAndCopy() {
        AudioManager audio = (AudioManager) voting.getSystemService(Context.AUDIO_SERVICE);
        // At volume 1 on the music stream the speaker toasts the low-volume message, yet the card
        // text is still spoken.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        voting.findViewById(R.id.swipeCardSpeaker).performClick();
        assertEquals(voting.getString(R.string.low_volume_error_message), ShadowToast.getTextOfLatestToast());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Haus\n\nMaus", shadowOf(tts).getLastSpokenText());

        voting.findViewById(R.id.swipeCardShare).performClick();
        // Share starts a chooser whose wrapped intent carries the card text and a link whose hl
        // parameter is the device language.
        Intent chooser = shadowOf(voting).getNextStartedActivity();
        assertEquals("Haus\n\nMaus\nhttps://wordplay.example/?ref=share&hl=" + Locale.getDefault().getLanguage(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        voting.findViewById(R.id.swipeCardCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) voting.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Haus\n\nMaus", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void changingTheLanguageLoadsACardInItAndIsRemembered() throws Exception {
        answer(suggestion(5, "Tag", "Weg"));
        ((Spinner) voting.findViewById(R.id.langSpinnerSuggestionVoting)).setSelection(LocaleUtils.indexOfLocale(new Locale("de")));
        awaitCard("Tag\n\nWeg");
        assertTrue(request().endsWith("&language=de"));
        assertEquals(1, ((ViewGroup) voting.findViewById(R.id.swipeView)).getChildCount());

        answer(suggestion(6, "Hand", "Land"));
        // Opening the screen again from home still asks in German, so the choice outlives the
        // activity.
        Activity home = AppStart.launch();
        shadowOf(home).clickMenuItem(R.id.tinder_icon);
        voting = AppStart.follow(home);
        awaitCard("Hand\n\nLand");
        assertTrue(request().endsWith("&language=de"));
    }
}
