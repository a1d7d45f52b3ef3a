package com.talvomex.hoenickf.doppelreim.util;

import java.util.Locale;
import java.util.regex.Pattern;

public class LanguageUtils {
    public static boolean isSupported(String lang) {
        return false;
    }

    // True when the text holds a digit or a punctuation mark; letters of any script and spaces pass.
    public static boolean containsPunctuationOrDigits(String text) {
        return Pattern.compile("[\\p{P}\\p{N}]").matcher(text).find();
    }

    // Code of the available locale that best matches the device locale, "en" if none shares its language.
    public static String getLocaleCode() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        Locale resultLocale = null;
        for (Locale availableLocale : com.talvomex.hoenickf.doppelreim.LocaleUtils.getLocales()) {
            // Language is compared ignoring case but country exactly; without an exact country
            // match the last same-language entry wins, e.g. device de_AT against de_DE then de_CH
            // gives de_CH.
            if (!availableLocale.getLanguage().equalsIgnoreCase(lang)) {
                continue;
            }
            // as soon as country fits, return this locale:
            if (availableLocale.getCountry().equals(country)) {
                resultLocale = availableLocale;
                break;
            }
			/*
			 * if lang fits, but country was wrong, remember until end of list
			 * (small chance that a better fit for the country follows)
			 */
            resultLocale = availableLocale;
        }
        // Also null when the locale list is empty.
        if (resultLocale == null) {
            return "en";
        } else {
            return com.talvomex.hoenickf.doppelreim.LocaleUtils.toLocaleCode(resultLocale);
        }

    }
}
