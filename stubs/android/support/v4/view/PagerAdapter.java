// Stand-in for the Android support library's ViewPager adapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/** Builds and removes a ViewPager's pages. */
public abstract class PagerAdapter {
    /** The number of pages. */
    public abstract int getCount();

    /** Whether the page view stands for the object that instantiateItem returned. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Removes a page from the container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Builds the page at a position, adds it to the container and returns its object. */
    public abstract Object instantiateItem(ViewGroup container, int position);
}
