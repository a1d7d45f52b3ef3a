/*
 * Test helpers that run the app under Robolectric as a device would. useApi points the app's
 * requests at a server, launch opens the splash screen with the launcher intent and follows it to
 * the next screen, follow starts whatever an activity asked to start, and await pumps the main
 * looper until answers from the network have been handled. describe lists the visible text so
 * tests can assert on or print what a screen shows. printHomeScreen is meant to be run by hand.
 */
package com.talvomex.hoenickf.doppelreim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.api.ApiClient;
import com.talvomex.hoenickf.doppelreim.installed.splash.SplashActivity;
import com.talvomex.hoenickf.doppelreim.res.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric as the launcher does and prints what the home screen shows:
 * mvn test -Dtest=AppStart (add -Dapi.url=http://127.0.0.1:PORT/ to use the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static {
        // Retrofit hands its answers to the main thread, as on a device, only on a Dalvik VM.
        okhttp3.internal.platform.Platform.get();
        // Platform.get() runs first, so OkHttp keeps the platform it detected on this JVM. Only
        // code that reads the property afterwards sees Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Points the app's rhyme API at this address. */
    public static void useApi(String url) {
        System.setProperty("api.url", url);
        // Call this before launch so that the app's requests go to the new address.
        ApiClient.initService();
    }

    /** Launches SplashActivity with the launcher's intent and follows it to the next activity. */
    public static Activity launch() {
        // A device has an id, which the app sends with suggestions and votes.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the splash activity through create, start and resume, so by the time it
        // returns it has started the next activity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        return follow(splash);
    }

    /** Starts the activity that this one started, as the system would. */
    public static Activity follow(Activity from) {
        // Each started intent is popped once. The activity must have started something since the
        // last call, or there is no intent to follow.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The new activity is set up and then the main looper is drained, so work it posted
            // while starting has already run when it is returned.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread's tasks until the condition holds, waiting for answers from the network. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds, and the condition is polled every 20 ms. The looper is
        // drained before each check, so callbacks that arrived from background network threads run
        // on the main thread first. With a condition of true, a call only drains the looper once.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The activity's name, then the text or hint of each visible view, one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), activity, out);
        return out.toString();
    }

    private static void describe(View view, Activity activity, StringBuilder out) {
        // A hidden view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views with an id are named by their resource entry name, such as userInput. Others use
        // their class name.
        String name = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        // Buttons and EditTexts are TextViews, so they print their text here. A line reads like
        // "userInput: Haus [hint: …]".
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(name).append(": ").append(text.getText()).append(text.getHint() != null ? " [hint: " + text.getHint() + "]" : "").append('\n');
        } else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            out.append(name).append(": ").append(spinner.getSelectedItem()).append(" (").append(spinner.getCount()).append(" entries)\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), activity, out);
        }
    }

    /** With -Dsearch=WORD it also searches for the word and prints the result rows. */
    @Test
    public void printHomeScreen() {
        Activity home = launch();
        System.out.println(describe(home));
        String word = System.getProperty("search");
        if (word != null) {
            ((TextView) home.findViewById(R.id.userInput)).setText(word);
            home.findViewById(R.id.reimSubmit).performClick();
            await(() -> home.findViewById(R.id.loading).getVisibility() == View.GONE);
            System.out.println(describe(home));
        }
    }
}
