// Stand-in for the StartApp SDK (not rebuilt): no ad or video is ever ready, and no listener is called.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
