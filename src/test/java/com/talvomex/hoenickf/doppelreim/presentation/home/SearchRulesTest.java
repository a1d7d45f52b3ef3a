/*
 * Checks the home search rules without a screen. It covers how HomePresenter.mapResponse orders
 * rhyme columns for each request type, HomeInteractor's list and set round trip and its timed
 * search-term storage, locale code mapping in LocaleUtils and LanguageUtils, and the punctuation
 * check. map builds a response in which every RhymeColumn holds one entry named after the column
 * plus "1", except sig2, which is empty. It renders each mapped row with "#" for a headline and
 * "*" for a user suggestion.
 */
package com.talvomex.hoenickf.doppelreim.presentation.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talvomex.hoenickf.doppelreim.LocaleUtils;
import com.talvomex.hoenickf.doppelreim.model.ResponseModel;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.util.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The presenter gets no fragment or activity; only mapResponse is called on it here.
     */
    private final HomePresenter presenter = new HomePresenter(new HomeInteractor(context), null, null);

    private List<String> map(String type, boolean userColumn) {
        Map<String, List<String>> columns = new HashMap<>();
        for (RhymeColumn column : RhymeColumn.values()) columns.put(column.name(), Arrays.asList(column.name() + "1"));
        // sig2 is emptied, and the classic rhyme result then shows only the "Three syllables" and
        // "One syllable" headers, so an empty column brings no header.
        columns.put(RhymeColumn.sig2.name(), new ArrayList<>());
        ResponseModel response = new ResponseModel(columns, "");
        response.setRequestType(type);
        List<String> rows = new ArrayList<>();
        for (RhymeModel rhyme : presenter.mapResponse(response, userColumn)) {
            rows.add((rhyme.getHeadline() ? "#" : "") + rhyme.getText() + (rhyme.getUserSuggestion() ? "*" : ""));
        }
        return rows;
    }

    @Test
    public void mapResponseOrdersColumnsPerTypeWithHeadersOnlyForClassicRhymes() {
        // With the user column, user1 comes first and is flagged, followed by custom, ending2 and
        // ending1 in that order. Without it the user entry is simply dropped.
        assertEquals(Arrays.asList("user1*", "custom1", "ending21", "ending11"), map("vowel_rhyme_consonantal_ending", true));
        assertEquals(Arrays.asList("custom1", "ending21", "ending11"), map("vowel_rhyme_consonantal_ending", false));
        assertEquals(Arrays.asList("custom1", "v1"), map("vowel_rhyme", true));
        assertEquals(Arrays.asList("#Three syllables", "sig31", "#One syllable", "sig11"), map("classic_rhyme", true));
        assertEquals(Arrays.asList("proverb1"), map("proverb", true));
        // A null request type yields no rows at all.
        assertEquals(new ArrayList<String>(), map(null, true));
    }

    @Test
    public void savedListKeepsItsOrderThroughTheSet() {
        List<String> list = Arrays.asList("b", "a", "b", "c~d");
        // Duplicates, the original order and a "~" inside an entry all survive the round trip
        // through the set.
        assertEquals(list, HomeInteractor.setToList(HomeInteractor.listToSet(list)));
    }

    @Test
    public void searchTermIsKeptForFiveMinutesOnly() {
        HomeInteractor interactor = new HomeInteractor(context);
        long now = System.currentTimeMillis();
        // The stored value is the term, "~~~", then the save time in ms. 290000 ms is 4 min 50 s
        // ago, still under five minutes, so the term is kept; 310000 ms is 5 min 10 s, so "" comes
        // back.
        context.getSharedPreferences("doppelreim", 0).edit().putString("searchTerm", "Haus~~~" + (now - 290000)).commit();
        assertEquals("Haus", interactor.loadSearchParams().getSearchTerm());
        context.getSharedPreferences("doppelreim", 0).edit().putString("searchTerm", "Haus~~~" + (now - 310000)).commit();
        assertEquals("", interactor.loadSearchParams().getSearchTerm());
        // A value with two separators is not accepted either and yields "".
        context.getSharedPreferences("doppelreim", 0).edit().putString("searchTerm", "a~~~b~~~" + now).commit();
        assertEquals("", interactor.loadSearchParams().getSearchTerm());
    }

    @Test
    public void localeCodesHaveTheirSpecialCases() {
        assertEquals(new Locale("pt", "BR"), LocaleUtils.parseLocale("pt_br"));
        assertEquals(new Locale("de"), LocaleUtils.parseLocale("de"));
        // The special cases: es_419 maps back to es_lat, hy_east to hy, hy_west to hy_arevmda,
        // Java's legacy language code "in" to id, and pt with BR to pt_br.
        assertEquals("es_lat", LocaleUtils.toLocaleCode(LocaleUtils.parseLocale("es_419")));
        assertEquals("hy", LocaleUtils.toLocaleCode(LocaleUtils.parseLocale("hy_east")));
        assertEquals("hy_arevmda", LocaleUtils.toLocaleCode(LocaleUtils.parseLocale("hy_west")));
        assertEquals("id", LocaleUtils.toLocaleCode(new Locale("in")));
        assertEquals("pt_br", LocaleUtils.toLocaleCode(new Locale("pt", "BR")));
        // Looking up pt with BR finds the plain pt entry, so the index match ignores the country,
        // and an unknown language gives index 0.
        int pt = LocaleUtils.indexOfLocale(new Locale("pt", "BR"));
        assertEquals(new Locale("pt"), LocaleUtils.getLocales().get(pt));
        assertEquals(0, LocaleUtils.indexOfLocale(new Locale("xx")));
        assertTrue(LocaleChecker.isEnglishOrGerman(Locale.US) && LocaleChecker.isEnglishOrGerman(Locale.GERMANY));
        assertFalse(LocaleChecker.isEnglishOrGerman(Locale.FRANCE));
    }

    @Test
    public void deviceLocaleCodePrefersTheSameCountryAndFallsBackToEnglish() {
        Locale device = Locale.getDefault();
        // The default locale is shared by the whole JVM, so it is restored in finally to keep it
        // from leaking into other tests.
        try {
            Locale.setDefault(new Locale("fr", "CH"));
            // Expected codes: fr with CH keeps the country, de with AT drops it to plain de, and
            // an unknown language falls back to en.
            assertEquals("fr_ch", LanguageUtils.getLocaleCode());
            Locale.setDefault(new Locale("de", "AT"));
            assertEquals("de", LanguageUtils.getLocaleCode());
            Locale.setDefault(new Locale("xx"));
            assertEquals("en", LanguageUtils.getLocaleCode());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void punctuationAndDigitsAreFoundButLettersOfAnyScriptPass() {
        // Umlauts, ß, accented letters and Cyrillic all count as letters, while a digit, a period
        // or an apostrophe is found.
        assertFalse(LanguageUtils.containsPunctuationOrDigits("Häuschen groß café"));
        assertFalse(LanguageUtils.containsPunctuationOrDigits("привет"));
        assertTrue(LanguageUtils.containsPunctuationOrDigits("Haus1"));
        assertTrue(LanguageUtils.containsPunctuationOrDigits("Haus."));
        assertTrue(LanguageUtils.containsPunctuationOrDigits("rock'n'roll"));
    }
}
