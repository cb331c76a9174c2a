// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The root of a unified native ad layout; it keeps the views registered for each asset. */
public class UnifiedNativeAdView extends FrameLayout {
    private View headline, callToAction, icon, body, price, stars;
    private h ad;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(View v) {
        headline = v;
    }

    public View a() {
        return headline;
    }

    public void b(View v) {
        callToAction = v;
    }

    public View b() {
        return callToAction;
    }

    public void c(View v) {
        icon = v;
    }

    public View c() {
        return icon;
    }

    public void d(View v) {
        body = v;
    }

    public View d() {
        return body;
    }

    public void e(View v) {
        price = v;
    }

    public View e() {
        return price;
    }

    public void f(View v) {
        stars = v;
    }

    public View f() {
        return stars;
    }

    public void a(h nativeAd) {
        ad = nativeAd;
    }
}
