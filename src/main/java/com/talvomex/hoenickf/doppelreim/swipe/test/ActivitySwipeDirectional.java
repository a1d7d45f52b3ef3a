/*
 * Runs a voting screen for rhyme suggestions shown as swipeable cards in a SwipeDirectionalView.
 * suggestRequest fetches the next suggestion for the language chosen in the spinner and stores it
 * in currentSuggestion. A vote comes either from a card swipe through onVote or from the accept
 * and reject buttons, and both paths go through submitVote. submitVote logs an analytics event,
 * sends the vote with the device's ANDROID_ID, then adds a fresh card. While a request is pending,
 * setButtonsEnabled locks the buttons and the spinner so the language or vote cannot change
 * mid-call.
 */
package com.talvomex.hoenickf.doppelreim.swipe.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.talvomex.hoenickf.doppelreim.ClipboardHelper;
import com.talvomex.hoenickf.doppelreim.LocaleUtils;
import com.talvomex.hoenickf.doppelreim.api.ApiClient;
import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;
import com.talvomex.hoenickf.doppelreim.res.R;
import com.talvomex.hoenickf.doppelreim.swipe.test.lib.SwipeDecor;
import com.talvomex.hoenickf.doppelreim.swipe.test.lib.SwipeDirectionalView;
import com.talvomex.hoenickf.doppelreim.swipe.test.lib.listeners.ItemRemovedListener;
import com.talvomex.hoenickf.doppelreim.swipe.test.swipe.OnSuggestionRequest;
import com.talvomex.hoenickf.doppelreim.swipe.test.swipe.OnSwipeCardClickListener;
import com.talvomex.hoenickf.doppelreim.swipe.test.swipe.OnVote;
import com.talvomex.hoenickf.doppelreim.swipe.test.swipe.TinderDirectionalCard;
import com.talvomex.hoenickf.doppelreim.util.LanguageUtils;
import com.talvomex.hoenickf.doppelreim.util.ShareHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

public class ActivitySwipeDirectional extends AppCompatActivity implements OnSuggestionRequest, OnSwipeCardClickListener, OnVote {

