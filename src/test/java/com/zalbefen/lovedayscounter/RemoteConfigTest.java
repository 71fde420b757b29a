package com.zalbefen.lovedayscounter;

import static org.junit.Assert.*;

import a.a.a.a.e_2;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.network.RemoteDataClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

public class RemoteConfigTest extends AppTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private volatile int status;
    private volatile String body;

    private void serve(int code, String text) throws Exception {
        status = code;
        body = text;
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        } catch (BindException e) {
            throw new AssertionError("port 8765 (R.string.config_url) is taken by another process", e);
        }
        server.createContext("/config.json", ex -> {
            hits.incrementAndGet();
            byte[] b = body.getBytes("UTF-8");
            ex.getResponseHeaders().add("X-Test", "yes");
            ex.sendResponseHeaders(status, b.length);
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
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Fetches with the client and returns what the handler got: [kind, status, X-Test, body, on main]. */
    private List<Object> fetch() throws Exception {
        List<Object> got = new ArrayList<>();
        new RemoteDataClient(app).fetchDataUrls(app, new com.c.a.a.a.a.a_2() {
            public void a(int s, e_2[] h, byte[] b) { report("ok", s, h, b, null); }
            public void a(int s, e_2[] h, byte[] b, Throwable t) { report("fail", s, h, b, t); }
            void report(String kind, int s, e_2[] h, byte[] b, Throwable t) {
                String x = null;
                for (e_2 e : h) if (e.getName().equalsIgnoreCase("X-Test")) x = e.getValue();
                got.add(kind); got.add(s); got.add(x); got.add(new String(b)); got.add(Looper.myLooper() == Looper.getMainLooper()); got.add(t);
            }
        });
        await(250, () -> !got.isEmpty());
        return got;
    }

    @Test
    public void clientReportsSuccessOnMainThread() throws Exception {
        serve(200, "{\"a\":1}");
        assertEquals(List.of("ok", 200, "yes", "{\"a\":1}", true), fetch().subList(0, 5));
    }

    @Test
    public void clientReportsErrorStatusAndServerDownAsFailures() throws Exception {
        serve(500, "oops");
        List<Object> got = fetch();
        assertEquals(List.of("fail", 500, "oops", true), List.of(got.get(0), got.get(1), got.get(3), got.get(4)));
        assertNotNull(got.get(5));
        stopServer();
        got = fetch();
        assertEquals("fail", got.get(0));
        assertNotNull(got.get(5));
    }

    @Test
    public void homeFetchesOnceADayAndStoresKeywords() throws Exception {
        setOnline(true);
        serve(200, "{\"status\":true,\"data\":[{\"keyword\":\"KAdsInterstitialShowIntervalInSecond\",\"value\":\"45\"},"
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
        start(HomeActivity.class, null);
        await(50, () -> hits.get() > 1);
        assertEquals(1, hits.get());
    }

    @Test
    public void failuresBadBodyAndOfflineParseTheDefaults() throws Exception {
        for (String c : new String[]{"offline", "down", "500", "bad body"}) {
            prefs.clearAll();
            stopServer();
            setOnline(!c.equals("offline"));
            if (c.equals("500")) serve(500, "{}");
            if (c.equals("bad body")) serve(200, "{not json");
            start(HomeActivity.class, null);
            await(250, () -> prefs.getFbFilterCountry().equals("ASIA"));
            assertEquals(c, "ASIA", prefs.getFbFilterCountry());
            assertEquals(c, 120, prefs.getAdsInterstitialIntervalSec());
            assertEquals(c, "", prefs.getApiCallToday());
        }
    }

    @Test
    public void parseRulesConvertStringsAndMissingKeys() {
        prefs.setFbTesting(true);
        prefs.setAndroidHardUpdate(1);
        prefs.setAdsGoogleNative("x");
        prefs.setKeywordDefaultData("{\"status\":\"true\",\"data\":\"[{\\\"keyword\\\":\\\"KAdsInterstitialShowIntervalInSecond\\\",\\\"value\\\":\\\"30\\\"},"
                + "{\\\"keyword\\\":\\\"KIsFbPriority\\\",\\\"value\\\":\\\"true\\\"},{\\\"keyword\\\":\\\"KIsFbTesting\\\"},"
                + "{\\\"keyword\\\":\\\"KAndroidHardUpdate\\\"},{\\\"keyword\\\":\\\"KAdsGoogleNative\\\"},"
                + "{\\\"keyword\\\":\\\"CountryCode\\\",\\\"value\\\":{\\\"Google\\\":\\\"IN\\\"}}]\"}");
        start(HomeActivity.class, null);
        assertEquals(30, prefs.getAdsInterstitialIntervalSec());
        assertTrue(prefs.isFbPriority());
        assertFalse(prefs.isFbTesting());
        assertEquals(0, prefs.getAndroidHardUpdate());
        assertEquals("", prefs.getAdsGoogleNative());
        assertEquals("IN", prefs.getGoogleFilterCountry());
        assertEquals("", prefs.getFbFilterCountry());
    }

    private void storeVersions(int current, int hard) {
        prefs.setKeywordDefaultData("{\"status\":true,\"data\":[{\"keyword\":\"KAndroidCurrentVersion\",\"value\":\"" + current
                + "\"},{\"keyword\":\"KAndroidHardUpdate\",\"value\":\"" + hard + "\"}]}");
    }

    private void assertOpensStore(HomeActivity home, Dialog d) {
        d.findViewById(R.id.txtOk).performClick();
        Intent i = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), i.getDataString());
    }

    @Test
    public void softUpdateOpensStoreOrSkipsThatVersion() {
        storeVersions(5, 0);
        HomeActivity home = start(HomeActivity.class, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertOpensStore(home, d);
        d.findViewById(R.id.txtCancel).performClick();
        assertEquals(5, prefs.getAndroidSkipVersion());
        assertFalse(d.isShowing());
        start(HomeActivity.class, null);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void hardUpdateHasNoSkipAndOpensStore() {
        storeVersions(5, 1);
        prefs.setAndroidSkipVersion(5);
        HomeActivity home = start(HomeActivity.class, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.txtCancel).getVisibility());
        assertOpensStore(home, d);
    }
}
