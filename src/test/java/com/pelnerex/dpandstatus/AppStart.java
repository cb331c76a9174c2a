/*
 * Boots the app the way its launcher intent would, waits for the start screen to fill, then
 * reports what it shows as text and as an image. The stub server is started first so the app's
 * network calls get answers. The launcher activity is resolved from the package manager rather
 * than named. Its window is drawn into a bitmap only after the main looper has run long enough for
 * the list and banner to appear.
 */
package com.pelnerex.dpandstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone's launcher would, with Robolectric as its host: the stub server runs,
 * Robolectric creates DpStatusApp and the manifest's launcher activity; this prints the rows of
 * the category list and writes target/start-screen.png. Not a test: run it with
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        server.StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The resolved class is cast to StartingActivity on the next line, so a manifest whose
        // launcher is another activity fails there with a ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        StartingActivity activity = (StartingActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        ListView list = activity.findViewById(R.id.list);
        ImageView banner = activity.findViewById(R.id.banner_ad);
        // Up to 200 rounds, each 20 ms of real sleep for background loads plus 50 ms of looper
        // time. If neither the adapter nor the banner arrives, the run goes on and prints whatever
        // is there.
        for (int i = 0; i < 200 && (list.getAdapter() == null || banner.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Start screen of " + activity.getString(R.string.app_name) + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean locked = row.findViewById(R.id.lock).getVisibility() == View.VISIBLE;
            System.out.println("  " + ((TextView) row.findViewById(R.id.text)).getText() + (locked ? "  [locked]" : ""));
        }
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }
}
