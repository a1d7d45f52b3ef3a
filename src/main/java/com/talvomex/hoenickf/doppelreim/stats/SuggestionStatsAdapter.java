/*
 * Lists a user's submitted suggestions, each row showing the search and result terms with their up
 * and down vote counts. setItems swaps in a new list and redraws everything. onCreateViewHolder
 * and onBindViewHolder let the RecyclerView build one row type and fill it from the list by
 * position.
 */
package com.talvomex.hoenickf.doppelreim.stats;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.model.RhymeSuggestionDto;
import com.talvomex.hoenickf.doppelreim.presentation.RhymeActionListener;
import com.talvomex.hoenickf.doppelreim.presentation.SuggestListener;
import com.talvomex.hoenickf.doppelreim.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show suggestion statistics (voting stats) that a user submitted
 */
public class SuggestionStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Starts empty so the list shows zero rows before any data arrives.
     */
    private List<RhymeSuggestionDto> items = new ArrayList<>();

    public SuggestionStatsAdapter(RhymeActionListener resultClickListener, SuggestListener suggestListener)
    {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every holder created is a SuggestionViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_stats_row, parent, false);
        return new SuggestionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SuggestionViewHolder)
            ((SuggestionViewHolder)holder).bind(items.get(position));
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it reach the adapter;
     * a null list would make getItemCount throw.
     */
    public void setItems(List<RhymeSuggestionDto> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder
    {
        TextView upVoteView,downVoteView,suggestionView;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            downVoteView = itemView.findViewById(R.id.downVoteTextView);
            upVoteView = itemView.findViewById(R.id.upVoteTextView);
            suggestionView = itemView.findViewById(R.id.suggestionText);
        }

        public void bind(RhymeSuggestionDto suggestionDto)
        {
            // Appending an empty string turns the counts into text. A suggestion from 'Haus' to
            // 'Maus' reads 'Haus - Maus', and null terms print as 'null'.
            upVoteView.setText(suggestionDto.getUp()+"");
            downVoteView.setText(suggestionDto.getDown()+"");
            suggestionView.setText(suggestionDto.getSearchTerm()+" - "+suggestionDto.getResultTerm());
        }
    }
}
