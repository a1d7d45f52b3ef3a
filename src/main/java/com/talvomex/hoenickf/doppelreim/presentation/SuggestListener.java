/*
 * Callback RhymeAdapter fires when the trailing row's suggest button is tapped.
 */
package com.talvomex.hoenickf.doppelreim.presentation;

public interface SuggestListener {
    void onAddSuggestion();
}
