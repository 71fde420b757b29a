// Stand-in for the Google unified native ad: its assets (tests subclass it to hand an ad).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;
import java.util.List;

public abstract class UnifiedNativeAd extends l {
    /** headline */
    public abstract String a();

    /** images */
    public abstract List<NativeAd.Image> b();

    /** body */
    public abstract String c();

    /** icon */
    public abstract NativeAd.Image d();

    /** call to action */
    public abstract String e();

    /** advertiser */
    public abstract String f();

    /** star rating */
    public abstract Double g();

    /** store */
    public abstract String h();

    /** price */
    public abstract String i();

    public abstract VideoController j();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
