package com.talvomex.hoenickf.doppelreim.presentation.home;

import java.util.Locale;

class LocaleChecker
{
    public static boolean isEnglishOrGerman(Locale locale)
    {
        // Only the language counts, so en_US and de_DE return true as well.
        return locale.getLanguage().equals("en") || locale.getLanguage().equals("de");
    }
}
