/*
 * A swipe card that shows one rhyme suggestion and reports swipes as votes. ViewBinder fills its
 * public view fields. onResolve then hides the controls, shows the progress overlay and requests a
 * suggestion, passing itself as the callback. onNextSuggestion either fills the card and hides the
 * overlay, or, on a null result, shows a refresh icon that re-requests when the overlay is tapped.
 * A swipe in votes up and a swipe out votes down for the last shown suggestion ID.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test.swipe;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;
import com.talvomex.hoenickf.doppelreim.swipe.test.SuggestionCallback;
import com.talvomex.hoenickf.doppelreim.swipe.test.lib.SwipeDirection;
import com.talvomex.hoenickf.doppelreim.swipe.test.lib.annotations.NonReusable;

@NonReusable
public class TinderDirectionalCard implements SuggestionCallback
{
	private OnVote onVote;
	private OnSuggestionRequest onSuggestionRequest;
	private OnSwipeCardClickListener onSwipeCardClickListener;
	/**
	 * Lets the anonymous click listener pass the card itself, since this inside it would be the
	 * listener.
	 */
	private TinderDirectionalCard myInstance = this;

	public TextView suggestionTextView;

	public TextView downVoteTextView;

	public TextView upVoteTextView;

	public ImageView refreshImageView;

	public ProgressBar progressBarGetSuggestion;

	public ImageView upDownImageView;

	public TextView tinderSuggestionHeadline;

	public ImageView swipeCardSpeakerImageView;

	public ImageView swipeCardShare;

	public ImageView swipeCardCopy;

	private final RelativeLayout fgLayer;
	/**
	 * Null until a suggestion arrives, so a swipe before then votes with a null ID.
	 */
	private Long suggestionId;
	/**
	 * Keeps the overlay's retry listener from being installed again on each null result.
	 */
	private boolean isListenerDefined = false;

	public TinderDirectionalCard(
			final OnVote onVote,
			final OnSuggestionRequest onSuggestionRequest,
			final OnSwipeCardClickListener onSwipeCardClickListener,
			RelativeLayout fgLayer
	)
	{
		this.onVote = onVote;
		this.onSuggestionRequest = onSuggestionRequest;
		this.fgLayer = fgLayer;
		this.onSwipeCardClickListener = onSwipeCardClickListener;
	}

	@Override
	public void onNextSuggestion(RhymeSuggestionDto nextSuggestion)
	{
		// A null progress bar means the views were never bound or were cleared by
		// ViewBinder.unbind; the result is then only logged.
		if (progressBarGetSuggestion != null)
		{
			progressBarGetSuggestion.setVisibility(View.INVISIBLE);
			if (nextSuggestion == null)
			{
				refreshImageView.setVisibility(View.VISIBLE);
				if (!isListenerDefined)
				{
					fgLayer.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// Only taps while the refresh icon is visible retry, so taps during
							// loading do nothing; the null check covers a card whose fields were
							// cleared.
							if (refreshImageView != null && refreshImageView.getVisibility() == View.VISIBLE)
							{
								refreshImageView.setVisibility(View.INVISIBLE);
								progressBarGetSuggestion.setVisibility(View.VISIBLE);
								fgLayer.setVisibility(View.VISIBLE);
								// Raises the overlay above sibling views so the spinner shows over
								// the card.
								fgLayer.bringToFront();
								onSuggestionRequest.suggestRequest(myInstance);
							}
						}
					});
					isListenerDefined = true;
				}
			}
			else
			{
				fgLayer.setVisibility(View.INVISIBLE);
				upDownImageView.setVisibility(View.VISIBLE);
				swipeCardShare.setVisibility(View.VISIBLE);
				swipeCardCopy.setVisibility(View.VISIBLE);
				swipeCardSpeakerImageView.setVisibility(View.VISIBLE);
				tinderSuggestionHeadline.setVisibility(View.VISIBLE);
				suggestionTextView.setText(generateCardSuggestionText(nextSuggestion.getSearchTerm(), nextSuggestion.getResultTerm()));
				// Concatenating with an empty string turns each count into its text form.
				upVoteTextView.setText("" + nextSuggestion.getUp());
				downVoteTextView.setText("" + nextSuggestion.getDown());
				// Stored so the next swipe votes for the suggestion now shown.
				suggestionId = nextSuggestion.getId();
			}
		}
		else
		{
			Log.e("TinderDirectionalCard", "null reference");
		}
	}

	private String generateCardSuggestionText(String searchTerm, String resultTerm)
	{
		// "rhyme" and "time" give "rhyme\n\ntime".
		return searchTerm + "\n\n" + resultTerm;
	}



	public void onResolve()
	{
		// There is no null check here, so the views must already be bound.
		refreshImageView.setVisibility(View.INVISIBLE);
		upDownImageView.setVisibility(View.INVISIBLE);
		swipeCardSpeakerImageView.setVisibility(View.INVISIBLE);
		swipeCardCopy.setVisibility(View.INVISIBLE);
		swipeCardShare.setVisibility(View.INVISIBLE);
		tinderSuggestionHeadline.setVisibility(View.INVISIBLE);
		progressBarGetSuggestion.setVisibility(View.VISIBLE);
		fgLayer.setVisibility(View.VISIBLE);
		onSuggestionRequest.suggestRequest(this);
		// Each call replaces the previous listeners, and each listener reads the text at click
		// time, so it forwards whatever suggestion is shown then.
		swipeCardSpeakerImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onSwipeCardClickListener.onSwipeCardSpeakerClicked(suggestionTextView.getText().toString());
			}
		});
		swipeCardShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onSwipeCardClickListener.onSwipeCardShareClicked(suggestionTextView.getText().toString());

			}
		});
		swipeCardCopy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onSwipeCardClickListener.onSwipeCardCopyClicked(suggestionTextView.getText().toString());
			}
		});
	}

	public void onSwipeCancelState()
	{
		Log.d("DEBUG",
				"onSwipeCancelState"
		);
	}

	public void onSwipeInDirectional(SwipeDirection direction)
	{
		onVote.onVote(suggestionId, true);
		Log.d("DEBUG",
				"SwipeInDirectional " + direction.name()
		);
	}

	public void onSwipeOutDirectional(SwipeDirection direction)
	{
		onVote.onVote(suggestionId, false);
		Log.e("DEBUG",
				"SwipeOutDirectional " + direction.name()
		);
	}

	public void onSwipingDirection(SwipeDirection direction)
	{
		Log.d("DEBUG",
				"SwipingDirection " + direction.name()
		);
	}

	public void onSwipeTouch(float startX, float startY, float posX, float posY)
	{
		float distanceX = posX - startX;
		float distanceY = posY - startY;

		// The distance is Euclidean: start (0,0) and position (3,4) give 5.0. It is used only for
		// logging.
		double distance = Math.sqrt((Math.pow(distanceX, 2) + Math.pow(distanceY, 2)));
		Log.d("DEBUG",
				"onSwipeTouch  xStart : " + startX
						+ " yStart : " + startY
						+ " xCurrent : " + posX
						+ " yCurrent : " + posY
						+ " distance : " + distance
		);
	}

}
