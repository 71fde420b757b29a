// Stand-in for the Google ads request and its builder (nothing is sent anywhere).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /** test device */
        public Builder b(String device) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }
    }
}
