/*
 * Runs the rhyme search screen. It reads the search text, the rhyme type spinner, the language
 * spinner and the slang checkbox into one shared SearchState, passes it to a HomeContract
 * presenter, and renders what the presenter returns through the HomeView callbacks. Setup follows
 * the fragment lifecycle: onAttach builds the presenter from the host context, onCreate reads the
 * device id and preloads an interstitial ad, and onCreateView wires the views, takes the
 * presenter's parameters and merges the query given to newInstance. Each input change goes through
 * collectQuery, then submitSearch when the text isn't blank. Result actions, menu items and the
 * suggestion dialog log analytics events and open other screens through the static host activity.
 */
package com.talvomex.hoenickf.doppelreim.presentation.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.hoenickf.doppelreim.HomeActivity;
import com.talvomex.hoenickf.doppelreim.HomeView;
import com.talvomex.hoenickf.doppelreim.InfoActivity;
import com.talvomex.hoenickf.doppelreim.LocaleNames;
import com.talvomex.hoenickf.doppelreim.LocaleUtils;
import com.talvomex.hoenickf.doppelreim.SavedResultsActivity;
import com.talvomex.hoenickf.doppelreim.res.R;
import com.talvomex.hoenickf.doppelreim.common.ResultAction;
import com.talvomex.hoenickf.doppelreim.common.RhymeType;
import com.talvomex.hoenickf.doppelreim.common.SearchState;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.preferences.MyPreferencesActivity;
import com.talvomex.hoenickf.doppelreim.presentation.RhymeAdapter;
import com.talvomex.hoenickf.doppelreim.privacy.PrivacyActivity;
import com.talvomex.hoenickf.doppelreim.swipe.test.ActivitySwipeDirectional;
import com.talvomex.hoenickf.doppelreim.tshirt.TShirtActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Locale;

public class HomeFragment extends Fragment implements HomeContract.HomeView {
    public static String TAG = "HomeFragment";

    // Set by creator of fragment
    private static HomeActivity hostActivity;
    /**
     * Static, so the value from the most recent newInstance call is shared by every instance.
     * onCreateView dereferences it, so newInstance must run before the view is created.
     */
    private static SearchState initialQuery;


    // View fields
    private AdView adView;
    private EditText searchInput;
    private Button submitButton;

    private ProgressBar progressBar;

    private RecyclerView resultList;

    private CheckBox slangCheckBox;

    private Spinner typeSpinner;
    private Spinner langSpinner;

    private InputMethodManager inputMethodManager;
    private FirebaseAnalytics analytics;

    // Dialog to add suggestions
    private AlertDialog suggestionDialog;

    /**
     * Android ID read in onCreate and sent with each rhyme suggestion from the dialog built in
     * onAddSuggestion.
     */
    private String deviceId;
    // Mutable state
    private SearchState query = new SearchState();
    private boolean pendingSearch = true;

    // Unused flag
    private boolean shouldRetry = true;

    // Fields for ads
    private InterstitialAd interstitialAd;

    // Presenter and adapter
    private HomeContract.PresenterContract presenter;
    /**
     * Created in onCreateView with this fragment passed twice. Its showShirts flag is rewritten
     * before every search.
     */
    private RhymeAdapter resultsAdapter;

