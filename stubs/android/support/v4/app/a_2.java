// Stand-in for the Android support library's ActivityCompat, under the shrunk name the app calls.
package android.support.v4.app;

import android.app.Activity;

public final class a_2 {
    /** Asks for the permissions; the answer reaches the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
