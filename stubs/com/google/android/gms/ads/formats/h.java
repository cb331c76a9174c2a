// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.formats;

/** A unified native ad, with its text, icon and rating; none is ever delivered. */
public abstract class h {
    public interface a_2 {
        void a(h ad);
    }

    public abstract CharSequence a();

    public abstract CharSequence c();

    public abstract b.b_2 d();

    public abstract CharSequence e();

    public abstract Double g();

    public abstract CharSequence i();
}