    /**
     * Card most recently added to swipeView; replaced each time a new card is created after a vote
     * or a language change.
     */
    private TinderDirectionalCard currentCard;
    private SwipeDirectionalView swipeView;
    private RelativeLayout fgLayer;
    private ImageButton rejectButton;
    private ImageButton acceptButton;
    /**
     * Lets the anonymous callbacks below pass the activity itself, since inside them this refers
     * to the callback object.
     */
    private ActivitySwipeDirectional self = this;
    private SharedPreferences prefs;
    private TextToSpeech tts;
    private FirebaseAnalytics analytics;
    /**
     * Device identifier sent with every suggestion and vote request.
     */
    private String androidId;
    private Spinner langSpinner;
    /**
     * Suggestion last returned by the server; null after any error or when none are left, which
     * turns both buttons into no-ops.
     */
    private RhymeSuggestionDto currentSuggestion;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tinder_directional_swipe);

        Toolbar toolbar = findViewById(R.id.tinder_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        swipeView = findViewById(R.id.swipeView);
        fgLayer = findViewById(R.id.fg_layer);

        rejectButton = findViewById(R.id.rejectBtn);
        acceptButton = findViewById(R.id.acceptBtn);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRejectClicked();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAcceptClicked();
            }
        });

        langSpinner = findViewById(R.id.langSpinnerSuggestionVoting);
        LocaleUtils.setUpLanguageSpinner(langSpinner, this);
        prefs = getApplicationContext().getSharedPreferences("doppelreim", Context.MODE_PRIVATE);
        // The saved language from an earlier session wins; otherwise LanguageUtils.getLocaleCode()
        // supplies the default.
        String currentLocaleCode = prefs.getString("tinder_lang", LanguageUtils.getLocaleCode());
        LocaleUtils.selectLocale(langSpinner, LocaleUtils.parseLocale(currentLocaleCode));
        // The listener is attached after the saved locale is selected; onCreate itself adds no
        // card, so cards come only from this listener or from a vote result.
        setupLanguageSpinner();

        androidId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        analytics = FirebaseAnalytics.getInstance(getBaseContext());

        AdView topAd = findViewById(R.id.tinderTopBanner);
        topAd.loadAd(new AdRequest.Builder().build());

        // The init status is ignored, so speaking is attempted even if the engine failed to start.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping before shutdown ends any speech still playing and releases the engine bound to
        // this activity.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            Log.d("ActivityTinder", "TTS Destroyed");
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen always ends the activity, so it never resumes with a stale card or
        // pending callbacks.
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        swipeView.addItemRemoveListener(new ItemRemovedListener() {
            @Override
            public void onItemRemoved(int count) {
                Log.d("ActivityTinder", "onItemRemoved: " + count);
            }
        });

        // One card is visible at a time, and a drag of 50dp either way counts as a swipe.
        swipeView.getBuilder()
                .setDisplayViewCount(1)
                .setIsUndoEnabled(true)
                .setSwipeVerticalThreshold(DimensionUtils.dpToPx(50))
                .setSwipeHorizontalThreshold(DimensionUtils.dpToPx(50))
                .setSwipeDecor(new SwipeDecor()
                        .setPaddingTop(20)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.tinder_swipe_in_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_out_msg_view));
    }

    @Override
    public void onSwipeCardCopyClicked(String text) {
        ClipboardHelper.copyToClipboard(this, text);
    }

    @Override
    public void onSwipeCardShareClicked(String text) {
        // The app link gets the device language appended, e.g. "&hl=de" for a German device.
        ShareHelper.share(text + "\n" + getString(R.string.app_url) + "&hl=" + Locale.getDefault().getLanguage(), this);
    }

    @Override
    public void onSwipeCardSpeakerClicked(String text) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Both values are cast to float before dividing, otherwise integer division would give 0
        // for anything below maximum; e.g. 1 of 15 gives about 0.067.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Low volume only warns; speech still starts below.
        if (volume <= 0.1f) {
            showToast(R.string.low_volume_error_message);
        }

        if (tts.isSpeaking()) {
            tts.stop();
        }

        tts.setLanguage(LocaleUtils.getSelectedLocale(langSpinner));
        // QUEUE_FLUSH drops anything still queued so only this text is spoken.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onVote(Long suggestionId, Boolean vote) {
        // true because the card has already left the view, so submitVote must not swipe it again.
        submitVote(true, suggestionId, vote);
    }

    @Override
    public void suggestRequest(final SuggestionCallback callback) {
        // Locked until either callback below runs, so the language cannot change during the fetch.
        setButtonsEnabled(false);

        ApiClient.getService().getNextSuggestion(androidId, LocaleUtils.localeCodeAt(langSpinner.getSelectedItemPosition())).enqueue(new Callback<RhymeSuggestionDto>() {
            @Override
            public void onResponse(Call<RhymeSuggestionDto> call, Response<RhymeSuggestionDto> response) {
                if (response.isSuccessful()) {
                    // A successful response with no body is treated as a server error.
                    if (response.body() == null) {
                        showToast(R.string.server_error);
                        callback.onNextSuggestion(null);
                        currentSuggestion = null;
                    } else if (response.body().getId() != null) {
                        currentSuggestion = response.body();
                        callback.onNextSuggestion(currentSuggestion);
                    } else {
                        currentSuggestion = null;
                        showToast(R.string.next_suggestion_nothing_left_error);
                        callback.onNextSuggestion(null);
                    }
                } else {
                    currentSuggestion = null;
                    showToast(R.string.server_error);
                    callback.onNextSuggestion(null);
                }

                // Reached on every onResponse branch, so the controls never stay locked after a
                // reply.
                setButtonsEnabled(true);
            }

            @Override
            public void onFailure(Call<RhymeSuggestionDto> call, Throwable t) {
                Log.e("error", t.getMessage());
                currentSuggestion = null;
                showToast(R.string.generic_error);
                callback.onNextSuggestion(null);

                setButtonsEnabled(true);
            }
        });
    }

    private void setButtonsEnabled(boolean enabled) {
        // The spinner is included because changing the language rebuilds the cards.
        langSpinner.setEnabled(enabled);
        acceptButton.setEnabled(enabled);
        rejectButton.setEnabled(enabled);
    }

    private void submitVote(final boolean alreadySwiped, final Long suggestionId, final Boolean vote) {
        Bundle bundle = new Bundle();
        // Event value is "id,vote", e.g. "42,true".
        bundle.putString("vote", suggestionId + "," + vote);
        analytics.logEvent("add_to_wishlist", bundle);

        ApiClient.getService().vote(suggestionId, androidId, vote).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Local copy because the captured parameter is final and the button path must
                // record that it has now swiped.
                boolean didSwipe = alreadySwiped;

                // On error the card stays in place if the vote came from a button, so the user can
                // try again.
                if (!response.isSuccessful() || response.body() == null) {
                    showErrorAndEnableButtons(R.string.generic_error);
                } else if (!didSwipe) {
                    // A button vote animates the current card out in the voted direction before
                    // the next card is added.
                    swipeView.doSwipe(vote);
                    didSwipe = true;
                }

                // A new card is added only once the old one is gone, whether swiped by the user or
                // by doSwipe above.
                if (didSwipe) {
                    currentCard = new TinderDirectionalCard(self, self, self, fgLayer);
                    swipeView.addView(currentCard);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showErrorAndEnableButtons(R.string.generic_error);

                // A swiped card has already left, so a replacement is needed even though the vote
                // failed.
                if (alreadySwiped) {
                    currentCard = new TinderDirectionalCard(self, self, self, fgLayer);
                    swipeView.addView(currentCard);
                }
            }
        });
    }

    private void showErrorAndEnableButtons(int errorStringId) {
        showToast(errorStringId);
        setButtonsEnabled(true);
    }


    private void setupLanguageSpinner() {
        // Add spinner item selection listener.
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Old cards hold suggestions in the previous language, so all are dropped before
                // adding one for the new selection.
                swipeView.removeAllViews();
                currentCard = new TinderDirectionalCard(self, self, self, fgLayer);
                swipeView.addView(currentCard);
                // Saved under the key read in onCreate, so the choice survives restarts.
                prefs.edit().putString("tinder_lang", LocaleUtils.localeCodeAt(position)).apply();

                Log.d("ActivityTinder", "test");
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    private void onRejectClicked() {
        // Nothing to vote on until a suggestion has arrived.
        if (currentSuggestion == null) {
            return;
        }

        // Buttons stay locked on success; only the error paths in submitVote re-enable them here.
        setButtonsEnabled(false);
        submitVote(false, currentSuggestion.getId(), false);
    }

    private void onAcceptClicked() {
        if (currentSuggestion == null) {
            return;
        }

        setButtonsEnabled(false);
        submitVote(false, currentSuggestion.getId(), true);
    }

    /**
     * Exceptions are swallowed because this runs from network callbacks that may arrive after the
     * activity has finished.
     */
    public void showToast(int resourceId) {
        try {
            Toast toast = Toast.makeText(getBaseContext(), getString(resourceId), Toast.LENGTH_LONG);
            toast.show();
        } catch(Exception e) {
            // Ignore
        }
    }
}
