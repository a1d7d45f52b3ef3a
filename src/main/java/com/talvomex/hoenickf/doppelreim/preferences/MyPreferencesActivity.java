/*
 * Hosts the settings screen by putting a preference fragment into the activity's content area. The
 * fragment inflates its entries from R.xml.preferences, and PreferenceFragment saves changes to
 * the default shared preferences.
 */
package com.talvomex.hoenickf.doppelreim.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.talvomex.hoenickf.doppelreim.res.R;

/**
 * Settings screen; its values live in the default shared preferences, where HomeInteractor reads
 * "userGeneratedContent".
 */
public class MyPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing whatever already sits in android.R.id.content lets the fragment fill the whole
        // activity, so no layout of its own is needed.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment()).commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
