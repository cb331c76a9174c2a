// Stand-in for the Android support library's AppCompatRatingBar: the platform's RatingBar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * No AppCompat tinting here, unlike the library's widget.
 */
public class AppCompatRatingBar extends RatingBar {
    public AppCompatRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
