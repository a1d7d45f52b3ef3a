/*
 * Asks for a suggestion; the card passes itself as the callback.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.swipe;

import com.talvomex.hoenickf.doppelreim.swipe.test.SuggestionCallback;

public interface OnSuggestionRequest
{
	void suggestRequest(SuggestionCallback callback);
}
