/*
 * Maps a language code to a default currency the same way CountryCurrency maps countries: the
 * constants fill a static map once the class loads, and currencyForLanguage looks up the
 * upper-cased code.
 */
package com.talvomex.hoenickf.doppelreim.common;

import java.util.HashMap;
import java.util.Map;

public enum LanguageCurrency {
    DE("DE","EUR"),
    EN("EN","USD"),
    FR("FR","EUR"),
    ES("ES","USD");

    static Map<String,String> currencyByLanguage = new HashMap<String,String>();
    String languageCode,currencyCode;

    LanguageCurrency(String languageCode,String currencyCode)
    {
        this.languageCode = languageCode;
        this.currencyCode = currencyCode;
    }

    static
    {
        LanguageCurrency[] values = LanguageCurrency.values();
        for(LanguageCurrency value : values)
            currencyByLanguage.put(value.languageCode, value.currencyCode);
    }

    public static String currencyForLanguage(String languageCode)
    {
        // Null gives null; 'en' becomes 'EN' and yields 'USD'.
        if(languageCode == null)
            return null;
        return currencyByLanguage.get(languageCode.toUpperCase());
    }
}
