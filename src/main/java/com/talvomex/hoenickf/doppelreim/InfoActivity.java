/*
 * Shows the info screen by inflating activity_info when the activity is created; nothing else is
 * set up and no state is kept.
 */
package com.talvomex.hoenickf.doppelreim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talvomex.hoenickf.doppelreim.res.R;

/**
 * Screen that only shows the info layout; it holds no state of its own.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);
    }
}
