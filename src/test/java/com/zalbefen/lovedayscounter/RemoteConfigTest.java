/*
 * Tests the remote configuration fetch started by HomeActivity and the update dialog built from
 * the stored configuration. serve() runs a local HttpServer that answers /config.json with a fixed
 * body and counts hits. await() polls a condition while idling the main looper, because the fetch
 * runs off the main thread. The fetch tests check the parsed keywords, the once-a-day rule and the
 * defaults used when offline or when no server is running. The update tests store version keywords
 * directly, and stopServer() frees the port after each test.
 */
package com.zalbefen.lovedayscounter;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zalbefen.dayscountdown.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public class RemoteConfigTest extends AppTest {
    /**
     * Null when a test started no server; stopServer() checks for that.
     */
    private HttpServer server;
    /**
     * Incremented on the server's own threads, so an AtomicInteger keeps the count visible to the
     * test thread.
     */
    private final AtomicInteger hits = new AtomicInteger();

    private void serve(String body) throws Exception {
        try {
            // Port 8765 must match the configured URL, as the message below says; a BindException
            // becomes a failing assertion that names the cause.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        } catch (BindException e) {
            throw new AssertionError("port 8765 (R.string.config_url) is taken by another process", e);
        }
        server.createContext("/config.json", ex -> {
            hits.incrementAndGet();
            // The content length is the UTF-8 byte count rather than the string length, so a
            // non-ASCII body would still be sent with the right length.
            byte[] b = body.getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Lets the background request finish, running the main looper meanwhile (at most tries * 20 ms). */
    private static void await(int tries, BooleanSupplier done) throws InterruptedException {
        // Stops as soon as done holds, so 250 tries wait at most 5 seconds; on a timeout it
        // returns silently and leaves the failure to the assertions that follow.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void homeFetchesOnceADayAndStoresKeywords() throws Exception {
        setOnline(true);
        // Values mix strings and numbers, and CountryCode carries JSON nested inside a string, so
        // both forms must parse.
        serve("{\"status\":true,\"data\":[{\"keyword\":\"KAdsInterstitialShowIntervalInSecond\",\"value\":\"45\"},"
                + "{\"keyword\":\"KAndroidCurrentVersion\",\"value\":1},"
                + "{\"keyword\":\"CountryCode\",\"value\":\"{\\\"Google\\\":\\\"IN\\\",\\\"Facebook\\\":\\\"US,FR\\\"}\"},"
                + "{\"keyword\":\"KMarket\",\"value\":{\"Apps\":[{\"BundleId\":\"app.one\"},{\"BundleId\":\"app.two\"},{\"BundleId\":\"\"}]}}]}");
        start(HomeActivity.class, null);
        await(250, () -> !prefs.getApiCallToday().isEmpty());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getApiCallToday());
        assertEquals(45, prefs.getAdsInterstitialIntervalSec());
        assertEquals(1, prefs.getAndroidCurrentVersion());
        assertEquals("IN", prefs.getGoogleFilterCountry());
        assertEquals("US,FR", prefs.getFbFilterCountry());
        assertEquals("app.two", prefs.prefs.getString("KMarketBundleID", ""));
        // A second home start on the same day must not fetch again: it waits up to one second for
        // a second hit, and the count must stay at 1.
        start(HomeActivity.class, null);
        await(50, () -> hits.get() > 1);
        assertEquals(1, hits.get());
    }

    @Test
    public void serverDownAndOfflineParseTheDefaults() throws Exception {
        for (String c : new String[]{"offline", "down"}) {
            prefs.clearAll();
            // In the offline case the network is off; in the down case it is on but no server is
            // bound, so the request fails. Both cases must leave ASIA, 120 and no fetch date.
            setOnline(!c.equals("offline"));
            start(HomeActivity.class, null);
            await(250, () -> prefs.getFbFilterCountry().equals("ASIA"));
            // The case name is the assertion message, so a failure says which case broke.
            assertEquals(c, "ASIA", prefs.getFbFilterCountry());
            assertEquals(c, 120, prefs.getAdsInterstitialIntervalSec());
            assertEquals(c, "", prefs.getApiCallToday());
        }
    }

    private void storeVersions(int current, int hard) {
        // Writes the keyword JSON straight into the stored default data, so the update tests need
        // no server.
        prefs.setKeywordDefaultData("{\"status\":true,\"data\":[{\"keyword\":\"KAndroidCurrentVersion\",\"value\":\"" + current
                + "\"},{\"keyword\":\"KAndroidHardUpdate\",\"value\":\"" + hard + "\"}]}");
    }

    private void assertOpensStore(HomeActivity home, Dialog d) {
        d.findViewById(R.id.txtOk).performClick();
        Intent i = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The store intent uses the market scheme with the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), i.getDataString());
    }

    @Test
    public void softUpdateOpensStoreOrSkipsThatVersion() {
        storeVersions(5, 0);
        HomeActivity home = start(HomeActivity.class, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertOpensStore(home, d);
        // Cancel in the soft dialog records version 5 as skipped, and the next home start shows no
        // new dialog, so the latest dialog is still the same object.
        d.findViewById(R.id.txtCancel).performClick();
        assertEquals(5, prefs.getAndroidSkipVersion());
        assertFalse(d.isShowing());
        start(HomeActivity.class, null);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void hardUpdateHasNoSkipAndOpensStore() {
        storeVersions(5, 1);
        // Even with version 5 skipped, a hard update value of 1 still shows the dialog, and that
        // dialog hides its cancel button.
        prefs.setAndroidSkipVersion(5);
        HomeActivity home = start(HomeActivity.class, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.txtCancel).getVisibility());
        assertOpensStore(home, d);
    }
}
