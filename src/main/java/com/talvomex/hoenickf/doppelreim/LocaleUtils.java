/*
 * Keeps a fixed list of language codes as Locale objects sorted by display name, and maps between
 * those locales, spinner positions and string codes. A static initializer fills the list once,
 * when the class is first initialized. Spinners are either unfiltered, where a position equals an
 * index in locales, or filtered, where only language-only locales in a supported set appear. Both
 * use the sorted order, so filtered positions count the matches met before an entry.
 * populateSpinner, getSelectedLocaleFiltered and selectLocaleInSpinner must use the same set for
 * positions to agree.
 */
package com.talvomex.hoenickf.doppelreim;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LocaleUtils {
    /**
     * Codes with an underscore become a locale with a country, such as "fr_be". Each language-only
     * code appears at most once.
     */
    private static String[] languageCodes = {
            "af",
            "ar",
            "az",
            "bg",
            "bs",
            "ca",
            "cs",
            "cy",
            "da",
            "de",
            "el",
            "en",
            "eo",
            "es",
            "es_419",
            "et",
            "eu",
            "fa",
            "fi",
            "fr",
            "fr_be",
            "fr_ch",
            "hi",
            "hr",
            "hu",
            "hy_east",
            "hy_west",
            "id",
            "it",
            "ka",
            "kn",
            "ko",
            "la",
            "lt",
            "lv",
            "mk",
            "ml",
            "ms",
            "nl",
            "no",
            "pl",
            "pt",
            "pt_br",
            "ro",
            "ru",
            "sk",
            "sl",
            "sq",
            "sr",
            "sv",
            "ta",
            "te",
            "tr",
            "ur",
            "vi",
            "zh"
    };

    /**
     * Compares language only, ignoring case, and returns the first match in sorted order.
     * Locale("fr", "CH") therefore maps to whichever "fr" locale sorts first. An unknown language
     * yields 0.
     */
    public static int indexOfLocale(Locale locale) {
        int index = 0;
        for (int i = 0; i < locales.size(); i++) {
            if (locales.get(i).getLanguage().toLowerCase().equals(locale.getLanguage().toLowerCase())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Any index at or past the end yields "en".
     */
    public static String localeCodeAt(int i) {
        if (i >= locales.size()) return "en";
        else
            return toLocaleCode(locales.get(i));
    }

    private static List<Locale> locales;

    public static List<Locale> getLocales() {
        return locales;
    }

    /**
     * Valid only for a spinner filled with every locale, such as one from setUpLanguageSpinner.
     */
    public static Locale getSelectedLocale(Spinner languageSpinner) {
        return locales.get(languageSpinner.getSelectedItemPosition());
    }

    public static Locale getSelectedLocaleFiltered(Spinner languageSpinner, Set<String> supportedLanguages) {
        // Starts at -1 so that the first supported match brings the count to 0, matching spinner
        // position 0.
        int seenLanguageCount = -1;
        int selectedIndex = languageSpinner.getSelectedItemPosition();
        for (int i = 0; i < locales.size(); i++) {
            // ignore languages that are not supported
            if (supportedLanguages.contains(locales.get(i).getLanguage())
                    // ignore locales with country, since we only support languages
                    && locales.get(i).getCountry().equals("")) {
                seenLanguageCount++;
            }

            // A spinner with no selection reports position -1, which equals the starting count, so
            // it returns the first locale when i is 0.
            if (selectedIndex == seenLanguageCount) {
                return locales.get(i);
            }
        }

        // Reached when the position is beyond the number of matches.
        return new Locale("en");
    }

    static {
        // Runs once at class initialization, so every static method sees the sorted list.
        loadLocales();
    }

    /**
     * Splits on "_" and uses the first two parts. "hy_east" becomes Locale("hy", "EAST") because
     * Locale upper-cases the country, which toLocaleCode relies on. A null code throws.
     */
    public static Locale parseLocale(String languageCode) {
        if (languageCode.contains("_")) {
            String[] languageParts = languageCode.split("_");
            return new Locale(languageParts[0], languageParts[1]);
        } else {
            return new Locale(languageCode);
        }
    }

    public static void setUpLanguageSpinner(final Spinner languageSpinner, Context context) {
        populateSpinner(languageSpinner, null, context);
    }

    public static void selectLocale(Spinner languageSpinner, Locale locale) {
        languageSpinner.setSelection(LocaleUtils.indexOfLocale(locale));
    }

    public static void populateSpinner(Spinner languageSpinner, Set<String> supportedLanguages, Context context) {
        // A null set lists every locale. Otherwise only language-only locales whose language is in
        // the set are listed, in sorted order.
        String[] items = (supportedLanguages == null) ? allDisplayNames() : displayNamesFor(supportedLanguages);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_item,
                items
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        languageSpinner.setAdapter(adapter);
    }

    public static void selectLocaleInSpinner(Spinner languageSpinner, Set<String> supportedLanguages, Locale locale) {

        // The result is the number of matching locales sorted before the one equal to locale,
        // which is that locale's filtered spinner position.
        int seenLanguageCount = 0;
        for (int i = 0; i < locales.size(); i++) {
            // ignore languages that are not supported
            if (supportedLanguages.contains(locales.get(i).getLanguage())
                    // ignore locales with country, since we only support languages
                    && locales.get(i).getCountry().equals("")) {
                if (locales.get(i).equals(locale)) break;
                seenLanguageCount++;
            }
        }

        languageSpinner.setSelection(seenLanguageCount);
    }

    private static String[] displayNamesFor(Set<String> supportedLanguages) {
        // The array length is the set size. Because each language-only code occurs once, the
        // number of matches cannot exceed it.
        String[] displayStrings = new String[supportedLanguages.size()];
        int position = 0;
        for (int i = 0; i < locales.size(); i++) {
            // ignore languages that are not supported
            if (supportedLanguages.contains(locales.get(i).getLanguage())
                    // ignore locales with country, since we only support languages
                    && locales.get(i).getCountry().equals("")) {
                displayStrings[position] = locales.get(i).getDisplayName();
                position++;
            }
        }

        return displayStrings;
    }

    public static String toLocaleCode(Locale locale) {
        // Some codes are rewritten. Locale("es", "419") becomes "es_lat". Armenian with country
        // EAST becomes "hy", and any other country becomes "hy_arevmda". Language "in" becomes
        // "id".
        if ("es".equals(locale.getLanguage()) && "419".equals(locale.getCountry())) {
            return "es_lat";
        } else if ("hy".equals(locale.getLanguage())) {
            if ("EAST".equals(locale.getCountry())) {
                return "hy";
            } else { //WEST
                return "hy_arevmda";
            }
        } else if ("in".equals(locale.getLanguage())) {
            return "id";
        }
        // Everything else is lower-cased, so Locale("pt", "BR") gives "pt_br".
        return locale.toString().toLowerCase().replace("-", "_");
    }

    private static void loadLocales() {

        List<Locale> unsortedLocales = new ArrayList<>();

        for (String code : languageCodes) {
            unsortedLocales.add(parseLocale(code));
        }

        // Display names follow the device's default locale at initialization, so the order, and
        // with it every spinner position, depends on that language.
        Collections.sort(unsortedLocales, new Comparator<Locale>() {
            public int compare(Locale o1, Locale o2) {
                return o1.getDisplayName().compareTo(o2.getDisplayName());
            }
        });

        locales = unsortedLocales;
    }

    /**
     * Keeps the index order of locales, so unfiltered spinner positions map directly onto locales.
     */
    private static String[] allDisplayNames() {
        String[] displayStrings = new String[locales.size()];
        for (int i = 0; i < locales.size(); i++) {
            displayStrings[i] = locales.get(i).getDisplayName();
        }

        return displayStrings;
    }
}
