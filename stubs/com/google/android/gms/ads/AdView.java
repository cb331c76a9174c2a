// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that stays empty. */
public class AdView extends FrameLayout {
    String adUnitId;
    AdSize adSize;
    AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Returns at once; the SDK's banner fetches an ad into the view here.
     */
    public void loadAd(AdRequest request) {
    }
}
