package com.talvomex.hoenickf.doppelreim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvomex.hoenickf.doppelreim.res.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointAppAtServer() throws Exception {
        server.start();
        AppStart.useApi(server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void searchShowsResultRows() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"requestType\":\"classic_rhyme\",\"errors\":\"\",\"typeToResultMap\":"
                + "{\"sig1\":[\"Maus\",\"Laus\"],\"sig2\":[],\"sig3\":[\"Graus\"]}}"));
        Activity home = AppStart.launch();
        ((EditText) home.findViewById(R.id.userInput)).setText("Haus");
        final Button button = home.findViewById(R.id.reimSubmit);
        button.performClick();
        final RecyclerView list = home.findViewById(R.id.reimList);
        AppStart.await(() -> list.getAdapter().getItemCount() > 0);
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().contains("searchterm=Haus"));
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(button.isEnabled());
    }
}
