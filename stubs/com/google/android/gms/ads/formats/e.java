// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.i;

import java.util.List;

/** An app-install native ad, with its text, images and rating; none is ever delivered. */
public abstract class e {
    public interface a_2 {
        void a(e ad);
    }

    public abstract CharSequence b();

    public abstract List<b.b_2> c();

    public abstract CharSequence d();

    public abstract b.b_2 e();

    public abstract CharSequence f();

    public abstract Double g();

    public abstract CharSequence h();

    public abstract CharSequence i();

    public abstract i j();
}
