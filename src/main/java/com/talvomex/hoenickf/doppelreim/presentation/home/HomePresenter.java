/*
 * Validates the home screen's input, hands searches, suggestions, saves and setting changes to the
 * interactor, and turns the asynchronous results into view updates. Each search response is
 * flattened into a list of rhyme rows. The requested rhyme type decides which result columns are
 * read and in what order; user rhymes are dropped when that setting is off, and classic rhymes get
 * a label row before each non-empty column. Error paths put the view back in a usable state by
 * hiding loading, showing content and re-enabling search. Share text is built from string
 * resources and the small string fields below.
 */
package com.talvomex.hoenickf.doppelreim.presentation.home;

import android.util.Log;

import com.talvomex.hoenickf.doppelreim.model.AddSuggestionResponseEnum;
import com.talvomex.hoenickf.doppelreim.model.ResponseModel;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.res.R;
import com.talvomex.hoenickf.doppelreim.common.RhymeType;
import com.talvomex.hoenickf.doppelreim.common.SearchState;
import com.talvomex.hoenickf.doppelreim.util.LanguageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HomePresenter implements HomeContract.ResultCallback, HomeContract.PresenterContract {

    HomeContract.InteractorContract interactor;
    HomeContract.HomeView view;
    com.talvomex.hoenickf.doppelreim.HomeView router;
    /**
     * Loaded once in the constructor and used only for header rows.
     */
    private final Map<RhymeColumn, String> subTypeLabels;
    String space = " ";
    String newline = "\n";
    String quote = "\"";
    String dash = "-";

    public HomePresenter(HomeContract.InteractorContract interactor, HomeContract.HomeView view,
                         com.talvomex.hoenickf.doppelreim.HomeView router) {
        this.interactor = interactor;
        this.view = view;
        // Registers this presenter as the interactor's result callback, which must happen before
        // any search.
        this.interactor.setPresenter(this);
        this.router = router;
        subTypeLabels = interactor.getSubTypeLabels();
    }


    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void showErrorMessage(int error) {
        view.hideLoading();
        view.showErrorMessage(error);
        view.showContent();
        view.setSearchEnabled(true);
    }

    @Override
    public void onSearch(SearchState ss) {
        view.clearErrors();
        // getSearchTerm() must not be null. The term is trimmed before the checks, so input of
        // only spaces counts as empty.
        String searchTerm = ss.getSearchTerm().trim();
        // Punctuation and digits are checked first, so "12" reports that error rather than empty
        // input. Neither error branch calls the interactor, so nothing is sent or logged.
        if (LanguageUtils.containsPunctuationOrDigits(searchTerm)) {
            view.showErrorMessage(R.string.user_search_no_punctuation_and_digits_error);
            view.hideLoading();
            view.setSearchEnabled(true);
        } else /* no numbers */
        {
            if (searchTerm.length() == 0) {
                view.showErrorMessage(R.string.empty_input_error);
                view.hideLoading();
                view.setSearchEnabled(true);
            } else /* search term not empty */ {

                // On this path the view is left as it is; hideLoading follows later from
                // showResults or showErrorMessage when the callback runs.
                interactor.search(ss);
            }
        }
    }

    @Override
    public void showSuggestionResult(AddSuggestionResponseEnum t) {
        // success and already_exist only update the view. The error cases go through
        // showErrorMessage, which also resets loading and search state, and any other value shows
        // the new-version error.
        switch (t) {
            case already_exist:
                view.showSuggestionExists();
                break;
            case success:
                view.showSuggestionAdded();
                break;
            case same:
                showErrorMessage(R.string.suggestion_same_error);
                break;
            case result_too_long:
                showErrorMessage(R.string.result_too_long_error);
                break;
            case search_too_long:
                showErrorMessage(R.string.search_too_long_error);
                break;
            case search_empty:
                showErrorMessage(R.string.search_empty_error);
                break;
            case result_empty:
                showErrorMessage(R.string.result_empty_error);
                break;
            default:
                showErrorMessage(R.string.new_version_error);
                break;
        }

    }

    @Override
    public void showResults(ResponseModel r, boolean userGeneratedRhymes) {
        view.hideLoading();
        List<RhymeModel> rhymes = mapResponse(r, userGeneratedRhymes);
        // An empty list still reaches showRhymes, so the previous results are replaced by nothing.
        if (rhymes.size() == 0) {
            view.showEmptyState();
            view.showErrorMessage(R.string.no_results);
        } else {
            view.showResultsAvailable();
            view.showContent();
        }
        view.showRhymes(rhymes);
    }

    @Override
    public void onShareRhyme(String query, RhymeModel rhyme) {

        // Example: query haus and rhyme maus give "haus" - "maus" followed by the share link, the
        // hash tags, a space, two newlines and the app name.
        String text = quote + query + quote + space + dash + space + quote + rhyme.getText() + quote + space
                + interactor.getString(R.string.share_link) + space +
                interactor.getString(R.string.share_hash_tags) + space + newline + newline
                + "Doppelreim App";
        view.shareText(text);
    }

    @Override
    public void onSuggestRhyme(String lang, String search, String result, String userId) {
        // Unlike onSearch, nothing is trimmed or checked for emptiness here.
        if (LanguageUtils.containsPunctuationOrDigits(search) || LanguageUtils.containsPunctuationOrDigits(result)) {
            view.showErrorMessage(R.string.user_search_no_punctuation_and_digits_error);
        } else
            interactor.submitSuggestion(lang, search, result, userId);
    }

    public List<RhymeModel> mapResponse(ResponseModel response, boolean userGeneratedModel) {

        String error = response.getErrors();
        // Server errors are only logged; the results are still mapped.
        if (error != null && !error.equals(""))
            Log.e("tag", response.getErrors());
        Map<String, List<String>> typeToResultMap = response.getTypeToResultMap();

        String request_type = response.getRequestType(); // what type of rhyme was requested?
        // A response with no request type yields an empty list, which showResults treats as no
        // results.
        if (request_type == null)
            return new ArrayList<>();
        return copyOf(rhymesForType(request_type, typeToResultMap, userGeneratedModel));
    }

    private List<RhymeModel> rhymesForType(String requestType, Map<String, List<String>> typeToResultMap, boolean userGeneratedRhymes) {

        // valueOf throws IllegalArgumentException for a name outside RhymeType, and a type without
        // a case here reaches the default exception. The column order in each list is the display
        // order.
        switch (RhymeType.valueOf(requestType)) {
            case vowel_rhyme_consonantal_ending:
                return collectRhymes(
                        Arrays.asList(
                                RhymeColumn.user, RhymeColumn.custom, RhymeColumn.ending2, RhymeColumn.ending1),
                        typeToResultMap, false, userGeneratedRhymes);

            case vowel_rhyme:
                return collectRhymes(
                        Arrays.asList(RhymeColumn.custom, RhymeColumn.v),
                        typeToResultMap, false, userGeneratedRhymes);

            case classic_rhyme:
                return collectRhymes(
                        Arrays.asList(RhymeColumn.sig3, RhymeColumn.sig2, RhymeColumn.sig1),
                        typeToResultMap, true, userGeneratedRhymes
                );

            case proverb:
                return collectRhymes(
                        Arrays.asList(RhymeColumn.proverb),
                        typeToResultMap, false, userGeneratedRhymes
                );
            default:
                throw new RuntimeException("no column type for: " + requestType);
        }
    }

    /**
     * Shallow copy into a fresh ArrayList; the RhymeModel objects themselves are shared.
     */
    private List<RhymeModel> copyOf(List<RhymeModel> rhymes) {
        List<RhymeModel> rhymeModels = new ArrayList<>();
        for (int i = 0; i < rhymes.size(); i++) {
            rhymeModels.add(rhymes.get(i));
        }
        return rhymeModels;
    }

    private List<RhymeModel> collectRhymes(List<RhymeColumn> columns,
                                           Map<String, List<String>> typeToResultMap, boolean addHeaders, boolean userGeneratedRhymes) {
        List<RhymeModel> reslist = new ArrayList<>();
        for (RhymeColumn c : columns) {
            // When user content is off, the user column is skipped so its rhymes stay out of the
            // list.
            if (c == RhymeColumn.user && !userGeneratedRhymes) continue;
            // Every listed column must be present in the map, because results is used without a
            // null check.
            List<String> results = typeToResultMap.get(c.name());
            // A header row uses the column's label and is added only before a non-empty column, so
            // sig3 with no results produces no row at all.
            if (addHeaders && results.size() > 0) {
                reslist.add(new RhymeModel(subTypeLabels.get(c), true, false));
            }

            for (String s : results) {
                // The last flag is true only for rhymes from the user column.
                reslist.add(new RhymeModel(s, false, c.equals(RhymeColumn.user)));
            }
        }
        return reslist;
    }

    @Override
    public void onShareApp() {
        String text = interactor.getString(R.string.share_app_message)
                + space + interactor.getString(R.string.share_link) + newline
                + newline  + "Doppelreim App";
        view.shareText(text);
    }

    @Override
    public void onSearchParamsChanged(SearchState ss) {
        interactor.saveSearchParams(ss);
    }

    @Override
    public void onSaveRhyme(String query, RhymeModel rhyme) {
        interactor.saveRhyme(query, rhyme);
    }

    @Override
    public SearchState getSearchParams() {
        return interactor.loadSearchParams();
    }
}
