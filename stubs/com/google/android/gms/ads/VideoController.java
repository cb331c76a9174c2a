// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads;

/** A native ad's video controller. */
public final class VideoController {
    public abstract static class VideoLifecycleCallbacks {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /** Whether the ad has video content. */
    public boolean hasVideoContent() {
        // Always false here, whatever the ad holds.
        return false;
    }
}
