// Stand-in for the Android support library's ViewPager adapter, under the shrunk name the app extends.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/** Builds and removes a ViewPager's pages. */
public abstract class n {
    /** The number of pages. */
    public abstract int a();

    /** Whether the page view stands for the object that a(ViewGroup, int) returned. */
    public abstract boolean a(View view, Object object);

    /** Removes a page from the container. */
    public abstract void a(ViewGroup container, Object object);

    /** Builds the page at a position, adds it to the container and returns its object. */
    public abstract Object a(ViewGroup container, int position);
}
