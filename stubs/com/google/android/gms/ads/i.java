// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads;

/** A native ad's video controller. */
public final class i {
    public abstract static class a_2 {
    }

    public void a(a_2 callbacks) {
    }

    /** Whether the ad has video content. */
    public boolean b() {
        return false;
    }
}
