package com.zalbefen.lovedayscounter.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.utils.UserPreferences;
import com.zalbefen.lovedayscounter.util.CommonUtils;
import com.zalbefen.lovedayscounter.util.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AdManager implements VoidAction, RefreshAction {

    /**
     * Created lazily by loadInterstitialAd, together with adMobInterstitial; showAdIfReady
     * dereferences both without null checks.
     */
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public InterstitialAd adMobInterstitial;
    /**
     * One banner view, reused by every loadBannerAd call and moved between containers.
     */
    public AdView bannerView;
    public RefreshAction stateListener;
    /**
     * Receives native ad loaded and failed events from loadNativeAd, and the banner's onClosed
     * call from loadBannerAd; it must be assigned before those callbacks run.
     */
    public ResultListener nativeListener;
    String TAG = "AdModel";
    private VoidAction closeListener;
    private UserPreferences prefs;
    private Context context;
    /**
     * Format of the stored ads-disabled date and of the dates shouldShowAdAfter compares;
     * currentDateFormat is the format of the stored install time.
     */
    private String dateFormat;
    private String currentDateFormat;
    private Display display;
    private int screenWidth;
    private int screenHeight;
    private int marginTiny;
    private int marginMedium;
    private int marginLarge;
    private int buttonWidth;
    private int paddingTiny;
    private int paddingSmall;
    private int paddingMedium;
    private int paddingStart;
    private int paddingVertical;
    private int mediaSize;
    private int spacing;
    private AdLoader adLoader;
    /**
     * isAdRequestDue treats null as "a request is due" and otherwise waits the configured interval
     * after this time.
     */
    public Date lastRequestTime = null;

    /**
     * Each flag allows a single fallback to the other network from an error callback: it starts
     * true and is set to false as soon as that fallback load has been requested.
     */
    private boolean interstitialFailFlag = true;
    private boolean facebookFailFlag = true;
    private boolean adLoadFlag = true;

    /**
     * The context is kept for resources, ad object creation and the Activity cast in
     * computeScreenSizes, so passing a non-Activity context throws ClassCastException here.
     */
    public AdManager(Context context) {
        this.context = context;
        this.prefs = new UserPreferences(context);
        this.dateFormat = context.getResources().getString(R.string.dateTimeFormat);
        this.currentDateFormat = context.getResources().getString(R.string.currentDateFormat);
        // Layout sizes are computed once, here, from the display size at construction time.
        computeScreenSizes();
    }

    /**
     * Builds a request that registers one test device and starts the banner load on the given
     * view.
     */
    private void loadBannerRequest(AdView mBannerView) {
        AdRequest bannerRequestTest = new AdRequest.Builder().
                addTestDevice("B0E1A06AFF84A05247D51E61D21603BA").build();

        mBannerView.loadAd(bannerRequestTest);
    }

    /**
     * Turns display pixels into layout sizes as percentages of width or height, truncated to int.
     * For a 1080x1920 display: marginMedium = 3.125*1080/100 = 33.75, so 33; buttonWidth =
     * 15*1080/100 = 162 in integer arithmetic; mediaSize = 80.125*1080/100 = 865.35, so 865;
     * marginLarge = 2.083*1920/100 = 39.99, so 39; paddingTiny = 0.2083*1920/100 = 3.99, so 3.
     */
    private void computeScreenSizes() {
        display = ((Activity) context).getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        marginTiny = (int) (0.3125 * screenHeight / 100);
        marginMedium = (int) (3.125 * screenWidth / 100);
        marginLarge = (int) (2.083 * screenHeight / 100);
        buttonWidth = 15 * screenWidth / 100;
        paddingTiny = (int) (0.2083 * screenHeight / 100);
        paddingSmall = (int) (0.625 * screenHeight / 100);
        paddingMedium = (int) (0.8333 * screenHeight / 100);
        paddingStart = (int) (1.5625 * screenWidth / 100);
        paddingVertical = (int) (1.042 * screenHeight / 100);
        mediaSize = (int) (80.125 * screenWidth / 100);
        spacing = (int) (1.6667 * screenHeight / 100);
    }


    /**
     * Replaces the Facebook listener each time; loadInterstitialAd calls it right after loadAd.
     */
    private void setFacebookInterstitialListener() {
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // On a Facebook error, one AdMob request is made as a fallback; that request still
                // has to pass shouldShowAdAfter and isAdRequestDue inside loadInterstitialAd.
                Logger.log("onAdFailedToLoad", "onError" + facebookFailFlag);

                // Ad error callback: fall back to AdMob once
                if (facebookFailFlag) {
                    loadInterstitialAd(true, false);
                    facebookFailFlag = false;
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click may switch ads off if the block period after install has ended.
                resetAdTimerIfExpired();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Logger.log("mInterstitialAd", "mInterstitialAd close");
                // closeListener is only set through setListeners, so that must be called before an
                // interstitial can be dismissed.
                closeListener.onAdClosed();
            }
        });
    }

    /**
     * Replaces the AdMob interstitial listener; loadInterstitialAd calls it after loadAd, on every
     * AdMob request.
     */
    private void setAdMobInterstitialListener() {
        Logger.log("setInterstrailAdListener", " calledd---");

        adMobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                Logger.log("mInterstitialAd", "mInterstitialAd open");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Logger.log("onAdFailedToLoad", "onAdFailedToLoad" + interstitialFailFlag);

                // Fall back to Facebook once
                if (interstitialFailFlag) {
                    Logger.log("onAdFailedToLoad", "innn" + interstitialFailFlag);
                    // This calls loadInterstitialAd(false, true), so it requests only Facebook and
                    // still passes through both time gates.
                    loadInterstitialAd(false, true);
                    interstitialFailFlag = false;
                }

            }

            @Override
            public void onAdLoaded() {
                Logger.log("onAdLeftApplication", "onAdLoaded ");

                super.onAdLoaded();

            }

            @Override
            public void onAdClosed() {
                Logger.log("mInterstitialAd", "mInterstitialAd close");
                closeListener.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                Logger.log("onAdLeftApplication", "onAdLeftApplication ");
                // Leaving the app through the ad counts as a click, so it may disable ads just as
                // onAdClicked does elsewhere.
                resetAdTimerIfExpired();
                super.onAdLeftApplication();
            }

        });

    }


    /**
     * Fills the "banner_medium" layout: it sizes the icon, badge and button from the screen
     * values, registers headline, button, icon, price, advertiser and stars, and hides each
     * optional asset with GONE when the ad lacks it. With marginMedium 33 and buttonWidth 162, the
     * icon is 231 px wide and the button 162 + 66 = 228 px.
     */
    private void populateBannerMediumAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        Logger.log("pupulateNativeBannerSizeAd", "===> " + adView);

        // Set other ad assets.
        ImageView adImage = adView.findViewById(R.id.ad_app_icon);
        // Only the width is set here; the icon's height is left to the layout.
        adImage.getLayoutParams().width = marginMedium * 7;
        LinearLayout contentLayout = adView.findViewById(R.id.llContent);
        contentLayout.setPadding(marginMedium, 0, paddingStart, 0);

        TextView headline = adView.findViewById(R.id.ad_headline);

        TextView price = adView.findViewById(R.id.ad_price);

        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        RatingBar starRatingEdit = adView.findViewById(R.id.ad_stars);
        Button btn = adView.findViewById(R.id.ad_call_to_action);
        btn.getLayoutParams().width = buttonWidth + marginMedium + marginMedium;
        btn.setTextSize(13);
        ImageView imageView = adView.findViewById(R.id.img_ad_badge);
        imageView.getLayoutParams().width = marginMedium * 3;
        imageView.getLayoutParams().height = marginMedium * 2;

        // Set them in the ad view so that they are registered.
        adView.setHeadlineView(headline);
        adView.setCallToActionView(btn);
        adView.setIconView(adImage);
        adView.setPriceView(price);
        adView.setAdvertiserView(advertiser);
        adView.setStarRatingView(starRatingEdit);

        // Populate the ad view with the ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    // True when the user's country code, country or continent is in the Google filter list.
    private boolean isNativeAdAllowed() {
        // An empty filter string matches nobody, so the method returns false.
        if (!prefs.getGoogleFilterCountry().isEmpty()) {
            // Entries are split on commas and compared as they are, ignoring case but not trimming
            // spaces: with "IN,US,Asia" and country code "us", the second entry matches and the
            // method returns true, but with "IN, US" the entry " US" never equals "us".
            if (prefs.getGoogleFilterCountry().contains(",")) {
                String[] countryStrings = prefs.getGoogleFilterCountry().split(",");
                for (int i = 0; i < countryStrings.length; i++) {
                    if (countryStrings[i].equalsIgnoreCase(prefs.getUserCountryCode())
                            || countryStrings[i].equalsIgnoreCase(prefs.getUserCountry())
                            || countryStrings[i].equalsIgnoreCase(prefs.getUserContinent())) {
                        return true;

                    }
                }
            } else {
                // A list with no comma is one entry, checked against continent, country and
                // country code just as a single split element would be.
                if (prefs.getGoogleFilterCountry().equalsIgnoreCase(prefs.getUserContinent()) || prefs.getGoogleFilterCountry().equalsIgnoreCase(prefs.getUserCountry())
                        ||prefs.getGoogleFilterCountry().equalsIgnoreCase(prefs.getUserCountryCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    // True when the user's country code, country or continent is in the Facebook filter list.
    private boolean isInterstitialAllowed() {

        // Same matching as isNativeAdAllowed, using the Facebook filter list; an empty list
        // returns false.
        if (!prefs.getFbFilterCountry().isEmpty()) {
            if (prefs.getFbFilterCountry().contains(",")) {
                String[] countryStrings = prefs.getFbFilterCountry().split(",");

                for (int i = 0; i < countryStrings.length; i++) {
                    if (countryStrings[i].equalsIgnoreCase(prefs.getUserCountryCode()) || countryStrings[i].equalsIgnoreCase(prefs.getUserCountry()) || countryStrings[i].equalsIgnoreCase(prefs.getUserContinent())) {
                        return true;
                    }
                }
            } else {
                if (prefs.getFbFilterCountry().equalsIgnoreCase(prefs.getUserContinent()) || prefs.getFbFilterCountry().equalsIgnoreCase(prefs.getUserCountry())
                        || prefs.getFbFilterCountry().equalsIgnoreCase(prefs.getUserCountryCode())) {
                    return true;
                }
            }
        }
        return false;
    }


    // Once the block period after install has passed, disables ads and stores the time of disabling.
    private void resetAdTimerIfExpired() {

        // The block end is install time plus getMinAdBlockSec seconds. For example, with install
        // at 10:00:00 and 3600 seconds, only clicks after 11:00:00 disable ads.
        String date2 = "";
        Calendar blockEnd = Calendar.getInstance();
        blockEnd.setTime(CommonUtils.parseDate(prefs.getInstallTime(), currentDateFormat));
        blockEnd.add(Calendar.SECOND, prefs.getMinAdBlockSec());
        Logger.log("zxckzjckzjczklx", "frtgrgggf " + prefs.getAdsDisable());

        // after is strict, so a click at exactly the block end does not disable ads.
        if (Calendar.getInstance().getTime().after(blockEnd.getTime())) {
            // Once the flag is 1, shouldShowAdAfter refuses ads until getBlockAdsTime seconds
            // after the date stored below.
            prefs.setAdsDisable(1);
            Logger.log("zxckzjckzjczklx", " onclickeddddd bool " + prefs.getAdsDisable());
            Calendar now = Calendar.getInstance();
            // Date.toString output is reformatted from currentDateFormat to dateFormat; if
            // reformatDate throws, the exception is swallowed and an empty date is stored.
            String date = now.getTime() + "";

            try {
                date2 = date2 + CommonUtils.reformatDate(date, currentDateFormat, dateFormat);

            } catch (Exception e) {
            }

            prefs.setAdsDate(date2 + "");
            Logger.log("zxckzjckzjczklx", " onclickeddddd date " + prefs.getAdsDate());


        }


    }


    /**
     * Returns the builder, not a built object, so callers can add options; loadNativeAd builds it.
     */
    public NativeAdOptions.Builder newNativeAdOptions(String templateName) {
        NativeAdOptions.Builder mNativeOptions = new NativeAdOptions.Builder();
        // Any template other than "banner" (any case) gets the bottom-right corner.
        mNativeOptions.setAdChoicesPlacement(templateName.equalsIgnoreCase("banner")
                ? NativeAdOptions.ADCHOICES_BOTTOM_LEFT : NativeAdOptions.ADCHOICES_BOTTOM_RIGHT);
        return mNativeOptions;
    }


    /**
     * Requests one unified native ad for the given ad type, inflates layoutRes and shows it in
     * frameLayout. The layout must contain the view ids that the matching populate method looks
     * up. Each call replaces the adLoader field, and nothing happens when shouldShowAdAfter
     * rejects getMinNativeShowSec.
     */
    public void loadNativeAd(final Context context, final int layoutRes, final FrameLayout frameLayout, final String adType) {

        Logger.log("loadInterstrialAd", " called native");
        if (!shouldShowAdAfter(prefs.getMinNativeShowSec())) {
            return;
        }

        Logger.log("setNativeAdvancedAdRequest", " calledd " + nativeListener);

        Logger.log("initializing ad loader", " ==> ");

        adLoader = new AdLoader.Builder(context, prefs.getAdsGoogleNative()).
                forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                               @Override
                               public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                                   Logger.log("setNativeAdvancedAdRequest", " onadLoadedd " + adType);
                                   // The listener hears about the ad before the view is inflated
                                   // and filled.
                                   nativeListener.onAdLoaded(nativeAd, adType);
                                   // Inflated with no parent, so the layout root's own layout
                                   // params are not applied until it is added to frameLayout.
                                   UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) context
                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                           .inflate(layoutRes, null);
                                   // The type is compared ignoring case. An unknown type leaves
                                   // the view unfilled and still adds it to frameLayout.
                                   if (adType.equalsIgnoreCase("banner")) {
                                       populateNativeBannerAd(nativeAd, adView);

                                   } else if (adType.equalsIgnoreCase("native")) {
                                       populateNativeAd(nativeAd, adView);

                                   } else if (adType.equalsIgnoreCase("banner_medium")) {

                                       populateBannerMediumAd(nativeAd, adView);

                                   } else if (adType.equalsIgnoreCase("native_medium")) {

                                       populateNativeMediumAd(nativeAd, adView);
                                   }
                                   // With a null frameLayout the ad is filled but never shown.
                                   // Otherwise earlier children are removed first, so each load
                                   // replaces the previous ad.
                                   if (frameLayout != null) {
                                       frameLayout.removeAllViews();
                                       frameLayout.addView(adView);
                                   }
                               }
                           }
                )

                .withAdListener(new AdListener() {
                       @Override
                       public void onAdFailedToLoad(int errorCode) {
                           Logger.log("setNativeAdvancedAdRequest", " ==> onAdFaileedddd");
                           nativeListener.onAdFailed(adType);
                       }

                       @Override
                       public void onAdClicked() {
                           super.onAdClicked();
                           Logger.log("onAdClick", " ==> ");
                           // A native ad click may disable ads, as with interstitial clicks.
                           resetAdTimerIfExpired();
                       }
                   }
                )


                .withNativeAdOptions(newNativeAdOptions(adType).build())
                .build();

        // Registers two test devices with the request.
        AdRequest googleNativeRequest = new AdRequest.Builder().
                addTestDevice("BAF4FF22724F9DFCA0B5C06073748241").
                addTestDevice("B0E1A06AFF84A05247D51E61D21603BA").
                build();

        adLoader.loadAd(googleNativeRequest);

    }


    /**
     * Any getAdsDisable value other than 1 lets the banner load. The AdView is created once, with
     * the BANNER size and the unit id from preferences at that time, and is reused on later calls.
     */
    public void loadBannerAd(Context context, FrameLayout mAdviewLayout) {
        if (prefs.getAdsDisable() != 1) {
            if (bannerView == null) {
                bannerView = new AdView(context);
                bannerView.setAdSize(AdSize.BANNER);
                bannerView.setAdUnitId(prefs.getAdsBottomBanner());
            }
            Log.e("bkgjhg--" + bannerView, "-----" + prefs.getAdsBottomBanner());
            ViewGroup viewParent = (ViewGroup) mAdviewLayout.getParent();
            // A view can have only one parent, so the shared banner is detached from its old
            // container before addView; otherwise addView would throw IllegalStateException.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            mAdviewLayout.addView(bannerView);
            loadBannerRequest(bannerView);

            // The listener is replaced on every call and is attached after loadAd has been called.
            // It needs nativeListener set for onClosed.
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Logger.log("fklndkl", "dkllf----loaded");
                    // A loaded banner is reported to nativeListener through onClosed.
                    nativeListener.onClosed();
                    super.onAdLoaded();

                }


                @Override
                public void onAdClicked() {
                    // A banner click may disable ads.
                    resetAdTimerIfExpired();
                    super.onAdClicked();
                }
            });
        }
    }

    /**
     * The image is the first entry of nativeAd.getImages(), left empty when the ad has none (a video ad).
     * The MediaView is always hidden and never registered in this layout.
     */
    public void populateNativeMediumAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        Logger.log("pupulateNativeBannerSizeAd", "===> " + adView);

        // Set other ad assets.
        ImageView adImage = adView.findViewById(R.id.ad_app_icon);

        LinearLayout contentLayout = adView.findViewById(R.id.llContent);

        TextView headline = adView.findViewById(R.id.ad_headline);

        // Only the headline and button text sizes are set here; unlike the other populate methods,
        // this one applies no screen-based sizes.
        headline.setTextSize(17);
        TextView price = adView.findViewById(R.id.ad_price);

        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        TextView body = adView.findViewById(R.id.ad_body);
        RatingBar starRatingEdit = adView.findViewById(R.id.ad_stars);
        Button btn = adView.findViewById(R.id.ad_call_to_action);
        btn.setTextSize(13);
        ImageView adImageMedium = adView.findViewById(R.id.ad_image);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.setVisibility(View.GONE);
        final ImageView imageView = adView.findViewById(R.id.img_ad_badge);

        // Set them in the ad view so that they are registered.
        adView.setHeadlineView(headline);
        adView.setCallToActionView(btn);
        adView.setIconView(adImage);
        adView.setBodyView(body);
        adView.setPriceView(price);
        adView.setAdvertiserView(advertiser);
        adView.setStarRatingView(starRatingEdit);
        adView.setImageView(adImageMedium);

        // Populate the ad view with the ad assets.
        if (!nativeAd.getImages().isEmpty())
            ((ImageView) adView.getImageView()).setImageDrawable(
                    nativeAd.getImages().get(0).getDrawable());

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // A missing body is hidden with GONE, which collapses its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Must be called before showAdIfReady, which calls stateListener.perform, and before any
     * interstitial is dismissed, which calls closeListener.onAdClosed.
     */
    public void setListeners(VoidAction closeListener, RefreshAction stateListener) {
        this.closeListener = closeListener;
        this.stateListener = stateListener;
    }

    // Shows a ready interstitial according to the network priority, otherwise notifies and requests new ads.
    public void showAdIfReady(boolean shouldLoadNative) {

        Logger.log("jkhfjkhdjkh----" + prefs.isFbPriority(), "djkhfjkdhfj----" + shouldLoadNative);

        // There are three regimes: Facebook priority in testing mode, Facebook priority with AdMob
        // as a filtered alternative, and AdMob-first with Facebook filtered. When shouldLoadNative
        // is false, every regime skips showing and goes straight to notify-and-load.
        if (prefs.isFbPriority()) {

            // In testing mode only Facebook is shown or requested; AdMob and the filter lists are
            // ignored.
            if (prefs.isFbTesting()) {

                if (facebookInterstitial.isAdLoaded() && shouldLoadNative) {
                    facebookInterstitial.show();

                } else {
                    // The state listener is notified before the reload request, whatever the time
                    // gates inside loadInterstitialAd decide.
                    stateListener.perform();
                    loadInterstitialAd(false, true);
                }



            }else {
                // AdMob wins only if adMobInterstitial.isLoaded() holds and the Google filter list
                // matches the user. After it shows, a Facebook load is queued only when
                // facebookInterstitial.isAdLoaded() is false.
                if (adMobInterstitial.isLoaded() && isNativeAdAllowed() && shouldLoadNative) {

                    adMobInterstitial.show();
                    if (!facebookInterstitial.isAdLoaded()) {
                        stateListener.perform();
                        loadInterstitialAd(false, true);
                    }
                } else if (facebookInterstitial.isAdLoaded() && shouldLoadNative) {
                    // In priority mode a loaded Facebook ad is shown without checking the Facebook
                    // filter list.
                    facebookInterstitial.show();

                } else {
                    stateListener.perform();
                    // Facebook is always requested here, and AdMob too when the user matches the
                    // Google list and no AdMob ad is loaded. Each request is still gated inside
                    // loadInterstitialAd.
                    loadInterstitialAd(false, true);

                    if (isNativeAdAllowed() && !adMobInterstitial.isLoaded()) {
                        loadInterstitialAd(true, false);
                    }
                }
            }

        } else {

            // Without Facebook priority, Facebook shows only for users in the Facebook filter
            // list. After it shows, AdMob is topped up if adMobInterstitial.isLoaded() is false.
            if (facebookInterstitial.isAdLoaded() && isInterstitialAllowed() && shouldLoadNative) {
                facebookInterstitial.show();

                if (!adMobInterstitial.isLoaded()) {
                    loadInterstitialAd(true, false);
                }

            } else {

                Logger.log("jkhghuigh--" + isInterstitialAllowed(), "ihiuhuighih----" + facebookInterstitial.isAdLoaded() + "hkhkhklhl------" + adMobInterstitial.isLoaded());

                if (adMobInterstitial.isLoaded() && shouldLoadNative) {
                    // In this regime a loaded AdMob ad shows without any filter list check.
                    adMobInterstitial.show();

                } else {
                    stateListener.perform();
                    // Facebook is requested only for users in its list when
                    // facebookInterstitial.isAdLoaded() is false; in every other case the request goes to
                    // AdMob.
                    if (isInterstitialAllowed() && !facebookInterstitial.isAdLoaded()) {
                        loadInterstitialAd(false, true);
                    } else {
                        loadInterstitialAd(true, false);
                    }

                }

            }
        }

    }


    /**
     * Creates the two interstitial objects before the time gate, so they exist even when the gate
     * stops the request. After that, each network is requested only when its flag is true and
     * isAdRequestDue holds. Its listener is attached after loadAd and replaced on every request.
     */
    public void loadInterstitialAd(boolean shouldLoadAdmob, boolean shouldLoadFb) {


        Logger.log("setInterstrialAdRequest", " calledd ");

        if (this.adMobInterstitial == null) {
            this.adMobInterstitial = new InterstitialAd(this.context);
            // The ad unit id is read only when the object is created; later changes in preferences
            // do not reach this instance.
            this.adMobInterstitial.setAdUnitId(prefs.getAdsInterstitialApp());
        }

        if (this.facebookInterstitial == null) {
            this.facebookInterstitial = new com.facebook.ads.InterstitialAd(this.context, prefs.getFbInterstitialId() + "");
        }

        if (!shouldShowAdAfter(prefs.getMinInterstitialShowSec())) {

            return;
        }


        Logger.log("setInterstrialAdRequest", " calledd " + shouldLoadAdmob + " === " + shouldLoadFb);
        // isAdRequestDue is checked separately for each network. This method does not update
        // lastRequestTime, so a request to one network does not stop the other.
        if (shouldLoadAdmob && isAdRequestDue()) {
            AdRequest adMobRequest = new AdRequest.Builder().
                    addTestDevice("BAF4FF22724F9DFCA0B5C06073748241").
                    addTestDevice("52A7C6722745631821F3811BDB5A50D1").
                    addTestDevice("895938003B7EF9BC234D8035103DB2D6").
                    addTestDevice("B0E1A06AFF84A05247D51E61D21603BA").
                    build();
            this.adMobInterstitial.loadAd(adMobRequest);

            setAdMobInterstitialListener();
        }


        if (shouldLoadFb && isAdRequestDue()) {
            this.facebookInterstitial.loadAd();
            setFacebookInterstitialListener();
        }
    }


    /**
     * Due when lastRequestTime is null, or when now is strictly after lastRequestTime plus
     * getAdsInterstitialIntervalSec seconds. With the last request at 12:00:00 and 30 seconds,
     * 12:00:30 exactly is not due, and any later moment is.
     */
    public boolean isAdRequestDue() {

        Log.e("dhfjkdhkfh", "fkldjfkl====" + lastRequestTime);
        if (lastRequestTime != null) {
            Calendar lastRequest = Calendar.getInstance();
            lastRequest.setTime(lastRequestTime);
            lastRequest.add(Calendar.SECOND, prefs.getAdsInterstitialIntervalSec());


            Logger.log("isRequestAdd --- ", (Calendar.getInstance().getTime().after(lastRequest.getTime())) + "");
            if (Calendar.getInstance().getTime().after(lastRequest.getTime())) {
                return true;
            } else return false;

        } else return true;
    }


    // True once minSec seconds have passed since install and ads are not disabled (or their block time is over).
    public boolean shouldShowAdAfter(int minSec) {

        Logger.log("loadInterstrialAd", " calledd " + minSec);
        Calendar calendarInstallTime = Calendar.getInstance();
        // Formats with the currentDateFormat resource in the English locale, so the text stays
        // parseable whatever the device language.
        DateFormat currentFormat = new SimpleDateFormat(context.getResources().getString(R.string.currentDateFormat), Locale.ENGLISH);
        String now = currentFormat.format(Calendar.getInstance().getTime());
        // On the first call the install time is set to now, so any positive minSec gives false
        // until that many seconds have passed.
        if (prefs.getInstallTime().isEmpty() || prefs.getInstallTime().equalsIgnoreCase("")) {
            prefs.setInstallTime(now);
        }

        Logger.log("hihikhihh-----" + prefs, "ikuiohihih----" + currentDateFormat);
        Logger.log("tgythyt-----" + prefs.getInstallTime(), "gfhhg----" + currentDateFormat);
        Logger.log("hhkhkhl-----" + CommonUtils.parseDate(prefs.getInstallTime(), currentDateFormat), "gfhhhhl;mg----" + currentDateFormat);
        // For example, with install stored as 10:00:00 and minSec 120, ads may show only after
        // 10:02:00.
        calendarInstallTime.setTime(CommonUtils.parseDate(prefs.getInstallTime(), currentDateFormat));
        calendarInstallTime.add(Calendar.SECOND, minSec);

        if (Calendar.getInstance().getTime().after(calendarInstallTime.getTime())) {
            Logger.log("sdffsdg", "fddsds----" + prefs.getAdsDisable());
            // Only the value 0 means enabled; any other value goes into the block-expiry check.
            if (prefs.getAdsDisable() == 0) {
                return true;
            } else {
                String currentDate = currentFormat.format(Calendar.getInstance().getTime());
                // The current time is formatted, reformatted to dateFormat and parsed again, so
                // today and blockEnd have the same dateFormat precision before they are compared.
                Date today = CommonUtils.parseDateOrNow("" + CommonUtils.reformatDate(currentDate, currentDateFormat, dateFormat), dateFormat);
                Date adsDate = CommonUtils.parseDateOrNow(prefs.getAdsDate(), dateFormat);
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime(adsDate);
                } catch (Exception e) {

                }

                // The block ends getBlockAdsTime seconds after the stored ads date. With a date of
                // 11:00 and 86400 seconds, ads come back after 11:00 the next day, and the date
                // and flag are then cleared so later calls take the fast path at the flag check.
                cal.add(Calendar.SECOND, prefs.getBlockAdsTime());
                String blockEndText = currentFormat.format(cal.getTime());
                Date blockEnd = CommonUtils.parseDateOrNow("" + CommonUtils.reformatDate(blockEndText, currentDateFormat, dateFormat), dateFormat);
                Logger.log("===app====", "====cccccc====" + today + "=====dddddddd====" + blockEnd);
                if (today.after(blockEnd)) {
                    Logger.log("jhhkh", "kljlkj=====");
                    prefs.setAdsDate("");
                    prefs.setAdsDisable(0);
                    return true;
                }

            }

        }
        // Reached when minSec has not passed since install or when the ads block is still running.
        return false;
    }


    /**
     * Fills the "banner" layout. A null ad returns before any view is touched. The icon is
     * 3.5*marginMedium square, 115 px when marginMedium is 33, inside a 5*marginMedium (165 px)
     * frame padded by paddingStart and paddingVertical. The name block gets three times
     * paddingTiny of vertical padding.
     */
    public void populateNativeBannerAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        if (nativeAd == null) {
            return;
        }

        // Set other ad assets.
        TextView headline = adView.findViewById(R.id.native_banner_ad_title);
        TextView store = adView.findViewById(R.id.native_banner_ad_social_context);
        TextView advertiser = adView.findViewById(R.id.native_banner_ad_sponsored_label);
        ImageView iconView = adView.findViewById(R.id.native_icon_view);
        iconView.getLayoutParams().width = (int) (marginMedium * 3.5);
        iconView.getLayoutParams().height = (int) (marginMedium * 3.5);

        Button btn = adView.findViewById(R.id.native_banner_ad_call_to_action);
        FrameLayout frameLayout = adView.findViewById(R.id.Frame_icon_img);
        frameLayout.setPadding(paddingStart, paddingVertical, paddingStart, paddingVertical);
        frameLayout.getLayoutParams().height = marginMedium * 5;
        frameLayout.getLayoutParams().width = marginMedium * 5;
        LinearLayout linearLayout = adView.findViewById(R.id.llName);
        linearLayout.setPadding(marginTiny * 5, paddingTiny + paddingTiny + paddingTiny, 0, paddingTiny + paddingTiny + paddingTiny);

        TextView price = adView.findViewById(R.id.ad_price1);
        RatingBar starRatingEdit = adView.findViewById(R.id.ad_stars1);
        ImageView imageView = adView.findViewById(R.id.img_ad_badge);
        imageView.getLayoutParams().width = (int) (marginMedium * 1.5);
        imageView.getLayoutParams().height = marginMedium;
        adView.setHeadlineView(headline);
        adView.setCallToActionView(btn);
        adView.setIconView(iconView);
        adView.setAdvertiserView(advertiser);
        adView.setPriceView(price);
        adView.setStoreView(store);
        adView.setStarRatingView(starRatingEdit);
        Logger.log("nativebannerload", " advertiser==> " + nativeAd.getAdvertiser() + " price ==> " + nativeAd.getPrice());

        // Populate the ad view with the ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon hides its frame container as well, so no empty padded box is left.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            frameLayout.setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        // Unlike the medium layouts, this one registers and fills the store asset.
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Fills the "native" layout. The media area is mediaSize square (865 px on a 1080-wide
     * screen), the icon is 10*marginMedium square, and the stars and button get heights from
     * marginLarge and marginMedium.
     */
    public void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.

        // Set other ad assets.
        ImageView adImage = adView.findViewById(R.id.ad_app_icon);
        adImage.getLayoutParams().width = marginMedium * 10;
        adImage.getLayoutParams().height = marginMedium * 10;
        LinearLayout contentLayout = adView.findViewById(R.id.llContent);
        contentLayout.setPadding(marginMedium, marginLarge, paddingStart, marginLarge);
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setTextSize(18);
        TextView store = adView.findViewById(R.id.ad_store);
        TextView price = adView.findViewById(R.id.ad_price);
        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        TextView body = adView.findViewById(R.id.ad_body);
        RatingBar starRatingEdit = adView.findViewById(R.id.ad_stars);
        starRatingEdit.getLayoutParams().height = marginLarge * 2;
        Button btn = adView.findViewById(R.id.ad_call_to_action);
        btn.getLayoutParams().height = marginMedium * 5;
        btn.setTextSize(13);
        ImageView adImageMedium = adView.findViewById(R.id.ad_image);
        adImageMedium.getLayoutParams().height = mediaSize;
        adImageMedium.getLayoutParams().width = mediaSize;
        // nativeAd.getVideoController() is used without a null check.
        VideoController vc = nativeAd.getVideoController();

        // The lifecycle callback only calls super, so video end has no effect here.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        mediaView.getLayoutParams().height = mediaSize;
        mediaView.getLayoutParams().width = mediaSize;

        Logger.log("loadFullNativeAd", " === " + vc.hasVideoContent());
        // Only one of MediaView and ImageView is registered, and the other is hidden. In the image
        // branch the ad must supply at least one entry in nativeAd.getImages().
        if (vc.hasVideoContent()) {

            adView.setMediaView(mediaView);
            adImageMedium.setVisibility(View.GONE);

        } else {

            adView.setImageView(adImageMedium);
            mediaView.setVisibility(View.GONE);
            ((ImageView) adView.getImageView()).setImageDrawable(
                    nativeAd.getImages().get(0).getDrawable());
        }
        // The badge is 5*marginMedium by 3*marginMedium, 165 by 99 px when marginMedium is 33.
        final ImageView imageView = adView.findViewById(R.id.img_ad_badge);
        imageView.getLayoutParams().width = marginMedium * 5;
        imageView.getLayoutParams().height = marginMedium * 3;
        // Set them in the ad view so that they are registered.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(btn);
        adView.setIconView(adImage);
        adView.setPriceView(price);
        adView.setStarRatingView(starRatingEdit);
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(advertiser);


        // Populate the ad view with the ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // In this layout, missing price, store, rating and advertiser use INVISIBLE rather
            // than GONE, so they keep their space and the layout does not shift between ads.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * This class's own VoidAction and RefreshAction callbacks do nothing; the callbacks that take
     * effect are the listeners passed to setListeners.
     */
    @Override
    public void onAdClosed() {

    }

    @Override
    public void perform() {

    }
}
