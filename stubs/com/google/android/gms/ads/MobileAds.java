// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    /** Hands out a rewarded video ad. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object on each call, where the SDK hands out one shared instance.
        return new RewardedVideoAd();
    }
}
