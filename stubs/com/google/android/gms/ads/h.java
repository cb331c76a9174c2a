// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial ad that never loads. */
public final class h {
    String adUnitId;

    public h(Context context) {
    }

    public void a(String id) {
        adUnitId = id;
    }

    public void a(c_2 request) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void b() {
    }
}
