// Stand-in for the Google ads listener: overridable no-op callbacks.
package com.google.android.gms.ads;

public class AdListener {
    /** opened */
    public void a() {
    }

    /** loaded */
    public void b() {
    }

    /** closed */
    public void c() {
    }

    /** left application */
    public void d() {
    }

    /** clicked */
    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
