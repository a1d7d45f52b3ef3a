/*
 * End-to-end tests of what can be done with search results. Before each test, a local
 * MockWebServer is loaded with one answer, the app is launched against it and "Haus" is searched.
 * That answer gives the list four rows: Klaus, Maus, Laus and a last row holding the suggest
 * button. The tests then copy, share, save, delete and suggest through the real views and check
 * the clipboard, the toasts, the started intents, the stored preferences and the requests that
 * reached the server.
 */
package com.talvomex.hoenickf.doppelreim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.talvomex.hoenickf.doppelreim.presentation.home.HomeInteractor;
import com.talvomex.hoenickf.doppelreim.res.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

/**
 * The tall screen lets all four rows be laid out. row() needs this, because
 * findViewHolderForAdapterPosition only finds holders that are attached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ResultActionsTest {
    private final MockWebServer server = new MockWebServer();
    private Activity home;
    private RecyclerView list;

    @Before
    public void searchHaus() throws Exception {
        // The user list comes before ending1 on screen, which puts Klaus at position 0, Maus at 1
        // and Laus at 2.
        server.enqueue(new MockResponse().setBody("{\"requestType\":\"vowel_rhyme_consonantal_ending\",\"typeToResultMap\":"
                + "{\"user\":[\"Klaus\"],\"custom\":[],\"ending2\":[],\"ending1\":[\"Maus\",\"Laus\"]}}"));
        server.start();
        AppStart.useApi(server.url("/").toString());
        home = AppStart.launch();
        ((EditText) home.findViewById(R.id.userInput)).setText("Haus");
        home.findViewById(R.id.reimSubmit).performClick();
        list = home.findViewById(R.id.reimList);
        AppStart.await(() -> list.getChildCount() == 4);
        // The search request is taken off the queue here, so a later takeRequest returns the
        // suggestion request. getRequestCount still counts it.
        server.takeRequest();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private View row(int position, int viewId) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static String clipboard(Context context) {
        // The first item of the primary clip holds the text the app copied.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String sharedText(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share actions start a chooser; the text sits in the send intent wrapped inside it.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void longPressCopiesTheRow() {
        row(1, R.id.suggestionText).performLongClick();
        assertEquals("Maus", clipboard(home));
        assertEquals(home.getString(R.string.copiedToClipboard), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIconSharesTheRhymeWithTheSearchTerm() {
        row(1, R.id.rhymeShare).performClick();
        assertEquals("\"Haus\" - \"Maus\" https://wordplay.example/ #rhyme #wordplay \n\nDoppelreim App", sharedText(home));
    }

    @Test
    public void shareAppMenuSharesTheAppLink() {
        shadowOf(home).clickMenuItem(R.id.share_icon);
        assertEquals("Find rhymes for any word with this app: https://wordplay.example/\n\nDoppelreim App", sharedText(home));
    }

    @Test
    public void infoAndPrivacyScreensShowTheirText() {
        shadowOf(home).clickMenuItem(R.id.info_icon);
        assertTrue(AppStart.describe(AppStart.follow(home)).contains(home.getString(R.string.info_text)));
        shadowOf(home).clickMenuItem(R.id.privacy_icon);
        assertTrue(AppStart.describe(AppStart.follow(home)).contains(home.getString(R.string.privacy_text)));
    }

    @Test
    public void savedResultsAreListedInOrderDeletedCopiedAndCopiedAll() {
        // The row at position 1 is Maus. Saving it shows the resultSaved toast.
        row(1, R.id.upDownImageView).performClick();
        assertEquals(home.getString(R.string.resultSaved), ShadowToast.getTextOfLatestToast());
        row(2, R.id.upDownImageView).performClick();
        // Rows are saved in the order Maus, Laus, Klaus, and the saved screen is expected to list
        // them in that order.
        row(0, R.id.upDownImageView).performClick();
        shadowOf(home).clickMenuItem(R.id.save_icon);
        Activity saved = AppStart.follow(home);
        assertTrue(saved instanceof SavedResultsActivity);
        RecyclerView savedList = saved.findViewById(R.id.savedRhymeListRecyclerView);
        assertEquals(3, savedList.getChildCount());

        // Position 1 of the saved list is Laus. Removing it leaves two rows, and the stored set,
        // turned into a list, keeps the saving order.
        savedList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rhymeDeleteImageView).performClick();
        AppStart.await(() -> savedList.getChildCount() == 2);
        assertEquals(Arrays.asList("Haus - Maus", "Haus - Klaus"),
                HomeInteractor.setToList(saved.getSharedPreferences("doppelreim", 0).getStringSet("savedListKey", null)));
        savedList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.savedRhymeTextView).performLongClick();
        assertEquals("Haus - Klaus", clipboard(saved));
        saved.findViewById(R.id.fab).performClick();
        // The button copies all saved pairs joined by newlines.
        assertEquals("Haus - Maus\nHaus - Klaus", clipboard(saved));

        // Saving Laus again from the home screen adds it at the end rather than at its old place.
        row(2, R.id.upDownImageView).performClick();
        assertEquals(Arrays.asList("Haus - Maus", "Haus - Klaus", "Haus - Laus"),
                HomeInteractor.setToList(home.getSharedPreferences("doppelreim", 0).getStringSet("savedListKey", null)));
    }

    @Test
    public void copyAllWithNothingSavedSaysSo() {
        shadowOf(home).clickMenuItem(R.id.save_icon);
        Activity saved = AppStart.follow(home);
        saved.findViewById(R.id.fab).performClick();
        // The message is expected in the window's views rather than as a toast, so the looper is
        // drained once and describe searches the text.
        AppStart.await(() -> true);
        assertTrue(AppStart.describe(saved).contains(saved.getString(R.string.no_results_to_copy)));
    }

    @Test
    public void suggestionPopupSendsNewRhymesAndRefusesKnownOnes() throws Exception {
        // Three result rows, plus one last row at position 3 that holds the suggest button.
        assertEquals(3, list.getAdapter().getItemCount() - 1);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.suggestButton).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Haus", ((EditText) popup.findViewById(R.id.suggestionFirstTextView)).getText().toString());
        // The popup starts with the search term and English as its language.
        assertEquals(new Locale("en"), LocaleUtils.getSelectedLocale((Spinner) popup.findViewById(R.id.suggestionPopupLangSpinner)));

        ((EditText) popup.findViewById(R.id.suggestionSecondTextView)).setText("Klaus");
        // Klaus is already among the results, so sending is refused with a toast and no request
        // reaches the server.
        popup.findViewById(R.id.suggestionSendButton).performClick();
        assertEquals(home.getString(R.string.suggestion_submitted_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());

        // The answer for the new pair is queued only now. The count of 1 above shows that the
        // refused pair used none.
        server.enqueue(new MockResponse().setBody("\"success\""));
        ((EditText) popup.findViewById(R.id.suggestionFirstTextView)).setText("Gans");
        ((EditText) popup.findViewById(R.id.suggestionSecondTextView)).setText("Raus");
        popup.findViewById(R.id.suggestionSendButton).performClick();
        AppStart.await(() -> !popup.isShowing());
        assertEquals(home.getString(R.string.suggestion_submitted_thanks), ShadowToast.getTextOfLatestToast());
        String path = server.takeRequest().getPath();
        // The new pair is sent as query parameters, with the popup's language last. The popup
        // closes once the answer has arrived.
        assertTrue(path, path.contains("searchterm=Gans&resultterm=Raus&") && path.endsWith("&language=en"));
        assertFalse(popup.isShowing());
    }
}
