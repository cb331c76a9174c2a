// Stand-in for the AdMob SDK (not rebuilt): no ad is ever loaded, ready or shown, and no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.e;

/** A native ad loader, made by its builder a_2; it never delivers an ad. */
public final class b_2 {
    public void a(c_2 request) {
    }

    public static final class a_2 {
        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(e.a_2 listener) {
            return this;
        }

        public a_2 a(AdListener listener) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
