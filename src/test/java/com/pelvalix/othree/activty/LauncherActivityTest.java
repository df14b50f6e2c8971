/*
 * Runs the launch screen against a MockWebServer, whose base URL reaches the app through the
 * "api.baseUrl" system property. It checks the static AdConfig and AdActivity settings that each
 * config reply leaves behind. launch queues the replies, starts the launcher and waits until it
 * starts its next screen. setUp resets the statics to ads on, no vacation and no splash delay,
 * while launches within one test build on each other's stored state.
 */
package com.pelvalix.othree.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvalix.othree.Host;
import com.pelvalix.othree.MainActivity;
import com.pelvalix.othree.ad.AdActivity;
import com.pelvalix.othree.ad.AdConfig;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The URL ends in "/m/", so request paths begin with /m/api/.
        System.setProperty("api.baseUrl", server.url("/m/").toString());
        AdConfig.adDisabled = false;
        AdConfig.vacation = 0;
        // Starts from zero, so the first-launch test can see the config raise it.
        AdActivity.splashDelayMillis = 0;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.baseUrl");
        server.shutdown();
    }

    /**
     * An answer beginning with "{" is served as a JSON body; any other string becomes an HTTP 500
     * reply.
     */
    private Intent launch(String... answers) {
        for (String answer : answers) {
            server.enqueue(answer.startsWith("{") ? new MockResponse().setBody(answer) : new MockResponse().setResponseCode(500));
        }
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // takes that intent off the shadow's queue.
        Host.runUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String config(int code, int closeAd, String obj) {
        // config(200, 0, "\"a\":\"1\"") gives
        // {"code":200,"closeAd":0,"vacation":1,"obj":{"a":"1"}}; a null obj leaves the obj field
        // out.
        return "{\"code\":" + code + ",\"closeAd\":" + closeAd + ",\"vacation\":1" + (obj == null ? "" : ",\"obj\":{" + obj + "}") + "}";
    }

    // The first launch asks for the app-wide config, stores the channel's splash id, goes through the ad path to main
    @Test
    public void firstLaunchStoresIdsAndOpensMain() throws Exception {
        // The first key's value is expected to become the stored code id.
        Intent main = launch(config(200, 0, "\"vivo\":\"887000002\",\"three\":\"887000005\",\"baidu\":\"5\""));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The first request asks for the config keyed by the package name.
        assertEquals("/m/api/queryConfigByKey?key=com.pelvalix.othree", server.takeRequest().getPath());
        assertEquals("887000002", AdConfig.getCodeId());
        assertFalse(AdConfig.adDisabled);
        // The config path raised the splash delay from 0 to 300000.
        assertEquals(300000, AdActivity.splashDelayMillis);
    }

    // once an id is stored, the channel request's rules decide ads and vacation
    @Test
    public void channelRequestRules() throws Exception {
        launch(config(200, 0, "\"vivo\":\"887000002\""));
        // Discards the first launch's request, so the next takeRequest reads the second launch's.
        server.takeRequest();
        launch(config(200, 0, "\"status\":\"0\",\"vivo\":\"1.1\",\"meizu\":\"2\""));
        // With an id stored, the request uses AdConfig.appKey as the key.
        assertEquals("/m/api/queryConfigByKey?key=" + AdConfig.appKey, server.takeRequest().getPath());
        // This reply turns ads off and leaves vacation at 2, even though its own vacation field is
        // 1.
        assertTrue(AdConfig.adDisabled);
        assertEquals(2, AdConfig.vacation);
        // closeAd -1 with status "0" turns ads back on and vacation back to 0.
        launch(config(200, -1, "\"vivo\":\"0\",\"status\":\"0\""));
        assertFalse(AdConfig.adDisabled);
        assertEquals(0, AdConfig.vacation);
        // closeAd 1 alone turns ads off.
        launch(config(200, 1, "\"vivo\":\"0\""));
        assertTrue(AdConfig.adDisabled);
        // A body code of 500, though served with HTTP 200, leaves ads on.
        launch(config(500, 0, "\"vivo\":\"1.1\",\"status\":\"0\""));
        assertFalse(AdConfig.adDisabled);
        // With no obj at all, closeAd 1 still turns ads off.
        launch(config(200, 1, null));
        assertTrue(AdConfig.adDisabled);
    }

    // three failed tries go on to main with the settings in place; an empty code id turns ads off
    @Test
    public void failedTriesAndMissingIdStillOpenMain() {
        // Three 500 replies: the launcher tries three times and then opens main.
        Intent main = launch("500", "500", "500");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, server.getRequestCount());
        // setUp left ads on; with no code id stored they end up off.
        assertTrue(AdConfig.adDisabled);
    }
}
