// Stand-in for the Unity Ads SDK (not rebuilt): no placement is ever ready, and no listener is called.
package com.unity3d.ads;

/** Unity Ads events: a(placementId) when a placement's ad has finished. */
public interface a_2 {
    void a(String placementId);
}
