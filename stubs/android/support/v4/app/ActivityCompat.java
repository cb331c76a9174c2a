// Stand-in for the Android support library's ActivityCompat.
package android.support.v4.app;

import android.app.Activity;

public final class ActivityCompat {
    /** Asks for the permissions; the answer reaches the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No pre-Android 6.0 path here, unlike the library.
        activity.requestPermissions(permissions, requestCode);
    }
}
