// Stand-in for the Facebook interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener {
    /** displayed */
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    /** clicked */
    void b(Ad ad);

    /** loaded */
    void c(Ad ad);

    /** logging impression */
    void d(Ad ad);

    /** dismissed */
    void e(Ad ad);
}
