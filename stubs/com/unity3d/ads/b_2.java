// Stand-in for the Unity Ads SDK (not rebuilt): no placement is ever ready, and no listener is called.
package com.unity3d.ads;

import android.app.Activity;

/** The short form of UnityAds' isReady and show. */
public final class b_2 {
    public static boolean a(String placementId) {
        return UnityAds.isReady(placementId);
    }

    public static void a(Activity activity, String placementId) {
        UnityAds.show(activity, placementId);
    }
}
