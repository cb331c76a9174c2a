// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** A native ad's image. */
    public abstract static class Image {
        /**
         * Only getDrawable here; the SDK's image also has getUri.
         */
        public abstract Drawable getDrawable();
    }
}
