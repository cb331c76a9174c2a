// Stand-in for the StartApp SDK (not rebuilt): no ad or video is ever ready, and no listener is called.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd extends Ad {
    public enum AdMode {
        REWARDED_VIDEO
    }

    VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
    }

    /** Shows an interstitial over the given screen: there is none. */
    public static void showAd(Context context) {
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd(AdMode mode) {
    }

    public void showAd() {
    }
}
