/*
 * Checks with Robolectric that launching through AppStart ends on HomeActivity with a visible
 * search box whose hint begins with the search hint string, a language spinner holding one entry
 * per LocaleUtils locale, and a type spinner with four entries.
 */
package com.talvomex.hoenickf.doppelreim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.talvomex.hoenickf.doppelreim.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLeadsToHomeWithSearchBoxAndSpinners() {
        Activity home = AppStart.launch();
        assertTrue(home instanceof HomeActivity);
        EditText input = home.findViewById(R.id.userInput);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(input.getHint().toString().startsWith(home.getString(R.string.search_hint)));
        Spinner lang = home.findViewById(R.id.langSpinner);
        // The expected count comes from LocaleUtils rather than a fixed number, so the check
        // follows the locale list.
        assertEquals(LocaleUtils.getLocales().size(), lang.getCount());
        Spinner type = home.findViewById(R.id.typeSpinner);
        assertEquals(4, type.getCount());
    }
}
