// Stand-in for the second picture loader the app calls under shrunk names: it hands on to Picasso.
package com.c.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class g_2 {
    private final Picasso picasso;

    private g_2(Picasso picasso) {
        this.picasso = picasso;
    }

    public static g_2 b(Context context) {
        return new g_2(Picasso.with(context));
    }

    /** A picture at a URL. */
    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    public static final class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** Shows the picture at once, without fading it in. */
        public Request d() {
            creator.noFade();
            return this;
        }

        /** Loads the picture into the view. */
        public void a(ImageView view) {
            creator.into(view);
        }
    }
}
