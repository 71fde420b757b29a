// Stand-in for the Google native-ad loader: a load reports no fill unless a test handed
// it an ad with offer().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static UnifiedNativeAd offered;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoaded;
    private final AdListener listener;

    private AdLoader(Builder b) {
        adLoaded = b.adLoaded;
        listener = b.listener;
    }

    /** Test hook: the next loadAd of any AdLoader delivers this ad. */
    public static void offer(UnifiedNativeAd ad) {
        offered = ad;
    }

    /**
     * Ignores the request and fetches nothing, unlike the library; only an ad handed to offer() is
     * delivered.
     */
    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = offered;
        offered = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null && adLoaded != null) adLoaded.onUnifiedNativeAdLoaded(ad);
            else if (ad == null && listener != null) listener.onAdFailedToLoad(3); // no fill
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoaded;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            adLoaded = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        /**
         * The options are dropped, unlike the library, which applies them.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
