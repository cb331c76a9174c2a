/*
 * Drives the category screen, MainActivity, from the start screen's rows against the stub server.
 * It covers the storage permission gate, the shuffled picture order with ad markers mixed in,
 * paging of the grid, offline behaviour and the banners. Picture order is read from
 * main.util.imageIndices, where each value is either a picture number or one of the two ad codes.
 * Cells are built straight from the grid's adapter, so they can be checked without the grid being
 * laid out.
 */
package com.pelnerex.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void aRowAsksForStorageFirstThenOpensItsCategory() throws Exception {
        StartingActivity start = startApp();
        row(start, 0).findViewById(R.id.main_linear).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(start).getAction());
        assertEquals(2, shadowOf(start).getLastRequestedPermission().requestedPermissions.length);

        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        // One denial is enough to keep the category closed; only both grants start MainActivity.
        start.onRequestPermissionsResult(1, STORAGE, denied);
        assertNull(nextStarted(start));
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        start.onRequestPermissionsResult(1, STORAGE, granted);
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void aCategoryShowsItsShuffledPicturesWithAdCellsAndGrowsAtTheEnd() throws Exception {
        MainActivity main = openCategory(startApp(), 0);
        assertEquals("Attitude", ((TextView) main.findViewById(R.id.top_text)).getText().toString());
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(3, grid.getNumColumns());
        assertEquals(60, grid.getAdapter().getCount());

        // 70 pictures, with an ad marker at every 23rd place.
        DpStatusApp config = main.util;
        // 70 pictures plus markers at places 23, 46 and 69 make 73 entries.
        assertEquals(73, config.imageIndices.size());
        List<Integer> pictures = new ArrayList<>();
        for (int i = 0; i < config.imageIndices.size(); i++) {
            int value = config.imageIndices.get(i);
            boolean ad = value == config.nativeAdCode || value == config.startAppAdCode;
            assertEquals("place " + i, i > 0 && i % 23 == 0, ad);
            if (!ad) {
                pictures.add(value);
            }
        }
        List<Integer> sorted = new ArrayList<>(pictures);
        Collections.sort(sorted);
        // The sorted pictures must be exactly 1 to 70, so each appears once. The later check that
        // the raw order differs from the sorted one is what shows a shuffle.
        for (int n = 1; n <= 70; n++) {
            assertEquals(n, (int) sorted.get(n - 1));
        }
        assertTrue(!pictures.equals(sorted));

        View adCell = grid.getAdapter().getView(23, null, grid);
        assertEquals(View.GONE, adCell.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, adCell.findViewById(R.id.ad_bar).getVisibility());

        // A cell gets its picture from the server, in place of the plain placeholder drawable.
        ImageView picture = grid.getAdapter().getView(0, null, grid).findViewById(R.id.image);
        // waitFor fails the test if the image is still empty or still the placeholder after all
        // its rounds.
        waitFor(() -> picture.getDrawable() != null && !picture.getDrawable().getClass().getSimpleName().equals("BitmapDrawable"));
        // The file name is built from the picture number at that place, with its space and
        // brackets URL-encoded.
        assertEquals("http://127.0.0.1:8765/app/attitude/a%20(" + config.imageIndices.get(0) + ").jpg", config.getImagePath(0));

        // Reaching the end shows 60 more cells, as many as there are.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grid, "mOnScrollListener");
        // A first visible item of 50 plus 10 visible items reaches the total of 60, the end. The
        // count then grows by up to 60 but stops at the 73 entries there are.
        scroll.onScroll(grid, 50, 10, 60);
        assertEquals(73, grid.getAdapter().getCount());
        assertEquals(73, grid.getCount());
    }

    @Test
    public void aCategoryOfFewerThan60PicturesBindsEveryCellItReports() throws Exception {
        MainActivity main = openCategory(startApp(), 4);
        assertEquals("Smile", ((TextView) main.findViewById(R.id.top_text)).getText().toString());
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            boolean picture = cell.findViewById(R.id.image).getVisibility() == View.VISIBLE;
            boolean ad = cell.findViewById(R.id.ad_bar).getVisibility() == View.VISIBLE;
            // Each cell shows exactly one of a picture or the ad bar, so none of the 12 cells is
            // left blank.
            assertTrue("cell " + i, picture != ad);
        }
    }

    @Test
    public void offlineTheGridIsStillBuiltUnderAWarning() throws Exception {
        StartingActivity start = startApp();
        // The app goes offline only after the list has loaded, so only the category screen sees no
        // network.
        goOffline();
        MainActivity main = openCategory(start, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Attention", shadowOf(dialog).getTitle().toString());
        assertEquals(60, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());
        // Here 64 pictures take markers at 23 and 46 only, since place 69 lies past the end of the
        // 66 entries.
        assertEquals(64 + 2, main.util.imageIndices.size());
    }

    @Test
    public void theBannerBarShowsOnlyWhenTheAdListenerSaysLoaded() throws Exception {
        MainActivity main = openCategory(startApp(), 0);
        View bar = main.adFrame;
        assertEquals(View.GONE, bar.getVisibility());
        Message other = new Message();
        // A what of 1 is not the loaded signal, so the bar must stay hidden.
        other.what = 1;
        main.handler.sendMessage(other);
        // The message runs only when the main looper is idled.
        idleFor(10);
        assertEquals(View.GONE, bar.getVisibility());
        new BannerAdListener(main, main.handler).onAdLoaded();
        idleFor(10);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void thePromotionBannerShowsALogoAndMovesOnWithEachScreen() throws Exception {
        StartingActivity start = startApp();
        ImageView banner = start.findViewById(R.id.banner_ad);
        waitFor(() -> banner.getDrawable() != null);
        banner.performClick();
        assertEquals("market://details?id=com.example.quotes", nextStarted(start).getDataString());

        MainActivity main = openCategory(start, 0);
        ImageView mainBanner = main.findViewById(R.id.banner_ad);
        waitFor(() -> mainBanner.getDrawable() != null);
        mainBanner.performClick();
        // The second screen's banner points to a different store page than the first one's.
        assertEquals("market://details?id=com.example.wallpapers", nextStarted(main).getDataString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Leaving the category resets the shared index to 0.
        assertEquals(0, main.util.currentIndex);
    }
}
