package com.talvomex.hoenickf.doppelreim.model;

/**
 * Three-valued state held in RhymeSuggestionDto's suggestionStateEnum field.
 */
public enum SuggestionStateEnum {
    approved,
    pending,
    declined
}