    // Factory method for creating a new fragment
    public static HomeFragment newInstance(HomeActivity hostActivityParam, SearchState initialQueryParam) {
        // Both values go into static fields, and the arguments bundle stays empty, so it carries
        // neither of them.
        hostActivity = hostActivityParam;
        initialQuery = initialQueryParam;

        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View fragmentLayout = inflater.inflate(R.layout.home_fragment_layout, container, false);

        // Main elements of the UI
        searchInput = fragmentLayout.findViewById(R.id.userInput);
        submitButton = fragmentLayout.findViewById(R.id.reimSubmit);

        langSpinner = fragmentLayout.findViewById(R.id.langSpinner);
        typeSpinner = fragmentLayout.findViewById(R.id.typeSpinner);
        slangCheckBox = fragmentLayout.findViewById(R.id.checkBox);

        resultList = fragmentLayout.findViewById(R.id.reimList);

        progressBar = fragmentLayout.findViewById(R.id.loading);

        adView = fragmentLayout.findViewById(R.id.adView);

        // Configure the basic search functionality
        submitButton.setOnClickListener(this);

        // Each new view gets a new adapter, which showRhymes later fills through setRhymes.
        resultsAdapter = new RhymeAdapter(this, this);
        resultList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        resultList.setAdapter(resultsAdapter);
        searchInput.setOnEditorActionListener(this);

        // Set up the presenter
        presenter.onStart();

        // Set up spinners and all listeners for them
        setupListeners(fragmentLayout);

        // Replaces the field's initial SearchState with whatever the presenter returns. This must
        // come after presenter.onStart and after setupListeners, because restoreQuery re-attaches
        // checkChangeListener, which setupListeners creates.
        query = presenter.getSearchParams();
        LocaleUtils.setUpLanguageSpinner(langSpinner, getContext());
        // Where the query passed to newInstance has a non-null term or locale, it wins over the
        // presenter's values.
        restoreQuery(query, initialQuery);

        // Start processing immediately if query was passed in
        if (initialQuery.getSearchTerm() != null) {
            // Goes through onClick, so the query is collected, the button is disabled and a search
            // is submitted just as for a user tap.
            submitButton.callOnClick();
        }

        return fragmentLayout;
    }

    /**
     * Copies only the non-null term and locale from restored into mutableQuery, then pushes the
     * merged state into all four inputs. Example: a restored query holding only a term keeps
     * mutableQuery's locale, rhyme type and slang setting.
     */
    private void restoreQuery(SearchState mutableQuery, SearchState restored) {
        String searchTerm = restored.getSearchTerm();
        if (searchTerm != null) {
            mutableQuery.setSearchTerm(searchTerm);
        }

        Locale locale = restored.getLocale();
        if (locale != null) {
            mutableQuery.setLocale(locale);
        }
        LocaleUtils.selectLocale(langSpinner, mutableQuery.getLocale());
        typeSpinner.setSelection(RhymeType.indexOfType(mutableQuery.getRhymeType()));
        searchInput.setText(mutableQuery.getSearchTerm());
        // The listener is detached while the box is set, so restoring the value does not run
        // collectQuery or start a search.
        slangCheckBox.setOnCheckedChangeListener(null);
        slangCheckBox.setChecked(mutableQuery.getSlang());
        slangCheckBox.setOnCheckedChangeListener(checkChangeListener);
    }

    /**
     * Builds the hint from the search_hint string, a space and the locale's display name, so a
     * hint "X" and a name "Y" give "X Y".
     */
    private void updateSearchHint(Locale l) {
        final String name = LocaleNames.displayName(l);
        final String hint = getContext().getResources().getString(R.string.search_hint);
        searchInput.setHint(hint + " " + name);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        analytics = FirebaseAnalytics.getInstance(context);

        HomeView callback;
        // The host context must implement HomeView. If it does not, attaching fails with a
        // RuntimeException before any presenter exists.
        try {
            callback = (HomeView) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("DEV: Hosting activity must implement HomeView");
        }

        // A new presenter is built on every attach. It gets this fragment as its view and the host
        // context as the activity callback.
        presenter = new HomePresenter(new HomeInteractor(getContext()), this, callback);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the secure settings and only used to accompany suggestions.
        deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Set up fragment options
        setHasOptionsMenu(true);

        // Starts loading the interstitial early, so it may already be loaded by the time
        // showSuggestionAdded checks isLoaded.
        initAds();
    }

