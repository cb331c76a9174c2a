/*
 * Shared fixture for the app's Robolectric tests: before each test the stub server is running and
 * the app's static singletons are cleared, and the helpers drive the UI the way a user would.
 * Background work finishes on the real clock, while the main looper advances only when told, so
 * the helpers alternate short real sleeps with looper idling. Screens open in two steps: a click
 * records the next intended activity on its shadow, then open() builds that activity from the
 * recorded intent.
 */
package com.pelnerex.dpandstatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each test against the stub server, with the app's shared state as on a fresh start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    Application app;

    @Before
    public void freshApp() throws Exception {
        server.StubServer.start();
        // Statics are not reset when Robolectric creates a new Application, so clearing them keeps
        // one test's singleton or grid handler from reaching the next.
        DpStatusApp.instance = null;
        DownloadGrid.handler = null;
        app = RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run, a short step at a time, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 10 ms real time and 50 ms looper time, about 20 s of looper time
        // in all. The final assert fails the test if the condition is still false.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types report no info, so the app's connectivity lookups see neither mobile
        // nor wifi.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** The start screen with the server's categories listed. */
    StartingActivity startApp() throws InterruptedException {
        StartingActivity start = Robolectric.setupActivity(StartingActivity.class);
        ListView list = start.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return start;
    }

    /** The row's view as the list shows it. */
    static View row(StartingActivity start, int position) {
        ListView list = start.findViewById(R.id.list);
        // The view is built with no view to recycle, so it need not be attached to the list to be
        // clicked.
        return list.getAdapter().getView(position, null, list);
    }

    Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a category from the start screen, with storage permissions granted. */
    MainActivity openCategory(StartingActivity start, int position) {
        // Granting first skips the permission request, so the click starts the category screen
        // directly.
        shadowOf(app).grantPermissions(STORAGE);
        row(start, position).findViewById(R.id.main_linear).performClick();
        return open(MainActivity.class, nextStarted(start));
    }

    static File savedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DP & Status");
    }
}
