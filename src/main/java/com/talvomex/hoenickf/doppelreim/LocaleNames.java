/*
 * Turns a Locale into its full name, written in the language of the device's default locale.
 */
package com.talvomex.hoenickf.doppelreim;

import java.util.Locale;

/**
 * Names of locales as the user reads them.
 */
public class LocaleNames {
    public static String displayName(Locale locale) {
        return locale.getDisplayName();
    }
}
