/*
 * Shows a preview of the rendered rhyme design on a shirt and, on request, uploads the design to
 * get a checkout page that it opens in a viewer. onCreate reads the search term, result and rhyme
 * language from the intent, preselects that language or English, and renders the design; each
 * spinner selection renders it again into designBitmap. The buy button shows a progress dialog and
 * starts a worker thread that encodes designBitmap as PNG, picks a currency and posts both. Back
 * on the UI thread it opens the returned URL or shows an error. Dismissing the dialog cancels the
 * request.
 */
package com.talvomex.hoenickf.doppelreim.tshirt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.talvomex.hoenickf.doppelreim.LocaleUtils;
import com.talvomex.hoenickf.doppelreim.common.CountryCurrency;
import com.talvomex.hoenickf.doppelreim.common.LanguageCurrency;
import com.talvomex.hoenickf.doppelreim.res.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TShirtActivity extends android.support.v7.app.AppCompatActivity {

    private Spinner langSpinner;
    private Bitmap designBitmap;
    private FirebaseAnalytics analytics;
    private static final MediaType PNG_TYPE = MediaType.parse("image/png");
    private String searchTerm;
    private String result;
    private String lang;
    private ProgressDialog progressDialog;
    /**
     * Set true in onCreate and onResume and false in onPause; the progress updater and
     * openCheckoutUrl both check it.
     */
    private boolean isActive = false;
    /**
     * Replaced on each request so that cancelPendingRequest can cancel the calls of the latest
     * one.
     */
    private OkHttpClient client;
    /**
     * host and activity both point to this activity once onCreate runs; showMessage and the
     * anonymous listeners read them.
     */
    private TShirtActivity host;
    private TShirtActivity activity;

    /**
     * Runs on the worker thread and blocks until the API answers or the 30 s read timeout ends.
     * Returns the response body only when the call succeeds and the body starts with "http" or
     * "www". A failed or empty response or a bad body shows an error message and returns null. An
     * IOException, which a cancelled call also raises, returns null without a message.
     */
    private String requestLandingPage(byte[] imageData, String currencyCode ) {

        Log.i("TShirtActivity", "create landing page");
        // Cancels the calls of any earlier request before a new client replaces the field.
        cancelPendingRequest();
        client = new OkHttpClient().newBuilder()
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // RequestBody containing the variables of the API call and the binary image
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", "design.png", RequestBody.create(PNG_TYPE, imageData))
                .addFormDataPart("api_key", "YOUR_TEEMILL_API_KEY")
                .addFormDataPart("currency_code", currencyCode)
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty("shirt.api.url", "https://teemill.com/api-access-point/"))
                .post(body)
                .build();

        // Extract URL from response
        try {
            Response response = client.newCall(request).execute();
            if(response == null || (!response.isSuccessful())) {
                Log.i("TShirtActivity", "a");
                // A failed response is closed here because its body is never read.
                if (response != null) response.close();
                showMessage(R.string.tshirt_api_error);
                return null;
            }
            if(response.body() == null) {
                showMessage(R.string.tshirt_api_error);
                Log.i("TShirtActivity", "b");
                return null;
            }
            // string() reads and closes the body, so it can be read only once.
            String result = response.body().string();
            Log.i("TShirtActivity", "landingpage is: " + result);
            if(result == null || (!(result.startsWith("http") || result.startsWith("www")))) {
                showMessage(R.string.tshirt_api_error);
                Log.i("TShirtActivity", "d");
                return null;
            }
            Log.i("TShirtActivity", "c");
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    private void showDesignPreview(Bitmap design) {
        // Produce image portion that is used as layout for the T-Shirt
        Bitmap preview = makeShirtPreview(design);
        ImageView v = findViewById(R.id.imageView);
        v.setImageDrawable(new BitmapDrawable(getResources(), preview));
    }

    /**
     * Opens url only if the activity is still active and the progress dialog is still showing, so
     * a user who dismissed the dialog or left the screen is not sent to checkout. Only in that
     * case is the checkout_progress event logged.
     */
    private void openCheckoutUrl(String url) {
        Bundle params = new Bundle();
        params.putString("rhymelang", activity.lang);
        params.putString("templatelang", LocaleUtils.getSelectedLocaleFiltered(langSpinner, RhymeLanguage.getLanguageCodes()).getLanguage());
        params.putString("search_term", activity.searchTerm);
        params.putBoolean("isActive", isActive);
        params.putString("result", activity.result);
        if(!isActive) {
            return;
        }
        if(progressDialog != null && progressDialog.isShowing()) {
            analytics.logEvent("checkout_progress", params);
            Log.i("TShirtActivity", "url is: "+url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Scales the design to 0.43478262 of the shirt width, keeping its aspect ratio, centres it
     * horizontally and puts its top at shirt height / 4.5. For a 1000x900 shirt and an 868x434
     * design: designWidth 434, designHeight 217, posX 283, posY 200.
     */
    private Bitmap makeShirtPreview(Bitmap design) {
        // scaleBitmap recycles what it is given, so it gets designCopy rather than design, which
        // stays in use as designBitmap for the upload.
        Bitmap designCopy = Bitmap.createBitmap(design);
        // The shirt drawable is copied to a mutable ARGB_8888 bitmap so that a Canvas can draw the
        // design onto it.
        Bitmap shirt = ShirtRenderer.drawableToBitmap(getResources().getDrawable(R.drawable.shirt)).copy(Bitmap.Config.ARGB_8888, true);
        float designRelWidth = 0.43478262f;
        int designWidth = (int) (shirt.getWidth()*designRelWidth);
        int designHeight = (int) ((designWidth / (float)designCopy.getWidth()) * designCopy.getHeight());
        designCopy = scaleBitmap(designCopy, designWidth, designHeight);
        int posX = (int) (shirt.getWidth()/2.0f - designWidth/2.0f);
        int posY = (int) (shirt.getHeight() / 4.5);
        Canvas shirtCanvas = new Canvas(shirt);
        shirtCanvas.drawBitmap(designCopy, posX, posY, null);
        return shirt;
    }

    /**
     * Tries the default locale's country, then its language, then the language code used as a
     * country code, and falls back to "USD" when every lookup gives null.
     */
    private String getCurrencyCode() {
        String countryCode = Locale.getDefault().getCountry().toLowerCase(); //default is ISO 3166
        String langCode = Locale.getDefault().getLanguage().toLowerCase();
        String currency = CountryCurrency.currencyForCountry(countryCode);
        if(currency == null) {
            currency = LanguageCurrency.currencyForLanguage(langCode);
        }
        if(currency == null) {
            currency = CountryCurrency.currencyForCountry(langCode);
        }
        if(currency == null) {
            currency = "USD";
        }
        return currency;
    }

    private void cancelPendingRequest() {
        if(client != null) {
            client.dispatcher().cancelAll();
        }
    }

    /**
     * Renders with a new renderer in the spinner's language and keeps the result in designBitmap,
     * which the buy button uploads.
     */
    private void updateDesign() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        String search = searchTerm;
        String rhyme = result;
        ShirtStyle style = ShirtStyle.BearClassic;
        Locale locale = LocaleUtils.getSelectedLocaleFiltered(langSpinner, RhymeLanguage.getLanguageCodes());
        ShirtRenderer renderer = ShirtRendererFactory.createRenderer(getResources(), style);
        designBitmap = renderer.render(locale.getLanguage(), search, rhyme, getBaseContext());
        showDesignPreview(designBitmap);
    }


    /**
     * Stretches source to width by height with separate x and y scale factors; for example, going
     * from 600 to 400 wide gives 0.667. source is recycled, so callers must not use it afterwards.
     */
    public Bitmap scaleBitmap(Bitmap source, int width, int height) {
        int oldWidth = source.getWidth();
        int oldHeight = source.getHeight();
// create a matrix for the manipulation
        Matrix matrix = new Matrix();
// resize the bit map
        matrix.postScale(width / (float) oldWidth, height / (float) oldHeight);
// recreate the new Bitmap
        Bitmap result = Bitmap.createBitmap(source, 0, 0, oldWidth, oldHeight, matrix, false);
        source.recycle();
        return result;
    }

    /**
     * Any exception while showing the toast is only logged; requestLandingPage also calls this
     * from the worker thread.
     */
    public void showMessage(int resId) {
        try {
            Log.i("TShirtActivity", "show message");
            Log.i("TShirtActivity", "message: " + getString(resId));
            Toast.makeText(host.getBaseContext(), getString(resId), Toast.LENGTH_LONG).show();
        }catch(Exception e) {
            Log.i("TShirtActivity", e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tshirt);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        host = this;
        isActive = true;
        activity = this;



        Intent intent = getIntent();
        searchTerm = intent.getStringExtra("EXTRA_SEARCH");
        result = intent.getStringExtra("EXTRA_RESULT");
        lang = intent.getStringExtra("EXTRA_LANG");

        langSpinner = findViewById(R.id.tshirtLangSpinner);
        LocaleUtils.populateSpinner(langSpinner, RhymeLanguage.getLanguageCodes(), this);
        // A rhyme language that has no template falls back to English in the spinner.
        if(RhymeLanguage.getLanguageCodes().contains(lang)) {
            LocaleUtils.selectLocaleInSpinner(langSpinner, RhymeLanguage.getLanguageCodes(), new Locale(lang));
        }else{
            LocaleUtils.selectLocaleInSpinner(langSpinner, RhymeLanguage.getLanguageCodes(), new Locale("en")); //fallback locale
        }

        analytics = FirebaseAnalytics.getInstance(getBaseContext());
        // Renders the first design before the spinner listener is attached.
        updateDesign();

        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                updateDesign();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        Button buyBtn = findViewById(R.id.buyButton);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("rhymelang", activity.lang);
                params.putString("templatelang", LocaleUtils.getSelectedLocaleFiltered(langSpinner, RhymeLanguage.getLanguageCodes()).getLanguage());
                params.putString("search_term", activity.searchTerm);
                params.putString("result", activity.result);
                analytics.logEvent("begin_checkout", params);
                // The bar has 20 steps, one for each elapsed second.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(20);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(getResources().getString(R.string.tshirt_creation_wait_message));
                progressDialog.setTitle(getResources().getString(R.string.tshirt_creation_wait_title));
                // Dismissing the dialog cancels any call still running, whether the user, the
                // finished request or onPause dismisses it.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        cancelPendingRequest();
                    }
                });
                progressDialog.show();
                final long startTime = System.currentTimeMillis();
                final Handler progressHandler = new Handler();
                // Starts 100 ms after the dialog shows and sets the progress every 300 ms to the
                // whole seconds elapsed, capped at 20, so 7.5 s shows 7. It stops once the dialog
                // is gone or the activity is paused.
                progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog == null) {
                            return;
                        }
                        if(!isActive){
                            return;
                        }
                        if(!progressDialog.isShowing()){
                            return;
                        }
                        int secs = (int) (System.currentTimeMillis() - startTime) / 1000;
                        secs = Math.min(secs, 20);
                        progressDialog.setProgress(secs);
                        progressHandler.postDelayed(this, 300 ); //300 ms
                    }
                }, 100 );
                // The upload runs off the UI thread because Android forbids network calls on the
                // main thread; results come back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 is ignored.
                        designBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        byte[] imageData = bos.toByteArray();

                        final String currencyCode = getCurrencyCode();

                        final String landingPage = requestLandingPage(imageData, currencyCode);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TShirtActivity", "url: " + landingPage);
                                if (landingPage == null) {
                                    showMessage(R.string.tshirt_api_error);
                                } else {
                                    openCheckoutUrl(landingPage);
                                }
                                // The dialog is dismissed only after openCheckoutUrl, which needs
                                // it still showing to open the page.
                                progressDialog.dismiss();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity inactive before dismissing the dialog, so a response that arrives
        // later does not open the checkout page.
        isActive = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Log.i("TShirtActivity", "start");
        Log.i("TShirtActivity", "stop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only turns the flag back on; a request cancelled during the pause is not restarted.
        isActive = true;
    }


}
