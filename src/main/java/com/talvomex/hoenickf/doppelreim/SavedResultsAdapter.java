/*
 * Adapter for the saved-results list. Each row shows one string, with a delete button and a
 * long-press copy. Deleting removes the entry from the shared list, updates the rows and passes
 * the whole list to SavedListListener. Copying uses ClipboardHelper and reports the text to
 * RhymeActionListener. All fields are static and set through the constructor, so a newly created
 * adapter replaces the list and listeners seen by earlier ones.
 */
package com.talvomex.hoenickf.doppelreim;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.common.ResultAction;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.presentation.RhymeActionListener;
import com.talvomex.hoenickf.doppelreim.res.R;

import java.util.List;

public class SavedResultsAdapter extends RecyclerView.Adapter {
    private static List<String> items;
    private static SavedListListener listener;
    private static RhymeActionListener resultListener;
    /**
     * Counts holders created across all adapters and is passed to each new holder.
     */
    private static int holderCount;

    public SavedResultsAdapter(List<String> items, SavedListListener listener, RhymeActionListener resultListener) {
        this.items = items;
        this.listener = listener;
        this.resultListener = resultListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResultHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindResult((ResultViewHolder) holder, position);
    }

    /**
     * The delete handler captures the position from bind time. notifyItemRangeChanged rebinds the
     * rows from that position on, so their captured positions move down. For example, deleting
     * position 1 of 4 rebinds the rows now at positions 1 and 2.
     */
    public void bindResult(final ResultViewHolder holder, final int position) {
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, items.size());
                // Receives the same list object after the removal, so the listener sees the
                // current contents.
                listener.onListChanged(items);
            }
        });
        holder.resultText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardHelper.copyToClipboard(view.getContext(), holder.resultText.getText());
                // The copied text is wrapped in a RhymeModel with false and null for its other
                // arguments.
                resultListener.onRhymeAction(new RhymeModel("" + holder.resultText.getText(), false, null), ResultAction.saved_result_copy_click);
                return true;
            }
        });
        holder.resultText.setText(items.get(position));
    }

    public ResultViewHolder createResultHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_result_row, parent, false);
        ResultViewHolder holder = new ResultViewHolder(view, holderCount);
        holderCount++;
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared static list, so it reflects deletions immediately.
        return items.size();
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        TextView resultText;
        ImageView deleteButton;

        /**
         * The position argument is not stored. The holder keeps only the row's text and delete
         * views.
         */
        public ResultViewHolder(View itemView, int position) {
            super(itemView);
            resultText = itemView.findViewById(R.id.savedRhymeTextView);
            deleteButton = itemView.findViewById(R.id.rhymeDeleteImageView);
        }
    }
}
