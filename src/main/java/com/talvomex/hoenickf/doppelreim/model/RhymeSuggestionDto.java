/*
 * Mutable data carrier for one rhyme suggestion: its id, timestamp, search and result terms,
 * language, up and down integers, and a SuggestionStateEnum state. Every field is a boxed type,
 * String or enum, so any of them can be null; the no-arg constructor leaves all eight null, and
 * the full constructor assigns all eight.
 */
package com.talvomex.hoenickf.doppelreim.model;

public class RhymeSuggestionDto {
    private Long id;
    private Long timestamp;
    private String searchTerm;
    private String resultTerm;
    private String lang;
    /**
     * Integer rather than int, so the getters return null instead of zero when unset, and unboxing
     * such a value throws NullPointerException.
     */
    private Integer up;
    private Integer down;
    private SuggestionStateEnum suggestionStateEnum;

    public RhymeSuggestionDto() {
    }

    /**
     * Parameters follow field declaration order; swapping up and down, or searchTerm and
     * resultTerm, at a call site still compiles because the types match.
     */
    public RhymeSuggestionDto(Long id, Long timestamp, String searchTerm, String resultTerm, String lang, Integer up,
                              Integer down, SuggestionStateEnum suggestionStateEnum) {
        this.id = id;
        this.timestamp = timestamp;
        this.searchTerm = searchTerm;
        this.resultTerm = resultTerm;
        this.lang = lang;
        this.up = up;
        this.down = down;
        this.suggestionStateEnum = suggestionStateEnum;
    }

    public Integer getDown() {
        return down;
    }

    public Long getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getResultTerm() {
        return resultTerm;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public SuggestionStateEnum getSuggestionStateEnum() {
        return suggestionStateEnum;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getUp() {
        return up;
    }

    public void setDown(Integer down) {
        this.down = down;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setResultTerm(String resultTerm) {
        this.resultTerm = resultTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setSuggestionStateEnum(SuggestionStateEnum suggestionStateEnum) {
        this.suggestionStateEnum = suggestionStateEnum;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUp(Integer up) {
        this.up = up;
    }
}
