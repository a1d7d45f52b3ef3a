package com.talvomex.hoenickf.doppelreim.presentation.home;

import java.util.Locale;

class LocaleChecker
{
    public static boolean isEnglishOrGerman(Locale locale)
    {
        // Locale.equals also compares country and variant, so en_US or de_DE return false.
        return locale.equals(new Locale("en")) || locale.equals(new Locale("de"));
    }
}
