package com.zalbefen.lovedayscounter.listeners;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Receives the outcome of a native ad request made through AdManager.
 */
public interface ResultListener {

    void onAdLoaded(UnifiedNativeAd ad, String adType);

    void onAdFailed(String adType);

    void onClosed();
}
