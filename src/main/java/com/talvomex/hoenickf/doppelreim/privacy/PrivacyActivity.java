/*
 * Shows a static screen with the privacy layout, no behaviour beyond inflating it.
 */
package com.talvomex.hoenickf.doppelreim.privacy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talvomex.hoenickf.doppelreim.res.R;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
    }
}
