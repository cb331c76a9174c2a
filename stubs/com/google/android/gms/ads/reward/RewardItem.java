// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.reward;

/** What a watched video earns. */
public interface RewardItem {
}
