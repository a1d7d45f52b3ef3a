/*
 * Receives the next suggestion, or null after an error or exhaustion.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test;

import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;

public interface SuggestionCallback {
    void onNextSuggestion(RhymeSuggestionDto suggestion);
}
