// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        /** Starts videos muted. */
        public Builder a() {
            return this;
        }

        public VideoOptions b() {
            return new VideoOptions();
        }
    }
}
