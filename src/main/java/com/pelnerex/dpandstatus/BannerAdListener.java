/*
 * Forwards banner load success to the activity as a Handler message with what 123, and ignores
 * every other ad event, so the banner frame is only revealed after a successful load.
 */
package com.pelnerex.dpandstatus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public final class BannerAdListener extends AdListener {
    private Context context;
    Handler handler;
    public BannerAdListener(final Context context, Handler h) {
        this.context = context;
        handler = h;
    }

    // Tells the activity to show the banner frame
    @Override
    public final void onAdLoaded() {
        Message msg = new Message();
        // The value 123 must match the check in MainActivity's handler callback; the null check
        // lets the listener run without a handler.
        msg.what = 123;
        if (handler != null)
            handler.sendMessage(msg);
    }

    /**
     * A failed load sends nothing, so the banner frame stays hidden.
     */
    @Override
    public final void onAdFailedToLoad(final int errorCode) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d() {
    }
}
