// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public final class b {
    /** A native ad's image. */
    public abstract static class b_2 {
        public abstract Drawable a();
    }
}
