/*
 * Receives a vote for a suggestion ID, true when swiped in.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.swipe;

public interface OnVote
{
	void onVote(Long suggestionId, Boolean up);
}
