// Stand-in for the Android support library's ViewPager, under the shrunk names the app calls: a small working one
// that shows one page at a time, without the swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    /** Told of each page that becomes the current one. */
    public interface d {
        void a(int position);
    }

    private final List<d> listeners = new ArrayList<>();
    private n adapter;
    private Object page;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the adapter and shows its first page. */
    public void a(n newAdapter) {
        if (adapter != null && page != null) {
            adapter.a(this, page);
        }
        adapter = newAdapter;
        page = null;
        current = 0;
        if (adapter != null && adapter.a() > 0) {
            page = adapter.a(this, 0);
        }
    }

    /** Moves to a page, kept within 0..count-1, and tells the listeners when it changes. */
    public void b(int position) {
        if (adapter == null || adapter.a() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, adapter.a() - 1));
        if (position == current && page != null) {
            return;
        }
        if (page != null) {
            adapter.a(this, page);
        }
        current = position;
        page = adapter.a(this, position);
        for (d listener : new ArrayList<>(listeners)) {
            listener.a(position);
        }
    }

    /** The current page. */
    public int a() {
        return current;
    }

    public void a(d listener) {
        listeners.add(listener);
    }
}
