// Stand-in for Firebase Analytics, which can't be had here: it logs each event to the system log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String CHECKOUT_PROGRESS = "checkout_progress";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
