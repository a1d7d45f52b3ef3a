/*
 * Starts the home screen by turning the launching intent into a SearchState and handing it to a
 * HomeFragment. The activity itself is passed to the fragment as its HomeView. Setup in onCreate
 * runs in a fixed order: content view, ad SDK initialization, toolbar, then the fragment. The
 * toolbar comes after setContentView because it is looked up in that layout.
 */
package com.talvomex.hoenickf.doppelreim;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.talvomex.hoenickf.doppelreim.common.SearchState;
import com.talvomex.hoenickf.doppelreim.presentation.home.HomeFragment;
import com.talvomex.hoenickf.doppelreim.res.R;
import com.google.android.gms.ads.MobileAds;

public class HomeActivity extends android.support.v7.app.AppCompatActivity implements HomeView {

    /**
     * Builds the initial search from the launching intent. SEND and PROCESS_TEXT supply shared or
     * selected text. WEB_SEARCH and VIEW supply the "s" and "hl" query parameters of their link.
     * Any other action, or one of those two without a link, leaves both the term and the language
     * null.
     */
    private SearchState buildInputFromIntent() {
        Log.i("HomeActivity", "get user input from intent");
        SearchState ui = new SearchState();
        Intent intent = getIntent();
        String appLinkAction = intent.getAction();
        Uri appLinkData = intent.getData();
        Log.i("HomeActivity", "print stuff");
        if (appLinkAction != null) {
            Log.i("HomeActivity", "appLinkAction:" + appLinkAction);
        }
        if (appLinkData != null) {
            Log.i("HomeActivity", "appLinkData: " + appLinkData.toString());
        }

        String searchTerm = null;
        String language = null;

        // EXTRA_TEXT is tried first. EXTRA_PROCESS_TEXT is read only when it is absent, so an
        // intent carrying both uses EXTRA_TEXT.
        if (Intent.ACTION_SEND.equals(appLinkAction) || Intent.ACTION_PROCESS_TEXT.equals(appLinkAction)) {
            searchTerm = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (searchTerm == null) {
                searchTerm = intent.getStringExtra(Intent.EXTRA_PROCESS_TEXT);
            }
            // A 55-character selection keeps only its first 40 characters. Text of exactly 40
            // characters is left alone.
            if (searchTerm != null && searchTerm.length() > 40) {
                // limit text to 40 chars
                searchTerm = searchTerm.substring(0, 40);
            }
        } else if (appLinkData != null && (Intent.ACTION_WEB_SEARCH.equals(appLinkAction) || Intent.ACTION_VIEW.equals(appLinkAction))) {
            Log.i("HomeActivity", "we have a web search request");
            searchTerm = appLinkData.getQueryParameter("s");
            language = appLinkData.getQueryParameter("hl");
            Log.i("HomeActivity", "language is " + language);
            Log.i("HomeActivity", "searchTerm is " + searchTerm);
        }

        ui.setSearchTerm(searchTerm);
        // The locale is set only when "hl" was present, so SearchState keeps whatever default it
        // has otherwise. For example, "pt_br" becomes Locale("pt", "BR").
        if (language != null) ui.setLocale(LocaleUtils.parseLocale(language));
        return ui;
    }

    public void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.i("HomeActivity", "on create home activity");
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        setUpToolbar();
        // buildInputFromIntent runs on every onCreate, so a recreated activity reads the same
        // intent again.
        HomeFragment frag = HomeFragment.newInstance(this, buildInputFromIntent());
        // replace rather than add, so the container holds a single fragment found under
        // HomeFragment.TAG.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, frag, HomeFragment.TAG).commit();
    }
}
