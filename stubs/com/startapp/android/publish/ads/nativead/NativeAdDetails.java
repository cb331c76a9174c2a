// Stand-in for the StartApp SDK (not rebuilt): no ad or video is ever ready, and no listener is called.
package com.startapp.android.publish.ads.nativead;

import android.view.View;

import java.util.List;

/** One native ad's text, pictures and rating; none is ever delivered. */
public interface NativeAdDetails {
    String getTitle();

    String getDescription();

    String getInstalls();

    float getRating();

    String getImageUrl();

    String getSecondaryImageUrl();

    void registerViewForInteraction(View view, List<View> clickableViews);
}
