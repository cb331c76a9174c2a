// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a native ad's video would play. */
public class MediaView extends FrameLayout {
    /**
     * Stays empty; the SDK's view plays the ad's video.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
