// Stand-in for the picture loader the app calls under shrunk names: it hands on to Picasso.
package com.e.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public final class r {
    private final Picasso picasso;

    private r(Picasso picasso) {
        this.picasso = picasso;
    }

    public static r a(Context context) {
        return new r(Picasso.with(context));
    }

    /** A picture at a URL. */
    public Request a(String path) {
        return new Request(picasso.load(path));
    }

    /** A picture in a file. */
    public Request a(File file) {
        return new Request(picasso.load(file));
    }

    public static final class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** The drawable shown until the picture comes. */
        public Request a(int placeholderId) {
            creator.placeholder(placeholderId);
            return this;
        }

        /** Loads the picture into the view. */
        public void a(ImageView view, e callback) {
            creator.into(view);
        }
    }
}
