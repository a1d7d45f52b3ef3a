/*
 * Loads and stores the home screen's search settings in private preferences, sends rhyme searches
 * and suggestions through the API service, and reports each outcome to the registered callback.
 * Each search whose response has a body is stored in lastResponse, which submitSuggestion later
 * checks so that it can reject suggestions already among the results. The saved search term
 * carries a timestamp, so it is restored only if it was saved within the last five minutes. Saved
 * rhymes are kept as an unordered string set whose entries carry their list position as an
 * "index~~~text" prefix.
 */
package com.talvomex.hoenickf.doppelreim.presentation.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talvomex.hoenickf.doppelreim.LocaleUtils;
import com.talvomex.hoenickf.doppelreim.model.AddSuggestionResponseEnum;
import com.talvomex.hoenickf.doppelreim.model.ResponseModel;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.api.ApiClient;
import com.talvomex.hoenickf.doppelreim.api.RhymeService;
import com.talvomex.hoenickf.doppelreim.res.R;
import com.talvomex.hoenickf.doppelreim.common.RhymeType;
import com.talvomex.hoenickf.doppelreim.common.SearchState;
import com.talvomex.hoenickf.doppelreim.util.LanguageUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeInteractor implements HomeContract.InteractorContract {

    private Context context;
    private SharedPreferences prefs;
    private HomeContract.ResultCallback presenter;
    private FirebaseAnalytics analytics;
    private RhymeService service;
    /**
     * Set by each successful search whose response has a body; read by submitSuggestion.
     */
    private ResponseModel lastResponse;

    public HomeInteractor(Context context) {
        this.context = context;
        service = ApiClient.getService();
        // Search settings and saved rhymes live in this private store, which is separate from the
        // default preferences read for the user content setting.
        prefs = this.context.getSharedPreferences("doppelreim", Context.MODE_PRIVATE);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public SearchState loadSearchParams() {
        SearchState searchState = new SearchState();
        String lang = prefs.getString("lang", LanguageUtils.getLocaleCode());
        String type = prefs.getString("type", RhymeType.vowel_rhyme_consonantal_ending.name());
        Boolean isSlang = prefs.getBoolean("slang", true);
        // The default splits into an empty term and time 0, so it counts as stale and gives an
        // empty term.
        String searchTermTime = prefs.getString("searchTerm", "~~~0"); // value~~~timestamp
        String searchTerm = getFreshSearchTerm(searchTermTime);
        searchState.setLocale(LocaleUtils.parseLocale(lang));
        searchState.setRhymeType(type);
        searchState.setSlang(isSlang);
        searchState.setSearchTerm(searchTerm);
        return searchState;
    }

    /**
     * Returns the term only when the value splits into exactly two parts and its timestamp is no
     * more than five minutes (300000 ms) old. Example: "haus~~~1000" read at time 400000 gives
     * 399000 > 300000, so the result is "". "haus~~~" loses its trailing empty part in split,
     * leaving one part, so it also gives "". A non-numeric second part makes parseLong throw.
     */
    private String getFreshSearchTerm(String searchTermTime) {
        String[] s = searchTermTime.split("~~~");
        if (s.length > 1 && s.length < 3) {
            String searchTerm = s[0];
            long time = Long.parseLong(s[1]);
            long now = System.currentTimeMillis();
            long fiveMinutes = 1000 * 60 * 5;
            if (now - time > fiveMinutes)
                return "";
            else
                return searchTerm;
        }
        return "";
    }

    @Override
    public String getString(int id) {
        return context.getString(id);
    }

    /**
     * Rebuilds list order from the "index~~~text" entries, so "1~~~b" and "0~~~a" give [a, b].
     * Each index must lie in 0..size-1. A repeated index overwrites the earlier text and leaves a
     * null slot elsewhere.
     */
    public static List<String> setToList(Set<String> savedEntries) {
        String[] array = new String[savedEntries.size()];
        for (String str : savedEntries) {
            String[] a = str.split("~~~");
            array[Integer.parseInt(a[0])] = a[1];
        }
        return Arrays.asList(array);
    }

    /**
     * Inverse of setToList: each entry is prefixed with its position, so [a, b] becomes {"0~~~a",
     * "1~~~b"}.
     */
    public static Set<String> listToSet(List<String> entries) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < entries.size(); i++) {
            set.add(i + "~~~" + entries.get(i));
        }
        return set;
    }


    @Override
    public void search(SearchState ss) {

        String lang = LocaleUtils.toLocaleCode(ss.getLocale());
        final String type = ss.getRhymeType();
        String searchTerm = ss.getSearchTerm();
        // This is unboxed below, so getSlang() must not return null.
        Boolean isSlang = ss.getSlang();

        String username = "api_user";
        String password = "YOUR_API_PASSWORD";


        // The slang flag travels as "rap" when true and "normal" when false.
        service.searchRhymes(true, searchTerm, 50, lang, "2",
                username, password, type, isSlang ? "rap" : "normal")
        .enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // A successful status with no body and an unsuccessful status both end as a server
                // error. A transport failure in onFailure shows the generic error instead.
                if (response.isSuccessful()) {
                    if (response.body() == null)
                        presenter.showErrorMessage(R.string.server_error);
                    else
                    {
                        Log.i("Interactor", "successful response");
                        ResponseModel r = response.body();
                        // Kept so that a later submitSuggestion can compare against these results.
                        lastResponse = r;
                        // Whether user rhymes are shown is read from the default preferences when
                        // the response arrives, defaulting to true, so a changed setting takes
                        // effect on the next search.
                        boolean userGeneratedRhymes = PreferenceManager.getDefaultSharedPreferences(context).
                                getBoolean("userGeneratedContent", true);
                        presenter.showResults(r, userGeneratedRhymes);
                    }


                } else
                {
                    presenter.showErrorMessage(R.string.server_error);
                    System.out.println("error: \n" + response.raw().toString());
                }

            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                presenter.showErrorMessage(R.string.generic_error);
                System.out.println("error: " + t.getMessage());
            }
        });

        // Logged right after enqueueing and before any response, so the event is recorded whether
        // or not the request succeeds.
        Bundle bundle = new Bundle();
        bundle.putString("searchTerm", ss.getSearchTerm());
        bundle.putString("language", lang);
        bundle.putString("type", type);
        bundle.putString("isSlang", ss.getSlang().toString());
        analytics.logEvent("search", bundle);

    }

    @Override
    public void setPresenter(HomeContract.ResultCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void saveRhyme(String s, RhymeModel rhymeModel) {
        String add = s + " - " + rhymeModel.getText();
        Set<String> set = new HashSet<String>(
                prefs.getStringSet("savedListKey", new HashSet<String>()));
        set.add(set.size() + "~~~" + add);
        prefs.edit().putStringSet("savedListKey", set).apply();
    }

    @Override
    public void submitSuggestion(String lang, String search, String result, String userId) {
        // lastResponse must be set, so a search must have returned a body first. A result found in
        // any result list is rejected locally, with no analytics event and no network call.
        for(Map.Entry<String, List<String>> entry: lastResponse.getTypeToResultMap().entrySet())
        {
            if(entry.getValue().contains(result))
            {
                presenter.showErrorMessage(R.string.suggestion_submitted_already_exists);
                return;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("add_suggestion_lang", lang);
        bundle.putString("add_suggestion_search", search);
        bundle.putString("add_suggestion_res", result);
        analytics.logEvent("add_to_wishlist", bundle);

        // An unsuccessful status and an empty body are both reported as a server error.
        Callback<AddSuggestionResponseEnum> callback = new Callback<AddSuggestionResponseEnum>() {
            @Override
            public void onResponse(Call<AddSuggestionResponseEnum> call, Response<AddSuggestionResponseEnum> response) {
                if (response.isSuccessful() && response.body() != null) {
                    presenter.showSuggestionResult(response.body());
                } else {
                    presenter.showErrorMessage(R.string.server_error);
                }
            }

            @Override
            public void onFailure(Call<AddSuggestionResponseEnum> call, Throwable t) {
                presenter.showErrorMessage(R.string.generic_error);
            }
        };
        service.addSuggestion(search, result, userId, lang).enqueue(callback);
    }

    @Override
    public Map<RhymeColumn, String> getSubTypeLabels() {
        // Pairs labels by position with the enum's declaration order, so labels[0] goes to sig1
        // and labels[1] to sig2. The array must not hold more entries than the ten columns.
        Map<RhymeColumn, String> map = new HashMap<>();
        String[] labels = context.getResources().getStringArray(R.array.sub_type_array);
        RhymeColumn[] columns = RhymeColumn.values();
        for (int i = 0; i < labels.length; i++)
        {
            map.put(columns[i], labels[i]);
        }
        return map;
    }

    @Override
    public void saveSearchParams(SearchState state) {
        // The term is stored as "term~~~millis" so that loadSearchParams can discard it after five
        // minutes. getSlang() must not be null, because putBoolean takes a primitive.
        prefs.edit()
                .putString("lang", LocaleUtils.toLocaleCode(state.getLocale()))
                .putString("type", state.getRhymeType())
                .putBoolean("slang", state.getSlang())
                .putString("searchTerm", state.getSearchTerm() + "~~~" + System.currentTimeMillis())
                .apply();
    }
}