    private void initAds() {
        // Set up interstitial ad
        // This ad will show when a suggestion is successfully added
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Start loading the ad
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Copies every input into query and hands it to the presenter. Every search path shown here
     * calls this first, so submitSearch works on the current screen state.
     */
    private void collectQuery() {
        String text = searchInput.getText().toString();

        query.setSearchTerm(text);
        query.setSlang(slangCheckBox.isChecked());

        Locale searchLocale = LocaleUtils.getSelectedLocale(langSpinner);

        // The spinner position indexes RhymeType.values() directly, so the spinner entries must
        // stay in the same order as the enum, and a position of -1 would throw.
        final int selectedItem = typeSpinner.getSelectedItemPosition();
        // Stored as the enum constant's name, and submitSearch and showRhymes later compare
        // against this string.
        final String selectedType = RhymeType.values()[selectedItem].name();

        query.setLocale(searchLocale);
        query.setRhymeType(selectedType);

        // Propagate change to the presenter whenever the parameters are changed
        presenter.onSearchParamsChanged(query);

        // Disable slang for languages that don't support it
        final boolean languageAllowsSlang = LocaleChecker.isEnglishOrGerman(searchLocale);
        // Unchecking a checked box fires checkChangeListener, which re-enters collectQuery and may
        // submit a search itself. The nested call finds the box already unchecked, so its
        // setChecked(false) changes nothing and the recursion stops after one level.
        slangCheckBox.setEnabled(languageAllowsSlang);
        if (!languageAllowsSlang) {
            // This always passes false, since the branch runs only when slang is not
            // allowed.
            slangCheckBox.setChecked(languageAllowsSlang);
        }
    }


    /**
     * Reloads the interstitial for the next suggestion, shows the thank-you toast and closes the
     * dialog. suggestionDialog must already have been created by onAddSuggestion, or the dismiss
     * call fails.
     */
    private void showSubmitSuccess(Context context) {
        // Load a new interstitial ad since the one launched
        interstitialAd.loadAd(new AdRequest.Builder().build());
        Toast.makeText(context, context.getResources().getString(R.string.suggestion_submitted_thanks), Toast.LENGTH_LONG).show();
        suggestionDialog.dismiss();
    }

    /**
     * All three inputs follow one pattern: collect the query, then search only if the trimmed text
     * is non-empty. With blank input, a change only updates the presenter. Spinners may also
     * report a selection on their own after layout, which runs the same path.
     */
    private void setupListeners(View fragmentLayout) {
        // Listeners for the three input controls
        Spinner typeSpinner = fragmentLayout.findViewById(R.id.typeSpinner);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Pos is the position in the type spinner
                collectQuery();
                String searchTerm = searchInput.getText().toString();
                // Only trigger query if the user has entered some input
                if (searchTerm !=null && !searchTerm.trim().equals("")){
                    submitSearch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        final Spinner langSpinner = fragmentLayout.findViewById(R.id.langSpinner);
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                collectQuery();

                // Update the search hint
                final Locale selectedLocale = LocaleUtils.getSelectedLocale(langSpinner);
                // The hint follows the chosen language even when no search is run.
                updateSearchHint(selectedLocale);
                String searchTerm = searchInput.getText().toString();
                // Only trigger query if the user has entered some input
                if (searchTerm !=null && !searchTerm.trim().equals("")) {
                    submitSearch();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Kept in a field so restoreQuery can detach and re-attach it around changes made in code.
        checkChangeListener = new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Run the search again with the changed setting
                collectQuery();
                // Only trigger query if the user has entered some input
                String searchTerm = searchInput.getText().toString();
                if (searchTerm !=null && !searchTerm.trim().equals("")) {
                    submitSearch();
                }
            }
        };
        slangCheckBox.setOnCheckedChangeListener(checkChangeListener);
    }

    /**
     * Requires query's rhyme type to be set, which collectQuery does before each caller gets here.
     * A "proverb" type hides shirts in the adapter, and any other type shows them.
     */
    private void submitSearch() {
        // Only allow shirts on non-proverb search
        resultsAdapter.showShirts = !query.getRhymeType().equals("proverb");
        presenter.onSearch(query);
        // Scroll up to the top so the results show
        resultList.scrollToPosition(0);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action submits. Returning false lets the editor carry on with
        // its default handling of the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            collectQuery();
            // Run a search when the user hits enter
            submitSearch();
        }
        return false;
    }


