/*
 * Shows one page of a user's suggestion statistics, with a progress bar while loading and a
 * tappable overlay to retry when loading failed. resultsState records where loading stands:
 * showResults sets it and updates whatever views exist, and onCreateView replays it onto fresh
 * views, so results may arrive before or after the view is built. A tap on the overlay goes to the
 * RetryListener given to newInstance or, failing that, to the host activity.
 */
package com.talvomex.hoenickf.doppelreim.stats;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;
import com.talvomex.hoenickf.doppelreim.model.SuggestionStateEnum;
import com.talvomex.hoenickf.doppelreim.res.R;

import java.util.List;

public class StatsFragment extends Fragment
{
    private int position;
    private RecyclerView statsList;
    // Created with the fragment rather than in onCreateView, so showResults can fill it before the
    // view exists and the rows survive view recreation; a fragment that the system restores
    // through the empty constructor has it too.
    private SuggestionStatsAdapter adapter = new SuggestionStatsAdapter(null, null);
    /**
     * Starts as request_running, so a view built before any result keeps its progress bar and
     * overlay as the layout inflates them.
     */
    public ResultsState resultsState = ResultsState.request_running;
    public ProgressBar progressBar;
    public RelativeLayout foregroundLayer;
    public ImageView refreshImage;
    private RetryListener retryListener;
    private SuggestionStateEnum suggestionState;

    /**
     * Sets the fields directly rather than through arguments, so a fragment the system restores
     * gets none of them; onAttach supplies the listener in that case.
     */
    public static StatsFragment newInstance(int pos, RetryListener listener, SuggestionStateEnum state)
    {
        StatsFragment ret = new StatsFragment();
        ret.retryListener = listener;
        ret.position = pos;
        ret.suggestionState = state;
        return ret;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A fragment restored through the empty constructor reports retries to its activity.
        if (retryListener == null) retryListener = (RetryListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_stats, container, false);
        statsList = rootView.findViewById(R.id.stats_list);
        progressBar = rootView.findViewById(R.id.statsProgressBar);
        foregroundLayer = rootView.findViewById(R.id.stats_fg_layer);
        refreshImage = rootView.findViewById(R.id.statsRefreshImageView);

        foregroundLayer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                retryListener.onRetry();
            }
        });

        // Replays the stored state: a finished request hides the spinner, a failure shows the
        // retry overlay and success hides it. While the request is running, the views stay as
        // inflated.
        if(resultsState != ResultsState.request_running)
            progressBar.setVisibility(View.INVISIBLE);
        if(resultsState == ResultsState.results_not_received)
        {
            refreshImage.setVisibility(View.VISIBLE);
            foregroundLayer.setVisibility(View.VISIBLE);
        }
        if(resultsState == ResultsState.results_received)
        {
            refreshImage.setVisibility(View.INVISIBLE);
            foregroundLayer.setVisibility(View.INVISIBLE);
        }

        // Attaching the long-lived adapter here means rows set by an earlier showResults appear at
        // once in the new view.
        statsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        statsList.setAdapter(adapter);

        return rootView;
    }

    public void showResults(List<RhymeSuggestionDto> results)
    {
        // update state and hide progress bar
        resultsState = results == null?ResultsState.results_not_received:ResultsState.results_received;
        // The view fields are null until onCreateView runs, so each change is guarded, and
        // onCreateView applies the state later. An empty list still counts as received and shows
        // no rows and no overlay.
        if(progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);
        // toggle refresh view visibility
        if(resultsState == ResultsState.results_not_received && refreshImage != null && foregroundLayer != null)
        {
            refreshImage.setVisibility(View.VISIBLE);
            foregroundLayer.setVisibility(View.VISIBLE);

        }
        if(resultsState == ResultsState.results_received && refreshImage != null && foregroundLayer != null)
        {
            refreshImage.setVisibility(View.INVISIBLE);
            foregroundLayer.setVisibility(View.INVISIBLE);
        }

        // set suggestions
        if(results != null)
            adapter.setItems(results);
    }
}
