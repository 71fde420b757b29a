// Stand-in for the Google interstitial: a load reports no fill unless a test called
// offerFill() first; nothing is ever displayed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static boolean fill;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Test hook: the next loadAd of any InterstitialAd succeeds. */
    public static void offerFill() {
        fill = true;
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = fill;
        fill = false;
        post(() -> {
            loaded = ok;
            if (listener == null) return;
            if (ok) listener.onAdLoaded();
            else listener.onAdFailedToLoad(3); // no fill
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad reports opened then closed. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        post(() -> {
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
