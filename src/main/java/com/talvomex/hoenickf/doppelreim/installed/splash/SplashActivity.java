/*
 * Opens HomeActivity as soon as it is created, then calls finish so this screen leaves the back
 * stack and Back does not return to it.
 */
package com.talvomex.hoenickf.doppelreim.installed.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talvomex.hoenickf.doppelreim.HomeActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
