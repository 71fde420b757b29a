/*
 * Tests the ad manager through real screens. Each test sets ad preferences, starts activities and
 * performs clicks, then checks which activity opened, which interstitial is still loaded and
 * whether the native slot shows. Static offerFill and offer calls are made on the ad classes
 * before requests, and the tests then expect those requests to load. HomeActivity.adManager is one
 * static instance used by all screens: tests read it after starting Home, and one test replaces it
 * to count native loads.
 */
package com.zalbefen.lovedayscounter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.listeners.AdManager;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdManagerTest extends AppTest {
    /**
     * Screens besides Home that hold the native ad slot; each is started fresh inside the loops.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(AddAnniversaryActivity.class,
            GalleryActivity.class, SettingsActivity.class, LockscreenActivity.class);

    private String ago(long sec, int format) {
        // The moment sec seconds ago in the pattern from the given string resource; ago(100, …) is
        // now minus 100 000 ms.
        return new SimpleDateFormat(app.getString(format), Locale.ENGLISH).format(new Date(System.currentTimeMillis() - sec * 1000));
    }

    /** Home installed long ago; it parses the offline defaults (no ad ids, interval 120 s). */
    private HomeActivity home() {
        // 86 400 000 s is 1000 days, enough to pass any install-age wait the ads use.
        prefs.setInstallTime(ago(86_400_000L, R.string.currentDateFormat));
        return start(HomeActivity.class, null);
    }

    private static void offerBothInterstitials() {
        InterstitialAd.offerFill();
        com.facebook.ads.InterstitialAd.offerFill();
    }

    private static String started(Activity a) {
        android.content.Intent i = nextStarted(a);
        // Class name of the next activity that a launched, or null when none was started.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static UnifiedNativeAd ad() {
        // Headline, call to action, advertiser and price are set, while images, icon and rating
        // are null, so binding must hide the icon and star views.
        return new UnifiedNativeAd() {
            public String getHeadline() { return "Title"; }
            public List<NativeAd.Image> getImages() { return null; }
            public String getBody() { return null; }
            public NativeAd.Image getIcon() { return null; }
            public String getCallToAction() { return "Install"; }
            public String getAdvertiser() { return "Acme"; }
            public Double getStarRating() { return null; }
            public String getStore() { return null; }
            public String getPrice() { return "$1"; }
            public VideoController getVideoController() { return null; }
        };
    }

    private static int slot(Activity a) {
        return a.findViewById(R.id.llNativeMediumAd).getVisibility();
    }

    private static View filled(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.frame_native_medium)).getChildAt(0);
    }

    @Test
    public void loadedDueAdIsShownAndTheActionWaitsForItsClose() {
        offerBothInterstitials();
        HomeActivity home = home();
        assertTrue(HomeActivity.adManager.adMobInterstitial.isLoaded());
        home.findViewById(R.id.img_setting).performClick();
        // Nothing opens yet: the settings action is held until the shown ad closes.
        assertNull(started(home));
        idle();
        // Running queued work closes the ad; only then does the settings screen open, and the ad
        // is used up.
        assertEquals(SettingsActivity.class.getName(), started(home));
        assertFalse(HomeActivity.adManager.adMobInterstitial.isLoaded());
    }

    @Test
    public void actionRunsAtOnceWithoutAnAdOrWhenNoneIsDue() {
        HomeActivity home = home();
        InterstitialAd.offerFill();
        // Home started without a fill, so no interstitial is loaded and the editor opens at once.
        home.findViewById(R.id.add).performClick();
        assertEquals(AddAnniversaryActivity.class.getName(), started(home));
        idle();
        // The click also started a new request, which took the fill offered after Home started.
        assertTrue("new ads requested", HomeActivity.adManager.adMobInterstitial.isLoaded());
        // A 100 000 s interval with a request made just now means no ad is due, so the loaded ad
        // stays unshown and the editor opens directly.
        prefs.setAdsInterstitialIntervalSec(100_000);
        HomeActivity.adManager.lastRequestTime = new Date();
        home.findViewById(R.id.add).performClick();
        assertEquals(AddAnniversaryActivity.class.getName(), started(home));
        assertTrue("not shown", HomeActivity.adManager.adMobInterstitial.isLoaded());
    }

    @Test
    public void showAdIfReadyPicksTheNetworkAsConfigured() {
        Object[][] cases = { // fb priority, fb testing, Google filter, Facebook filter, Facebook shown
                {true, true, "IN", "", true}, {true, false, "IN", "", false}, {true, false, "US,FR", "", true},
                {false, false, "", "US,in", true}, {false, false, "IN", "ASIA", false}};
        // With the user's country "IN", the rows expect Facebook when testing runs with priority
        // on, when the Google filter leaves out the user's country, or when the Facebook filter
        // lists it in any letter case; otherwise AdMob.
        for (Object[] c : cases) {
            offerBothInterstitials();
            HomeActivity home = home();
            prefs.setFbPriority((Boolean) c[0]);
            prefs.setFbTesting((Boolean) c[1]);
            prefs.setGoogleFilterCountry((String) c[2]);
            prefs.setFbFilterCountry((String) c[3]);
            prefs.editor.putString("UserCountryCode", "IN").commit(); // UserPreferences has no setter
            home.findViewById(R.id.add).performClick();
            AdManager m = HomeActivity.adManager;
            // Exactly one network's ad is used up: when Facebook shows, its ad is gone while
            // AdMob's is still loaded, and the reverse otherwise.
            assertEquals(Arrays.toString(c), c[4], !m.facebookInterstitial.isAdLoaded());
            assertEquals(Arrays.toString(c), c[4], m.adMobInterstitial.isLoaded());
            // Lets the shown ad close before the next row starts a new Home.
            idle();
        }
    }

    @Test
    public void noFillFallsBackExactlyOnceAndAHandedNativeAdFillsTheSlot() {
        HomeActivity home = home();
        prefs.setAdsGoogleNative("native-id");
        int[] loads = {0};
        HomeActivity.adManager = new AdManager(home) { // counts loads; cuts a runaway fallback loop at 5
            @Override public void loadNativeAd(Context c, int layout, FrameLayout f, String type) {
                if (++loads[0] < 5) super.loadNativeAd(c, layout, f, type);
            }
        };
        for (Class<? extends Activity> c : SCREENS) {
            loads[0] = 0;
            // With nothing offered the slot stays hidden, and exactly two loads run: the first
            // request and one fallback.
            assertEquals(c.getSimpleName(), View.GONE, slot(start(c, null)));
            assertEquals(c.getSimpleName(), 2, loads[0]);
            // An ad offered before the next start fills the slot, and its fields are checked in
            // the inflated view.
            AdLoader.offer(ad());
            Activity a = start(c, null);
            assertEquals(c.getSimpleName(), View.VISIBLE, slot(a));
            View v = filled(a);
            assertEquals("Title", text(v, R.id.native_banner_ad_title));
            assertEquals("Install", text(v, R.id.native_banner_ad_call_to_action));
            assertEquals("$1", text(v, R.id.ad_price1));
            assertEquals("Acme", text(v, R.id.native_banner_ad_sponsored_label));
            // A null icon and a null star rating must hide their views.
            assertEquals(View.GONE, v.findViewById(R.id.native_icon_view).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.ad_stars1).getVisibility());
        }
    }

    @Test
    public void loadedBannerShowsTheSlotWhenNoNativeIdIsSet() {
        home();
        prefs.setAdsGoogleNative("");
        prefs.setAdsBottomBanner("banner-id");
        for (Class<? extends Activity> c : SCREENS) {
            // With an empty native id the banner is the slot's content, and without a fill the
            // slot stays hidden.
            assertEquals(c.getSimpleName(), View.GONE, slot(start(c, null)));
            AdView.offerFill();
            Activity a = start(c, null);
            assertEquals(c.getSimpleName(), View.VISIBLE, slot(a));
            // The filled frame's first child is the banner view itself.
            assertTrue(filled(a) instanceof AdView);
        }
    }

    @Test
    public void adsWaitForInstallAgeAndComeBackAfterTheBlockTime() {
        home();
        AdManager m = HomeActivity.adManager;
        prefs.setInstallTime("");
        // An empty install time is set to now during the check, so the first call right after
        // install shows no ad.
        assertFalse(m.shouldShowAdAfter(60));
        assertFalse("install time stored", prefs.getInstallTime().isEmpty());
        prefs.setInstallTime(ago(100, R.string.currentDateFormat));
        // Installed 100 s ago: a 50 s wait has passed, but a 200 s wait has not.
        assertTrue(m.shouldShowAdAfter(50));
        assertFalse(m.shouldShowAdAfter(200));
        prefs.setAdsDisable(1);
        prefs.setBlockAdsTime(3600);
        prefs.setAdsDate(ago(600, R.string.dateTimeFormat));
        // Ads disabled 600 s ago under a 3600 s block stay off, and the disable flag stays set.
        assertFalse(m.shouldShowAdAfter(50));
        assertEquals(1, prefs.getAdsDisable());
        prefs.setAdsDate(ago(3700, R.string.dateTimeFormat));
        // After 3700 s the block has run out: ads return, the flag is cleared and the stored date
        // is emptied.
        assertTrue(m.shouldShowAdAfter(50));
        assertEquals(0, prefs.getAdsDisable());
        assertEquals("", prefs.getAdsDate());
    }

    @Test
    public void adRequestIsDueOnlyAfterTheInterval() {
        home();
        AdManager m = HomeActivity.adManager;
        prefs.setAdsInterstitialIntervalSec(60);
        m.lastRequestTime = null;
        // Without an earlier request one is due at once; after that, only once more than the 60 s
        // interval has passed, here 61 s.
        assertTrue(m.isAdRequestDue());
        m.lastRequestTime = new Date();
        assertFalse(m.isAdRequestDue());
        m.lastRequestTime = new Date(System.currentTimeMillis() - 61_000);
        assertTrue(m.isAdRequestDue());
    }

    @Test
    public void adClickAfterTheMinimumBlockPeriodDisablesAds() {
        HomeActivity home = home();
        AdManager m = HomeActivity.adManager;
        AdListener[] banner = new AdListener[1];
        // This banner subclass keeps the listener that loadBannerAd installs, so the test can fire
        // clicks directly.
        m.bannerView = new AdView(home) {
            @Override public void setAdListener(AdListener l) { banner[0] = l; }
        };
        m.loadBannerAd(home, new FrameLayout(home));
        prefs.setMinAdBlockSec(3600);
        prefs.setInstallTime(ago(600, R.string.currentDateFormat));
        // A click 600 s after install, inside the 3600 s minimum, leaves ads on.
        banner[0].onAdClicked();
        assertEquals(0, prefs.getAdsDisable());
        prefs.setInstallTime(ago(4000, R.string.currentDateFormat));
        // At 4000 s the click disables ads and stamps an ads date no older than 5 s.
        banner[0].onAdClicked();
        assertEquals(1, prefs.getAdsDisable());
        assertTrue(prefs.getAdsDate().compareTo(ago(5, R.string.dateTimeFormat)) >= 0);
        FrameLayout frame = new FrameLayout(home);
        m.loadBannerAd(home, frame);
        assertEquals("disabled: no banner", 0, frame.getChildCount());
    }
}
