/*
 * Defines the contracts that tie the home screen's view, presenter and data layer together. The
 * view acts as its own listener and forwards user actions to the presenter, which validates input
 * and calls the interactor. The interactor runs requests and reports back through ResultCallback,
 * which the presenter implements and registers with setPresenter.
 */
package com.talvomex.hoenickf.doppelreim.presentation.home;

import android.view.View;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.model.AddSuggestionResponseEnum;
import com.talvomex.hoenickf.doppelreim.model.ResponseModel;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.presentation.RhymeActionListener;
import com.talvomex.hoenickf.doppelreim.presentation.SuggestListener;
import com.talvomex.hoenickf.doppelreim.common.SearchState;

import java.util.List;
import java.util.Map;

public interface HomeContract {
    /**
     * Receives the asynchronous outcome of a search or suggestion; integer arguments are string
     * resource ids.
     */
    interface ResultCallback {
        void showErrorMessage(int errorMessage);

        void showSuggestionResult(AddSuggestionResponseEnum t);

        void showResults(ResponseModel r, boolean userGeneratedRhymes);
    }

    /**
     * setPresenter must be called before search or submitSuggestion, since both deliver their
     * outcome only to the registered callback.
     */
    interface InteractorContract {
        SearchState loadSearchParams();

        String getString(int key);

        void search(SearchState state);

        void setPresenter(ResultCallback homePresenter);

        void saveRhyme(String query, RhymeModel rhyme);

        void submitSuggestion(String lang, String search, String result, String userId);

        Map<RhymeColumn, String> getSubTypeLabels();

        void saveSearchParams(SearchState state);
    }


    /**
     * Besides the display methods, the view also handles clicks, editor actions, rhyme actions and
     * suggestions itself.
     */
    interface HomeView extends View.OnClickListener, TextView.OnEditorActionListener
            , RhymeActionListener, SuggestListener {


        void showRhymes(List<RhymeModel> data);

        void setSearchEnabled(boolean enabled);

        void hideLoading();

        void showContent();

        void showLoading();


        void showSuggestionAdded();

        void showSuggestionExists();

        void showEmptyState();

        void showResultsAvailable();

        void shareText(String line);

        void clearErrors();

        void showErrorMessage(int errorMessage);
    }

    interface PresenterContract {
        void onStart();


        void onSearch(SearchState searchState);

        void onShareRhyme(String query, RhymeModel rhyme);

        void onSuggestRhyme(String lang, String search, String result, String userId);

        void onShareApp();

        void onSaveRhyme(String query, RhymeModel rhyme);

        void onSearchParamsChanged(SearchState searchState);

        SearchState getSearchParams();
    }
}
