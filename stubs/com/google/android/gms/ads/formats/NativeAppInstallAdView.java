// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The root of an app-install ad layout; it keeps the views registered for each asset. */
public class NativeAppInstallAdView extends FrameLayout {
    private View headline, callToAction, icon, body, store, price, image, stars;
    private MediaView mediaView;
    private NativeAppInstallAd ad;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) {
        headline = v;
    }

    public View getHeadlineView() {
        return headline;
    }

    public void setCallToActionView(View v) {
        callToAction = v;
    }

    public View getCallToActionView() {
        return callToAction;
    }

    public void setIconView(View v) {
        icon = v;
    }

    public View getIconView() {
        return icon;
    }

    public void setBodyView(View v) {
        body = v;
    }

    public View getBodyView() {
        return body;
    }

    public void setStoreView(View v) {
        store = v;
    }

    public View getStoreView() {
        return store;
    }

    public void setPriceView(View v) {
        price = v;
    }

    public View getPriceView() {
        return price;
    }

    /**
     * No matching getter here, unlike the SDK's getImageView.
     */
    public void setImageView(View v) {
        image = v;
    }

    public View getStarRatingView() {
        return stars;
    }

    public void setStarRatingView(View v) {
        stars = v;
    }

    public void setMediaView(MediaView v) {
        mediaView = v;
    }

    /**
     * Only stores the ad; the SDK's view also registers it for impression and click tracking.
     */
    public void setNativeAd(NativeAppInstallAd nativeAd) {
        ad = nativeAd;
    }
}
