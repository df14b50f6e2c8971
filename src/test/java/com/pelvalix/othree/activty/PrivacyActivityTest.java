/*
 * Opens the privacy screen with a "type" extra and checks what its WebView is given. For type 0
 * that is the text fetched from a MockWebServer at the "api.baseUrl" address, or the bundled asset
 * page when the request fails or the content is empty. For type 1 it is the bundled user
 * agreement. open returns only the WebView's shadow, since every assertion reads what was loaded.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelvalix.othree.App;
import com.pelvalix.othree.Host;
import com.pelvalix.othree.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * Asset URL the fallback must load exactly.
     */
    private static final String BUNDLED = "file:///android_asset/privacy_policy.html";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("api.baseUrl", server.url("/m/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.baseUrl");
        server.shutdown();
    }

    private ShadowWebView open(int type) {
        Intent intent = new Intent(App.getInstance(), PrivacyActivity.class).putExtra("type", type);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    // Type 0 shows the policy the server sends
    @Test
    public void showsServedPolicy() {
        // privContent arrives HTML-escaped, and the screen loads it unescaped, so &lt;h1&gt;
        // becomes <h1>.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"obj\":{\"privContent\":\"&lt;h1&gt;政策&lt;/h1&gt;\"}}"));
        ShadowWebView web = open(0);
        // The reply comes after setup returns, so the test waits for the data.
        Host.runUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("<h1>政策</h1>", web.getLastLoadDataWithBaseURL().data);
    }

    // a failed request or empty content falls back to the bundled policy; other types show the agreement
    @Test
    public void fallsBackToBundledPages() {
        // A 500 reply falls back to the bundled page.
        server.enqueue(new MockResponse().setResponseCode(500));
        ShadowWebView web = open(0);
        Host.runUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals(BUNDLED, web.getLastLoadedUrl());
        // Code 200 with empty privContent falls back the same way.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"obj\":{\"privContent\":\"\"}}"));
        ShadowWebView empty = open(0);
        Host.runUntil(() -> empty.getLastLoadedUrl() != null);
        assertEquals(BUNDLED, empty.getLastLoadedUrl());
        // Type 1 loads its page during setup without a request, so it is read at once.
        assertTrue(open(1).getLastLoadedUrl().endsWith("user_agreement.html"));
    }
}
