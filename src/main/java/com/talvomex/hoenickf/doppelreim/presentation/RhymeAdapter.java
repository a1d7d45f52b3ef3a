/*
 * Feeds a RecyclerView with rhyme rows from a list of RhymeModel and, when enabled, one extra
 * trailing row holding a suggest button. setRhymes replaces the list and the flag together and
 * forces a full rebind; getItemCount and getItemViewType then place the extra row at index
 * rhymes.size(). Each rhyme row styles its text, shows or hides share, save and shirt icons, and
 * reports taps and long presses to the RhymeActionListener, looking up the row's model by adapter
 * position at click time. The suggest button reports to the SuggestListener.
 */
package com.talvomex.hoenickf.doppelreim.presentation;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.hoenickf.doppelreim.ClipboardHelper;
import com.talvomex.hoenickf.doppelreim.common.ResultAction;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.res.R;

import java.util.ArrayList;
import java.util.List;

public class RhymeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int VIEW_TYPE_RHYME = 0;
    public final int VIEW_TYPE_ADD = 1;
    /**
     * Read in bind; changing it affects only rows bound afterwards, since setting it triggers no
     * rebind.
     */
    public boolean showShirts;
    private boolean showAddSuggestion;
    /**
     * Starts empty so getItemCount is 0 before setRhymes; setRhymes replaces it by reference,
     * without copying.
     */
    private List<RhymeModel> rhymes = new ArrayList<>();
    private RhymeActionListener actionListener;
    private SuggestListener suggestListener;
    /**
     * Reassigned by each SuggestViewHolder constructor, so it refers to the most recently created
     * one.
     */
    private Button suggestButton;

    public RhymeAdapter(RhymeActionListener actionListener, SuggestListener suggestListener) {
        this.actionListener = actionListener;
        this.suggestListener = suggestListener;
    }

    @Override
    public int getItemCount() {
        int itemCount = rhymes.size();
        // Example: 5 rhymes with showAddSuggestion true gives 6 items, the extra one at position
        // 5.
        return showAddSuggestion ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the list is the add row; with showAddSuggestion false that position
        // is never requested, because getItemCount excludes it.
        return position == rhymes.size() ? VIEW_TYPE_ADD : VIEW_TYPE_RHYME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // Both conditions must hold; otherwise the rhyme row layout is inflated, even for
        // VIEW_TYPE_ADD.
        if (showAddSuggestion && viewType == VIEW_TYPE_ADD) {
            View layoutView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.add_suggestion_layout, parent,
                            false);
            return new SuggestViewHolder(layoutView);
        } else {
            View layoutView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.reim_row, parent, false);
            return new RhymeViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // SuggestViewHolder needs no per-position binding; its click handler is set once in its
        // constructor.
        if (rawHolder instanceof RhymeViewHolder) {
            RhymeViewHolder holder = (RhymeViewHolder) rawHolder;
            holder.bind(rhymes.get(position));
            // Listeners are reattached on each bind, but the handlers resolve the model by
            // position when tapped, not at bind time.
            holder.setShareListener(actionListener);
            holder.setSaveListener(actionListener);
            holder.setShirtListener(actionListener);
        }
    }

    /**
     * The flag and list change together, and notifyDataSetChanged makes the RecyclerView recount
     * items and rebind every visible row.
     */
    public void setRhymes(List<RhymeModel> rhymes, boolean showAddSuggestion) {
        this.showAddSuggestion = showAddSuggestion;
        this.rhymes = rhymes;
        notifyDataSetChanged();
    }

    class SuggestViewHolder extends RecyclerView.ViewHolder {
        public SuggestViewHolder(View itemView) {
            super(itemView);
            suggestButton = itemView.findViewById(R.id.suggestButton);
            suggestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    suggestListener.onAddSuggestion();
                }
            });
        }
    }

    class RhymeViewHolder extends RecyclerView.ViewHolder {

        TextView suggestionText;

        ImageView shareButton;
        ImageView saveButton;
        ImageView shirtButton;
        ImageView userGenIcon;

        public RhymeViewHolder(final View itemView) {
            super(itemView);
            suggestionText = itemView.findViewById(R.id.suggestionText);
            shareButton = itemView.findViewById(R.id.rhymeShare);
            saveButton = itemView.findViewById(R.id.upDownImageView);
            shirtButton = itemView.findViewById(R.id.rhymeShirt);
            userGenIcon = itemView.findViewById(R.id.userGenIcon);
            userGenIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Toast.makeText(context, context.getResources().getString(R.string.rhyme_result_toast_user_generated),
                            Toast.LENGTH_SHORT).show();
                }
            });
            suggestionText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Copies the text currently shown, then reports copy_result for the model at
                    // the holder's current adapter position; returning true consumes the long
                    // press so no click follows.
                    ClipboardHelper.copyToClipboard(view.getContext(), suggestionText.getText());
                    actionListener.onRhymeAction(rhymes.get(getAdapterPosition()), ResultAction.copy_result);
                    return true;
                }
            });
        }

        void bind(RhymeModel rhymeModel) {
            String suggestionString = rhymeModel.getText();
            // Both flags must be non-null because they are unboxed here.
            boolean isHeadline = rhymeModel.getHeadline();
            if (rhymeModel.getUserSuggestion()) {
                userGenIcon.setImageResource(R.drawable.ic_person_black_24dp);
            } else {
                // Resource id 0 clears the icon, needed because a recycled holder may still show
                // it from an earlier user row.
                userGenIcon.setImageResource(0);
            }
            if (isHeadline) {
                SpannableString spanString = new SpannableString(suggestionString);
                // The bold span covers the whole string, from 0 to its length.
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                suggestionText.setText(spanString);
            } else {
                suggestionText.setText(suggestionString);
            }
            // Action icons show only on non-headline rows with non-empty text; headline and empty
            // rows hide all three.
            if (!isHeadline && suggestionString.length() != 0) {
                shareButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                // The shirt icon also needs showShirts and text under 25 characters: a
                // 24-character rhyme shows it, a 25-character one does not.
                if (suggestionString.length() < 25 && showShirts) {
                    shirtButton.setVisibility(View.VISIBLE);
                } else {
                    // Setting GONE in each other branch matters because recycled holders may keep
                    // VISIBLE from a previous row.
                    shirtButton.setVisibility(View.GONE);
                }
            } else {
                shareButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                shirtButton.setVisibility(View.GONE);
            }

        }

        void setShareListener(final RhymeActionListener listener) {
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model is looked up when tapped, so the row reports the model in the
                    // adapter's current list rather than the one it was bound with.
                    listener.onRhymeAction(rhymes.get(getAdapterPosition()), ResultAction.share_click);
                }
            });
        }

        void setShirtListener(final RhymeActionListener listener) {
            shirtButton.setClickable(true);
            shirtButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRhymeAction(rhymes.get(getAdapterPosition()), ResultAction.shirt_click);
                }
            });
        }

        void setSaveListener(final RhymeActionListener listener) {
            saveButton.setClickable(true);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports save_click first, then shows the resultSaved toast whatever the
                    // listener did.
                    listener.onRhymeAction(rhymes.get(getAdapterPosition()), ResultAction.save_click);
                    Context context = view.getContext();
                    Toast.makeText(context, context.getResources().getString(R.string.resultSaved),
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
