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
    private e ad;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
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
        store = v;
    }

    public View e() {
        return store;
    }

    public void f(View v) {
        price = v;
    }

    public View f() {
        return price;
    }

    public void g(View v) {
        image = v;
    }

    public View g() {
        return stars;
    }

    public void h(View v) {
        stars = v;
    }

    public void a(MediaView v) {
        mediaView = v;
    }

    public void a(e nativeAd) {
        ad = nativeAd;
    }
}
