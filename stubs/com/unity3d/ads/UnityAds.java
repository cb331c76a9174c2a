// Stand-in for the Unity Ads SDK (not rebuilt): no placement is ever ready, and no listener is called.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    static a_2 listener;

    public static void initialize(Activity activity, String gameId, a_2 unityListener) {
        listener = unityListener;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
