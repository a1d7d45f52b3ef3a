/*
 * Tests of how a search starts and ends. Each test points the app at a local MockWebServer loaded
 * with canned answers. Searches start from the button, the keyboard, shared text, links and
 * restored settings, and the tests check the requests sent, the rows shown, the toasts and the
 * saved state. The helpers type and submit a term, wait until the loading view is gone, and read
 * rows by binding holders straight from the adapter.
 */
package com.talvomex.hoenickf.doppelreim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.preferences.MyPreferencesActivity;
import com.talvomex.hoenickf.doppelreim.res.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Only non-empty lists make rows. For a classic rhyme the tests expect sig3 and sig1, each
     * under a header, while user, custom and ending lists don't show.
     */
    private static final String RESULTS = "{\"requestType\":\"classic_rhyme\",\"errors\":\"\",\"typeToResultMap\":{\"sig1\":[\"Maus\",\"Laus\"],"
            + "\"sig2\":[],\"sig3\":[\"Graus\"],\"user\":[\"Klaus\"],\"custom\":[],\"ending1\":[],\"ending2\":[],\"v\":[],\"proverb\":[]}}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointAppAtServer() throws Exception {
        server.start();
        AppStart.useApi(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static void select(Activity home, int spinnerId, int position) {
        ((Spinner) home.findViewById(spinnerId)).setSelection(position);
        // Drains the main looper once, so that work posted by the selection change runs before the
        // test goes on.
        AppStart.await(() -> true);
    }

    private RecyclerView.Adapter search(Activity home, String term) {
        ((EditText) home.findViewById(R.id.userInput)).setText(term);
        home.findViewById(R.id.reimSubmit).performClick();
        return awaitAnswer(home);
    }

    private static RecyclerView.Adapter awaitAnswer(Activity home) {
        AppStart.await(() -> home.findViewById(R.id.loading).getVisibility() == View.GONE);
        // Once an answer has been handled, the submit button is expected to be enabled again.
        assertTrue(home.findViewById(R.id.reimSubmit).isEnabled());
        return ((RecyclerView) home.findViewById(R.id.reimList)).getAdapter();
    }

    private static String row(RecyclerView.Adapter adapter, int position) {
        // The holder is bound straight from the adapter into a throwaway parent, so any position
        // can be read, whether or not the list has laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.suggestionText)).getText().toString();
    }

    @Test
    public void classicRhymeSearchShowsRowsWithColumnHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody(RESULTS));
        Activity home = AppStart.launch();
        select(home, R.id.typeSpinner, 1);
        RecyclerView.Adapter rows = search(home, "Haus");
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().contains("searchterm=Haus") && request.getPath().contains("matchType=classic_rhyme"));
        // Five rows: "Three syllables", Graus, "One syllable", Maus, Laus. Empty sig2 gets no
        // header.
        assertEquals(5, rows.getItemCount());
        assertEquals("Three syllables", row(rows, 0));
        assertEquals("Graus", row(rows, 1));
        assertEquals("One syllable", row(rows, 2));
        assertEquals("Laus", row(rows, 4));
    }

    @Test
    public void keyboardSearchWithNoResultsSaysSo() {
        server.enqueue(new MockResponse().setBody("{\"requestType\":\"proverb\",\"typeToResultMap\":{\"proverb\":[]}}"));
        Activity home = AppStart.launch();
        // Position 3 of the type spinner is expected to ask for proverbs, and an empty answer
        // leaves no rows plus the no_results toast.
        select(home, R.id.typeSpinner, 3);
        EditText input = home.findViewById(R.id.userInput);
        input.setText("Haus");
        // Pressing the keyboard's search action starts the same search as the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, awaitAnswer(home).getItemCount());
        assertEquals(home.getString(R.string.no_results), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyInputAndPunctuationOrDigitsAreRefusedWithoutRequest() {
        Activity home = AppStart.launch();
        // A term of blanks counts as empty. Digits and punctuation are refused by their own
        // message, and none of the three reaches the server.
        search(home, "  ");
        assertEquals(home.getString(R.string.empty_input_error), ShadowToast.getTextOfLatestToast());
        search(home, "Haus1");
        assertEquals(home.getString(R.string.user_search_no_punctuation_and_digits_error), ShadowToast.getTextOfLatestToast());
        search(home, "Haus!");
        assertEquals(home.getString(R.string.user_search_no_punctuation_and_digits_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void serverErrorAndNoConnectionAreShown() throws Exception {
        // An HTTP 500 answer shows server_error.
        server.enqueue(new MockResponse().setResponseCode(500));
        Activity home = AppStart.launch();
        search(home, "Haus");
        assertEquals(home.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // With the server shut down the connection fails, which shows generic_error instead.
        server.shutdown();
        search(home, "Maus");
        assertEquals(home.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());
    }

    private Activity open(Intent intent) {
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        awaitAnswer(home);
        return home;
    }

    @Test
    public void sharedTextIsCutTo40CharactersAndSearched() throws Exception {
        // The button's search, then one for each spinner's first selection.
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setBody(RESULTS));
        // The shared text is 100 characters long. The app is expected to keep only the first 40,
        // that is "abcdefghij" four times, and to search for them.
        Intent send = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra("android.intent.extra.PROCESS_TEXT", "abcdefghij".repeat(10));
        Activity home = open(send);
        assertEquals("abcdefghij".repeat(4), ((EditText) home.findViewById(R.id.userInput)).getText().toString());
        assertTrue(server.takeRequest().getPath().contains("searchterm=" + "abcdefghij".repeat(4) + "&"));
    }

    @Test
    public void linkWithTermAndLanguageIsSearched() throws Exception {
        for (int i = 0; i < 3; i++) server.enqueue(new MockResponse().setBody(RESULTS));
        // The s parameter fills the input and hl selects the language spinner. Both are then sent
        // as searchterm and language.
        Activity home = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wordplay.example/?s=Maus&hl=de")));
        assertEquals("Maus", ((EditText) home.findViewById(R.id.userInput)).getText().toString());
        assertEquals(new Locale("de"), LocaleUtils.getSelectedLocale(home.findViewById(R.id.langSpinner)));
        String path = server.takeRequest().getPath();
        assertTrue(path, path.contains("searchterm=Maus&") && path.contains("language=de&"));
    }

    @Test
    public void webSearchReachesHomeOnlyWithTheAppsLink() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        Intent linked = new Intent(Intent.ACTION_WEB_SEARCH, Uri.parse("https://wordplay.example/?s=cat&hl=en")).setPackage(app);
        // A web search carrying the app's link resolves to HomeActivity.
        assertEquals(HomeActivity.class.getName(), packages.queryIntentActivities(linked, 0).get(0).activityInfo.name);
        Intent bare = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "cat").setPackage(app);
        // With only a query extra, nothing in the app resolves. Even if HomeActivity is started
        // with it directly, the input stays empty.
        assertTrue(packages.queryIntentActivities(bare, 0).isEmpty());
        Activity home = Robolectric.buildActivity(HomeActivity.class, bare).setup().get();
        assertEquals("", ((EditText) home.findViewById(R.id.userInput)).getText().toString());
    }

    @Test
    public void searchSettingsComeBackAndTheTermOnlyWithinFiveMinutes() {
        // Five answers are queued so that the requests the selections, the search and the
        // relaunches may make all get one.
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setBody(RESULTS));
        Activity home = AppStart.launch();
        select(home, R.id.langSpinner, LocaleUtils.indexOfLocale(new Locale("de")));
        select(home, R.id.typeSpinner, 3);
        ((CheckBox) home.findViewById(R.id.checkBox)).setChecked(false);
        search(home, "Haus");

        Activity again = AppStart.launch();
        assertEquals(new Locale("de"), LocaleUtils.getSelectedLocale(again.findViewById(R.id.langSpinner)));
        assertEquals(3, ((Spinner) again.findViewById(R.id.typeSpinner)).getSelectedItemPosition());
        assertFalse(((CheckBox) again.findViewById(R.id.checkBox)).isChecked());
        // A fresh launch brings back the language, the type, the checkbox and the recent term.
        assertEquals("Haus", ((EditText) again.findViewById(R.id.userInput)).getText().toString());

        again.getSharedPreferences("doppelreim", 0).edit()
                .putString("searchTerm", "Haus~~~" + (System.currentTimeMillis() - 301000)).commit();
        Activity later = AppStart.launch();
        assertEquals("", ((EditText) later.findViewById(R.id.userInput)).getText().toString());
    }

    @Test
    public void settingsScreenTurnsUserRhymesOff() {
        String withUserRhymes = RESULTS.replace("classic_rhyme", "vowel_rhyme_consonantal_ending");
        server.enqueue(new MockResponse().setBody(withUserRhymes));
        server.enqueue(new MockResponse().setBody(withUserRhymes));
        Activity home = AppStart.launch();
        RecyclerView.Adapter rows = search(home, "Haus");
        // Two rows: Klaus from the user list, plus the last row that holds the suggest button.
        assertEquals(2, rows.getItemCount());
        assertEquals("Klaus", row(rows, 0));

        shadowOf(home).clickMenuItem(R.id.settings_icon);
        Activity settings = AppStart.follow(home);
        assertTrue(settings instanceof MyPreferencesActivity);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) fragment.findPreference("userGeneratedContent")).setChecked(false);

        rows = search(home, "Haus");
        assertEquals(1, rows.getItemCount());
    }
}
