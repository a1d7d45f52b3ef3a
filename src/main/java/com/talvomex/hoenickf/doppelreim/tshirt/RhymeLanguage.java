/*
 * Holds the fixed phrases that frame a rhyme question for each supported language and finds a
 * language by its code. German is the only constant built with a middle word, so only it reports
 * hasMiddlePart as true; the others leave middle null. Static blocks fill a code map and a code
 * set once the constants exist.
 */
package com.talvomex.hoenickf.doppelreim.tshirt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

enum RhymeLanguage {
    de("de", "Warum reimt", "sich", "auf", "?"),
    en("en", "Why does", "rhyme with", "?"),
    es("es", "¿Por qué", "rima con", "?"),
    fr("fr", "Pourquoi est-ce que", "rime avec", "?"),
    it("it", "Perché", "fa rima con", "?"),
    ru("ru", "Почему", "рифмуется с", "?"),
    ;

    private final String code;
    private final String prefix;
    private final String rhymePhrase;
    private final String middle;
    private final String suffix;
    private final boolean hasMiddle;

    /**
     * fromCode reads this map, so an unknown or null code yields null.
     */
    private static Map<String, RhymeLanguage> languagesByCode = new HashMap<>();

    static {
        for (RhymeLanguage raw : values()) {
            languagesByCode.put(raw.code, raw);
        }
    }

    /**
     * getLanguageCodes returns this set itself, so every caller shares one instance.
     */
    private static Set<String> languageCodes = new HashSet<>();
    static {
        for (RhymeLanguage raw : values()) {
            languageCodes.add(raw.code);
        }
    }

    /**
     * Leaves middle null; callers check hasMiddlePart before calling getMiddle.
     */
    RhymeLanguage(String code, String prefix, String rhymePhrase, String suffix) {
        this.code = code;
        this.prefix = prefix;
        this.rhymePhrase = rhymePhrase;
        this.suffix = suffix;
        this.hasMiddle = false;
        this.middle = null;
    }

    RhymeLanguage(String code, String prefix, String rhymePhrase, String middle, String suffix) {
        this.code = code;
        this.prefix = prefix;
        this.rhymePhrase = rhymePhrase;
        this.middle = middle;
        this.suffix = suffix;
        this.hasMiddle = true;
    }

    public static RhymeLanguage fromCode(String code) {
        return languagesByCode.get(code);
    }

    public static Set<String> getLanguageCodes() {
        return languageCodes;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getRhymePhrase() {
        return rhymePhrase;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean hasMiddlePart() {
        return hasMiddle;
    }

    public String getMiddle() {
        return middle;
    }

}
