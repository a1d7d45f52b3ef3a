package com.talvomex.hoenickf.doppelreim.common;

import java.util.Locale;

/**
 * Mutable holder for the inputs of one search; every field starts null until set.
 */
public class SearchState
{
    private Locale locale;
    private String query;
    /**
     * Boxed, so getAutoCorrect may return null; unboxing it straight into a boolean would throw.
     */
    private Boolean autoCorrect;
    private String translation;

    public Locale getLocale() {
        return locale;
    }

    public void setAutoCorrect(Boolean autoCorrect) {
        this.autoCorrect = autoCorrect;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getQuery() {
        return query;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public Boolean getAutoCorrect() {
        return autoCorrect;
    }

    public String getTranslation() {
        return translation;
    }
}
