/*
 * Receives the card's displayed text on speaker, share or copy clicks.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.swipe;

public interface OnSwipeCardClickListener
{
	void onSwipeCardSpeakerClicked(String textToSpeak);

	void onSwipeCardShareClicked(String textToShare);

	void onSwipeCardCopyClicked(String textToCopy);

}
