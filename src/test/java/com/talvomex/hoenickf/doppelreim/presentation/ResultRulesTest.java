/*
 * Checks RhymeAdapter's row rules and the home presenter's suggestion messages. buttons binds one
 * row and encodes whether the share, vote and shirt buttons are visible as three digits, adding
 * "u" when the user-suggestion icon has a drawable. The tests cover header and empty rows, the
 * text length at which the shirt button goes, the add row that only consonantal-ending mode
 * appends, and one toast per AddSuggestionResponseEnum value.
 */
package com.talvomex.hoenickf.doppelreim.presentation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvomex.hoenickf.doppelreim.AppStart;
import com.talvomex.hoenickf.doppelreim.HomeActivity;
import com.talvomex.hoenickf.doppelreim.model.AddSuggestionResponseEnum;
import com.talvomex.hoenickf.doppelreim.model.RhymeModel;
import com.talvomex.hoenickf.doppelreim.presentation.home.HomeFragment;
import com.talvomex.hoenickf.doppelreim.presentation.home.HomeInteractor;
import com.talvomex.hoenickf.doppelreim.presentation.home.HomePresenter;
import com.talvomex.hoenickf.doppelreim.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class ResultRulesTest {
    /**
     * Exactly 25 letters. Its substring(1) has 24, and the shirt rule is checked on this pair.
     */
    private static final String ROW_25 = "abcdefghijklmnopqrstuvwxy";

    private static String buttons(RhymeAdapter adapter, int position) {
        // A plain FrameLayout serves as parent, and the public createViewHolder and bindViewHolder
        // calls build the row the way a RecyclerView would.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View row = holder.itemView;
        String shown = "";
        for (int id : new int[] {R.id.rhymeShare, R.id.upDownImageView, R.id.rhymeShirt}) {
            shown += row.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return shown + (((ImageView) row.findViewById(R.id.userGenIcon)).getDrawable() != null ? "u" : "");
    }

    @Test
    public void rhymeRowsShowOnlyTheButtonsThatFit() {
        RhymeAdapter adapter = new RhymeAdapter(null, null);
        // Row 0 has the second flag set and row 4 the third. The expected strings show row 0 with
        // no buttons and row 4 with the user icon.
        adapter.setRhymes(Arrays.asList(new RhymeModel("Header", true, false), new RhymeModel("", false, false),
                new RhymeModel("Maus", false, false), new RhymeModel(ROW_25, false, false),
                new RhymeModel(ROW_25.substring(1), false, true)), false);
        assertEquals(5, adapter.getItemCount());
        adapter.showShirts = true;
        assertEquals("000", buttons(adapter, 0));
        assertEquals("000", buttons(adapter, 1));
        assertEquals("111", buttons(adapter, 2));
        // The 25-letter row loses only the shirt button, while the 24-letter row below keeps it.
        assertEquals("110", buttons(adapter, 3));
        assertEquals("111u", buttons(adapter, 4));
        adapter.showShirts = false;
        // With shirts off, the same Maus row loses only its shirt digit.
        assertEquals("110", buttons(adapter, 2));
    }

    @Test
    public void addRowOnlyInConsonantalEndingMode() {
        RhymeAdapter adapter = new RhymeAdapter(null, null);
        // Passing true selects consonantal-ending mode, which appends one add row after the
        // rhymes, so one rhyme gives two items.
        adapter.setRhymes(Arrays.asList(new RhymeModel("Maus", false, false)), true);
        assertEquals(2, adapter.getItemCount());
        assertEquals(adapter.VIEW_TYPE_ADD, adapter.getItemViewType(1));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.VIEW_TYPE_ADD);
        // The add row's view is a FrameLayout whose first child is the suggest button.
        assertEquals(R.id.suggestButton, ((FrameLayout) holder.itemView).getChildAt(0).getId());
        adapter.setRhymes(Arrays.asList(new RhymeModel("Maus", false, false)), false);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void everySuggestionAnswerHasItsMessage() {
        Activity home = AppStart.launch();
        HomeFragment fragment = (HomeFragment) ((HomeActivity) home).getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        HomePresenter presenter = new HomePresenter(new HomeInteractor(home), fragment, (HomeActivity) home);
        // Messages are indexed by AddSuggestionResponseEnum ordinal, so this array must follow the
        // enum's declaration order, one entry per value.
        int[] messages = {R.string.suggestion_submitted_thanks, R.string.suggestion_submitted_already_exists, R.string.suggestion_same_error,
                R.string.search_too_long_error, R.string.result_too_long_error, R.string.search_empty_error, R.string.result_empty_error};
        fragment.onAddSuggestion();
        for (AddSuggestionResponseEnum answer : AddSuggestionResponseEnum.values()) {
            presenter.showSuggestionResult(answer);
            // The enum name is the assert message, so a failure names the answer whose toast is
            // wrong.
            assertEquals(answer.name(), home.getString(messages[answer.ordinal()]), ShadowToast.getTextOfLatestToast());
        }
    }
}
