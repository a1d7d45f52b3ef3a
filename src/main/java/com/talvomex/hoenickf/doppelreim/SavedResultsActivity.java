/*
 * Shows saved results read from the "doppelreim" preferences under "savedListKey" in a
 * RecyclerView. The adapter reports each deletion through onListChanged, which writes the list
 * back under the same key, and reports long-press copies through onRhymeAction for analytics. The
 * floating button rereads the stored set, joins it into one clip and shows a Snackbar. preferences
 * and analytics are assigned in onCreate and used only later, from click handlers.
 */
package com.talvomex.hoenickf.doppelreim;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.talvomex.hoenickf.doppelreim.common.ResultAction;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.presentation.RhymeActionListener;
import com.talvomex.hoenickf.doppelreim.presentation.home.HomeInteractor;
import com.talvomex.hoenickf.doppelreim.res.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SavedResultsActivity extends android.support.v7.app.AppCompatActivity implements SavedListListener, RhymeActionListener {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences preferences;
    private FirebaseAnalytics analytics;

    /**
     * Called before the emptiness check, so a press with nothing saved still logs num_copied as 0.
     */
    private void logShareEvent(List<String> all) {
        Bundle bundle = new Bundle();
        bundle.putString("type", ResultAction.saved_result_copy_all_click.name());
        bundle.putInt("num_copied", all.size());
        analytics.logEvent("share", bundle);
    }

    @Override
    public void onRhymeAction(RhymeModel origin, ResultAction action) {
        switch (action) {
            case saved_result_copy_click:
                Bundle bundle = new Bundle();
                bundle.putString("type", action.name());
                bundle.putString("resultTerm", origin.getText());
                analytics.logEvent("share", bundle);
                break;
        }
    }

    @Override
    public void onListChanged(List<String> list) {
        // Stored as a string set, the same form onCreate and the floating button read back.
        // apply() writes asynchronously.
        preferences.edit().putStringSet("savedListKey", HomeInteractor.listToSet(list)).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_results);
        Toolbar toolbar = findViewById(R.id.toolbar_saved);
        setSupportActionBar(toolbar);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getApplicationContext();

                // Reads preferences again rather than the adapter's list, so deletions already
                // saved through onListChanged are reflected.
                List<String> all = HomeInteractor.setToList(preferences.getStringSet("savedListKey", new HashSet<String>()));
                logShareEvent(all);
                String toastMessage;
                // With nothing saved, only the message is shown and the clipboard is left
                // unchanged.
                if (all.size() == 0) {
                    toastMessage = context.getResources().getString(R.string.no_results_to_copy);
                } else {
                    // Joins the entries with newlines, so ["a", "b", "c"] becomes "a\nb\nc" with
                    // no trailing newline.
                    StringBuilder builder = new StringBuilder();
                    builder.append(all.get(0));
                    for (int i = 1; i < all.size(); i++) {
                        String current = all.get(i);
                        builder.append("\n").append(current);
                    }
                    toastMessage = context.getResources().getString(R.string.all_results_copied);
                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setPrimaryClip(ClipData.newPlainText(builder.toString(), builder.toString()));
                }


                Snackbar.make(view, toastMessage, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The action bar is the toolbar set above, which is why setSupportActionBar must come
        // first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = getApplicationContext().getSharedPreferences("doppelreim", MODE_PRIVATE);

        // Get the recyclerView from its id in the layout
        recyclerView = findViewById(R.id.savedRhymeListRecyclerView);

        // Makes the RecyclerView more effective in case all elements are of same size
        recyclerView.setHasFixedSize(true);

        // Use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // A missing key yields an empty set, so a first visit shows an empty list.
        List<String> list = HomeInteractor.setToList(preferences.getStringSet("savedListKey", new HashSet<>()));

        // Specify an adapter
        adapter = new SavedResultsAdapter(new ArrayList<>(list), this, this);

        recyclerView.setAdapter(adapter);

        // Assigned last. It is only read once a click or action event arrives, after onCreate has
        // returned.
        analytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the toolbar behaves like the back button.
            case android.R.id.home:
                // app icon in action bar clicked; go back
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
