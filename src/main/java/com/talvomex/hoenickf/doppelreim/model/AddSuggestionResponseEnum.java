/*
 * Seven outcome constants for adding a suggestion, one success and six others.
 */
package com.talvomex.hoenickf.doppelreim.model;

public enum AddSuggestionResponseEnum {
    success,
    already_exist,
    same,
    search_too_long,
    result_too_long,
    search_empty,
    result_empty
}
