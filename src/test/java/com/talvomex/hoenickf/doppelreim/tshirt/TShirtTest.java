package com.talvomex.hoenickf.doppelreim.tshirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.talvomex.hoenickf.doppelreim.AppStart;
import com.talvomex.hoenickf.doppelreim.LocaleUtils;
import com.talvomex.hoenickf.doppelreim.res.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TShirtTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        AppStart.useApi(server.url("/").toString());
        System.setProperty("shirt.api.url", server.url("/shirt").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("shirt.api.url");
        server.shutdown();
    }

    private Activity designer(String lang) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("EXTRA_SEARCH", "Haus").putExtra("EXTRA_RESULT", "Maus").putExtra("EXTRA_LANG", lang);
        return Robolectric.buildActivity(TShirtActivity.class, intent).setup().get();
    }

    private static Object preview(Activity shirt) {
        return ((BitmapDrawable) ((ImageView) shirt.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    /** Presses Buy and waits until the upload has its answer. */
    private static RecordedRequest buy(Activity shirt, MockWebServer server) throws Exception {
        shirt.findViewById(R.id.buyButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecordedRequest upload = server.takeRequest();
        AppStart.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return upload;
    }

    @Test
    public void shirtIconOpensTheDesignWhichIsUploadedOnBuy() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"requestType\":\"classic_rhyme\",\"typeToResultMap\":{\"sig1\":[\"Maus\"],\"sig2\":[],\"sig3\":[]}}"));
        Activity home = AppStart.launch();
        ((Spinner) home.findViewById(R.id.langSpinner)).setSelection(LocaleUtils.indexOfLocale(new Locale("de")));
        ((Spinner) home.findViewById(R.id.typeSpinner)).setSelection(1);
        AppStart.await(() -> true);
        ((EditText) home.findViewById(R.id.userInput)).setText("Haus");
        home.findViewById(R.id.reimSubmit).performClick();
        RecyclerView list = home.findViewById(R.id.reimList);
        AppStart.await(() -> list.getChildCount() == 2);
        server.takeRequest();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rhymeShirt).performClick();
        Activity shirt = AppStart.follow(home);

        Spinner templates = shirt.findViewById(R.id.tshirtLangSpinner);
        assertEquals(RhymeLanguage.values().length, templates.getCount());
        assertEquals(new Locale("de"), LocaleUtils.getSelectedLocaleFiltered(templates, RhymeLanguage.getLanguageCodes()));
        Object german = preview(shirt);
        templates.setSelection(1);
        AppStart.await(() -> true);
        assertNotSame(german, preview(shirt));

        server.enqueue(new MockResponse().setBody("http://127.0.0.1/shirt/1"));
        RecordedRequest upload = buy(shirt, server);
        String body = upload.getBody().readUtf8();
        assertTrue(body.contains("name=\"image\"; filename=\"design.png\"\r\nContent-Type: image/png") && body.contains("PNG") && body.contains("name=\"currency_code\""));
        Intent page = shadowOf(shirt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/shirt/1", page.getDataString());
    }

    @Test
    public void uploadAnsweredWithoutAUrlOrFailingShowsTheError() throws Exception {
        Activity shirt = designer("xx");
        server.enqueue(new MockResponse().setBody("upload failed"));
        buy(shirt, server);
        assertEquals(shirt.getString(R.string.tshirt_api_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shirt).getNextStartedActivity());
        server.enqueue(new MockResponse().setResponseCode(500));
        buy(shirt, server);
        assertNull(shadowOf(shirt).getNextStartedActivity());
    }

    @Test
    public void currencyComesFromTheCountryThenTheLanguageThenUsd() throws Exception {
        Locale device = Locale.getDefault();
        String[][] cases = {{"fr", "CA", "CAD"}, {"de", "CH", "EUR"}, {"es", "MX", "USD"}, {"se", "", "SEK"}, {"xx", "", "USD"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                server.enqueue(new MockResponse().setBody("http://127.0.0.1/shirt/1"));
                String body = buy(designer("en"), server).getBody().readUtf8();
                assertTrue(c[2] + " " + body, body.contains("name=\"currency_code\"\r\nContent-Length: 3\r\n\r\n" + c[2]));
            }
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void templateLanguagesAndTheirLayouts() {
        assertTrue(RhymeLanguage.fromCode("de").hasMiddlePart());
        assertFalse(RhymeLanguage.fromCode("en").hasMiddlePart());
        assertNull(RhymeLanguage.fromCode("xx"));
        Activity shirt = designer("de");
        ShirtRenderer renderer = ShirtRendererFactory.createRenderer(shirt.getResources(), ShirtStyle.BearClassic);
        int width = renderer.background.getWidth();
        assertTrue(renderer.render("de", "Haus", "Maus", shirt).getWidth() < width);
    }
}
