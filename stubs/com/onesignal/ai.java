// Stand-in for the OneSignal push SDK (not rebuilt): init is taken and nothing is sent or received.
package com.onesignal;

import android.content.Context;

public final class ai {
    /** How notifications show while the app is open. */
    public enum k {
        a, b, c
    }

    /** Starts the set-up for the app. */
    public static Builder b(Context context) {
        return new Builder();
    }

    public static final class Builder {
        k displayOption;

        public Builder a(k option) {
            displayOption = option;
            return this;
        }

        public Builder a() {
            return this;
        }

        /** Ends the set-up. */
        public void b() {
        }
    }
}
