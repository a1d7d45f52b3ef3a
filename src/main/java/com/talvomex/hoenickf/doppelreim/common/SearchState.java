/*
 * Holds the parameters of one rhyme search (locale, rhyme type, slang flag and search term) as
 * plain fields behind getters and setters with no checks, so each field stays null until set.
 */
package com.talvomex.hoenickf.doppelreim.common;

import java.util.Locale;

public class SearchState
{
    private Locale locale;
    /**
     * Stored as a name string; RhymeType.indexOfType can turn it into a position, which is 0 when
     * it is unset.
     */
    private String rhymeType;
    /**
     * Boxed, so getSlang may return null; unboxing it straight into a boolean would throw.
     */
    private Boolean slang;
    private String searchTerm;

    public Locale getLocale() {
        return locale;
    }

    public void setSlang(Boolean slang) {
        this.slang = slang;
    }

    public void setRhymeType(String rhymeType) {
        this.rhymeType = rhymeType;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getRhymeType() {
        return rhymeType;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public Boolean getSlang() {
        return slang;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
}
