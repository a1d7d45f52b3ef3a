/*
 * Maps two-letter country codes (plus USAF) to the currency a country uses by default, e.g. DE to
 * EUR. Each constant carries its pair, and a static block copies all pairs into a lookup map once
 * the class loads. currencyForCountry reads that map.
 */
package com.talvomex.hoenickf.doppelreim.common;

import java.util.HashMap;
import java.util.Map;

public enum CountryCurrency {
    GS("GS","GBP"),
    GB("GB","GBP"),
    JE("JE","GBP"),
    IM("IM","GBP"),
    SH("SH","GBP"),

    IO("IO","USD"),
    GU("GU","USD"),
    MH("MH","USD"),
    FM("FM","USD"),
    MP("MP","USD"),
    PW("PW","USD"),
    PR("PR","USD"),
    TC("TC","USD"),
    US("US","USD"),
    UM("UM","USD"),
    VG("VG","USD"),
    VI("VI","USD"),
    USAF("USAF","USD"),

    AS("AS","USD"),
    AD("AD","EUR"),
    AT("AT","EUR"),
    BE("BE","EUR"),
    FI("FI","EUR"),
    FR("FR","EUR"),
    GF("GF","EUR"),
    TF("TF","EUR"),
    DE("DE","EUR"),
    GR("GR","EUR"),
    GP("GP","EUR"),
    IE("IE","EUR"),
    IT("IT","EUR"),
    LU("LU","EUR"),
    MQ("MQ","EUR"),
    YT("YT","EUR"),
    MC("MC","EUR"),
    NL("NL","EUR"),
    PT("PT","EUR"),
    RE("RE","EUR"),
    WS("WS","WST"),
    SM("SM","EUR"),
    SI("SI","EUR"),
    ES("ES","EUR"),
    VA("VA","EUR"),
    AX("AX","EUR"),
    ME("ME","EUR"),
    BL("BL","EUR"),
    PM("PM","EUR"),

    CA("CA","CAD"),

    AU("AU","AUD"),
    CX("CX","AUD"),
    CC("CC","AUD"),
    HM("HM","AUD"),
    KI("KI","AUD"),
    NR("NR","AUD"),
    NF("NF","AUD"),
    TV("TV","AUD"),

    JP("JP","JPY"),

    KR("KR","KRW"),

    BV("BV","NOK"),
    NO("NO","NOK"),
    SJ("SJ","NOK"),

    SE("SE","SEK"),

    DK("DK","DKK"),
    FO("FO","DKK"),
    GL("GL","DKK");


    /**
     * An enum's static fields are initialised only after all constants are built, so the
     * constructor cannot fill this map and the static block below does. Constant codes are unique,
     * so each constant adds exactly one entry.
     */
    static Map<String,String> currencyByCode = new HashMap<String,String>();
    String countryCode, currencyCode;

    CountryCurrency(String countryCode, String currencyCode)
    {
        this.countryCode = countryCode;
        this.currencyCode = currencyCode;
    }

    static
    {
        CountryCurrency[] values = CountryCurrency.values();
        for(CountryCurrency value : values)
            currencyByCode.put(value.countryCode, value.currencyCode);
    }

    /**
     * get the default currency for a country
     * @param countryCode the country code, e.g. 'DE' (case is ignored)
     * @return the default currency code, e.g. 'EUR'
     *          or null if the country is not annotated
     */
    public static String currencyForCountry(String countryCode)
    {
        // A null code gives null rather than a NullPointerException from toUpperCase, and an
        // unknown code such as 'ZZ' also ends in null from the map. Lower case works: 'gb' becomes
        // 'GB' and yields 'GBP'.
        if(countryCode == null)
            return null;
        return currencyByCode.get(countryCode.toUpperCase());
    }
}
