// Stand-in for the StartApp SDK (not rebuilt): no ad or video is ever ready, and no listener is called.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    int adsNumber;
    int primaryImageSize;

    public NativeAdPreferences setAdsNumber(int number) {
        adsNumber = number;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        primaryImageSize = size;
        return this;
    }
}