    @Override
    public void onRhymeAction(RhymeModel rhyme, ResultAction action) {

        Bundle eventData;
        // save_click and copy_result share one logging path, and only save_click also stores the
        // rhyme through the presenter.
        switch (action) {
            case save_click:
            case copy_result:
                // Save result in the presenter
                if (action == ResultAction.save_click){
                    presenter.onSaveRhyme(query.getSearchTerm(), rhyme);
                    eventData  = new Bundle();
                    eventData.putString("type", ResultAction.save_click.name());
                }
                else{
                    eventData  = new Bundle();
                    eventData.putString("type", ResultAction.copy_result.name());
                }

                // Log event
                eventData.putString("search_term", query.getSearchTerm());
                eventData.putString("result", rhyme.getText());
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventData);
                break;

            case shirt_click:
                Bundle bundle = new Bundle();
                bundle.putString("type", ResultAction.shirt_click.name());
                bundle.putString("search_term", query.getSearchTerm());
                bundle.putString("result", rhyme.getText());
                analytics.logEvent(FirebaseAnalytics.Event.CHECKOUT_PROGRESS, bundle);

                // Open the shirt checkout
                Intent intent = new Intent(hostActivity, TShirtActivity.class);
                intent.putExtra("EXTRA_SEARCH", query.getSearchTerm());
                intent.putExtra("EXTRA_RESULT", rhyme.getText());
                intent.putExtra("EXTRA_LANG", query.getLocale().getLanguage());
                hostActivity.startActivity(intent);
                break;

            case share_click:
                // Log share click
                Bundle bundle1 = new Bundle();
                // Share events use the keys searchTerm and resultTerm, unlike the search_term and
                // result keys used by the other actions.
                bundle1.putString("type", "reim");
                bundle1.putString("searchTerm", query.getSearchTerm());
                bundle1.putString("resultTerm", rhyme.getText());
                analytics.logEvent("share", bundle1);
                presenter.onShareRhyme(query.getSearchTerm(), rhyme);
                break;
        }
    }

    @Override
    public void showRhymes(List<RhymeModel> rhymeResults) {
        // Re-enables the button that onClick disabled while the search was running.
        submitButton.setEnabled(true);
        // query holds the enum name written by collectQuery, and here it is compared with the
        // constant's toString(). The resulting flag is passed to the adapter along with the
        // results.
        boolean isConsonantalEnding = query.getRhymeType().equals(RhymeType.vowel_rhyme_consonantal_ending.toString());
        resultsAdapter.setRhymes(rhymeResults, isConsonantalEnding);
    }

    @Override
    public void setSearchEnabled(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The share, saved, info and privacy items each log an analytics event after acting. The
        // swipe, stats and settings items log nothing.
        if (id == R.id.share_icon) {
            presenter.onShareApp();
            Bundle bundle = new Bundle();
            bundle.putString("type", "app");
            analytics.logEvent("share", bundle);
            return true;
        }
        else if (id == R.id.save_icon) {
            Intent intent = new Intent(hostActivity, SavedResultsActivity.class);
            hostActivity.startActivity(intent);
            Bundle bundle = new Bundle();
            bundle.putString("type", "saved");
            analytics.logEvent("view_item_list", bundle);
            return true;
        }
        else if (id == R.id.info_icon) {
            Intent intent = new Intent(hostActivity, InfoActivity.class);
            hostActivity.startActivity(intent);
            Bundle bundle = new Bundle();
            bundle.putString("type", "info");
            analytics.logEvent("view_item_list", bundle);
            return true;
        }
        else if (id == R.id.privacy_icon) {
            Intent intent = new Intent(hostActivity, PrivacyActivity.class);
            hostActivity.startActivity(intent);
            Bundle bundle = new Bundle();
            bundle.putString("type", "privacy");
            analytics.logEvent("view_item_list", bundle);
            return true;
        }
        else if (id == R.id.tinder_icon) {
            Intent intent = new Intent(hostActivity, ActivitySwipeDirectional.class);
            hostActivity.startActivity(intent);
            return true;
        }
        else if (id == R.id.stats_icon) {
            Intent intent = new Intent(hostActivity, StatsActivity.class);
            hostActivity.startActivity(intent);
            return true;
        }
        else if (id == R.id.settings_icon) {
            // Unlike the other items, this one starts from the fragment itself and returns the
            // superclass result rather than true.
            startActivity(new Intent(hostActivity, MyPreferencesActivity.class));
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void showSuggestionAdded() {
        // Show the interstitial ad first if it has been loaded
        final Context applicationContext = getContext();
        // When the ad is loaded, the thank-you and the dialog dismissal wait until the user closes
        // the ad; otherwise they happen at once. The ad listener is replaced on each call.
        if (interstitialAd.isLoaded()) {
            // Ad was loaded successfully
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    showSubmitSuccess(applicationContext);
                }
            });
            // Show the ad when it has been loaded successfully
            interstitialAd.show();
        }
        else {
            // Ad failed to load
            showSubmitSuccess(applicationContext);
        }
    }

    @Override
    public void showSuggestionExists() {
        final Context applicationContext = getContext();
        final String text = applicationContext.getResources().getString(R.string.suggestion_submitted_already_exists);
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showResultsAvailable() {

    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Sends the text as plain text through the system chooser, with the app name as the chooser
     * title.
     */
    @Override
    public void shareText(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "wordplay.example");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
    }

    @Override
    public void showContent() {
        // Hide the keyboard
        try {
            // The input method manager is fetched once and then reused. Any failure while hiding
            // the keyboard is swallowed.
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        catch (Exception e){
            // do nothing, this doesn't have to be successful
        }
    }

    @Override
    public void clearErrors() {
        // Makes the progress bar visible, and hideLoading sets it back to GONE.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Requests a fresh banner ad each time the presenter calls this.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onAddSuggestion() {
        // A new dialog is built on every call and replaces suggestionDialog, so showSubmitSuccess
        // always dismisses the latest one.
        View userInput = hostActivity.getLayoutInflater().inflate(R.layout.suggestion_conformation_popup, null);

        // Use existing search term to autofill the suggestion
        final EditText textView = userInput.findViewById(R.id.suggestionFirstTextView);
        // Prefills the first field with the current term, and the dialog's own language spinner
        // with the query's locale.
        textView.setText(query.getSearchTerm());

        final EditText secondText = userInput.findViewById(R.id.suggestionSecondTextView);
        final Spinner suggestionLangSpinner = userInput.findViewById(R.id.suggestionPopupLangSpinner);
        LocaleUtils.setUpLanguageSpinner(suggestionLangSpinner, userInput.getContext());
        LocaleUtils.selectLocale(suggestionLangSpinner, query.getLocale());

        Button sendButton = userInput.findViewById(R.id.suggestionSendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's language is turned into a locale code and sent together with both
                // texts and the device id. The dialog stays open until showSubmitSuccess dismisses
                // it.
                final Locale suggestionLanguage = LocaleUtils.getSelectedLocale(suggestionLangSpinner);
                final String code = LocaleUtils.toLocaleCode(suggestionLanguage);
                presenter.onSuggestRhyme(code, textView.getText().toString(),
                        secondText.getText().toString(), deviceId);
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(hostActivity);
        alertDialogBuilder.setView(userInput);
        suggestionDialog = alertDialogBuilder.create();
        suggestionDialog.show();
    }

    @Override
    public void showErrorMessage(int errorMessage) {
        // Show the error text as a toast
        try {
            // errorMessage is a resource id. Any failure to resolve it or to show the toast is ignored,
            // so no message appears at all.
            final String errorText = getString(errorMessage);
            Toast.makeText(getContext(), errorText, Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            // Do nothing
        }
    }

    @Override
    public void onClick(View v) {
        // Set the parameters in the query relative to the view's state
        collectQuery();
        // collectQuery runs for any view whose clicks come here, but only the submit button starts
        // a search.
        int id = v.getId();

        if (id == R.id.reimSubmit) {
            // Disable the button until results are received - prevents spamming of the search button
            submitButton.setEnabled(false);
            // The button stays disabled until showRhymes or setSearchEnabled turns it back on.
            submitSearch();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Assigned in setupListeners and read by restoreQuery. It is null until setupListeners runs.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener;
}
