/*
 * One displayed rhyme row: its text plus two boxed flags marking a bold headline row and a
 * user-suggested entry.
 */
package com.talvomex.hoenickf.doppelreim.model;

public class RhymeModel {
    private String text;
    /**
     * Boxed Booleans: RhymeAdapter unboxes both in bind, so a row given a null flag throws
     * NullPointerException there.
     */
    private Boolean isHeadline;
    private Boolean isUserSuggestion;

    public RhymeModel(String text, Boolean isHeadline, Boolean isUserSuggestion) {
        this.text = text;
        this.isHeadline = isHeadline;
        this.isUserSuggestion = isUserSuggestion;
    }

    public Boolean getHeadline() {
        return isHeadline;
    }

    public String getText() {
        return text;
    }

    public Boolean getUserSuggestion() {
        return isUserSuggestion;
    }

    public void setHeadline(Boolean headline) {
        isHeadline = headline;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserSuggestion(Boolean userSuggestion) {
        isUserSuggestion = userSuggestion;
    }
}
