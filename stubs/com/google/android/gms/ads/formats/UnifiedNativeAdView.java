// Stand-in for the Google native-ad container view: a FrameLayout that remembers its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headline, callToAction, icon, price, advertiser, starRating, store, body, image;
    private MediaView media;
    private UnifiedNativeAd ad;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }
    public View getHeadlineView() { return headline; }
    public void setCallToActionView(View v) { callToAction = v; }
    public View getCallToActionView() { return callToAction; }
    public void setIconView(View v) { icon = v; }
    public View getIconView() { return icon; }
    public void setPriceView(View v) { price = v; }
    public View getPriceView() { return price; }
    public void setAdvertiserView(View v) { advertiser = v; }
    public View getAdvertiserView() { return advertiser; }
    public void setStarRatingView(View v) { starRating = v; }
    public View getStarRatingView() { return starRating; }
    public void setStoreView(View v) { store = v; }
    public View getStoreView() { return store; }
    public void setBodyView(View v) { body = v; }
    public View getBodyView() { return body; }
    public void setImageView(View v) { image = v; }
    public View getImageView() { return image; }
    public void setMediaView(MediaView v) { media = v; }
    /**
     * Only stores the ad, unlike the library, which registers this view with it so impressions and
     * clicks on the asset views are tracked.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) { ad = nativeAd; }
}
