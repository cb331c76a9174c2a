// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video that never loads. */
public final class RewardedVideoAd {
    RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    /**
     * Always false here; in the SDK, true once loadAd has fetched a video.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded video: there is none. */
    public void show() {
    }
}
