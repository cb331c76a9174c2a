/*
 * Robolectric tests that open the picture pager by tapping a cell of the first category's grid,
 * then drive its arrows and its download, set-as and share buttons. saved maps a place to the file
 * the app writes, by way of the pager's appConfig.imageIndices, so downloads and shares are
 * checked on disk against the stub server's bytes. waitForStarted collects the intents that the
 * pager starts only once later work is done.
 */
package com.pelnerex.dpandstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PagerActivityTest extends AppTestBase {

    /** The pager opened from a tap on the grid's cell at that place, in the first category. */
    PagerActivity openPager(int place) throws Exception {
        MainActivity main = openCategory(startApp(), 0);
        GridView grid = main.findViewById(R.id.gridView);
        // A fresh cell view is built, with no view to reuse, and clicked directly, so no layout
        // pass is needed; open then builds the pager from the intent that the click started.
        grid.getAdapter().getView(place, null, grid).performClick();
        return open(PagerActivity.class, nextStarted(main));
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so the poll can repeat;
     * getNextStartedActivity then removes it, so a later call sees only newer starts.
     */
    static Intent waitForStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static File saved(PagerActivity pager, int place) {
        // The name uses the pager's imageIndices entry, not the place: if imageIndices.get(5) is
        // 12, place 5 maps to Attitude12.jpg in savedFolder().
        return new File(savedFolder(), "Attitude" + pager.appConfig.imageIndices.get(place) + ".jpg");
    }

    @Test
    public void thePagerOpensAtTheTappedPictureAndMoves() throws Exception {
        PagerActivity pager = openPager(5);
        assertEquals(5, pager.pager.getCurrentItem());
        pager.nextButton.performClick();
        assertEquals(6, pager.pager.getCurrentItem());
        assertEquals(6, pager.currentIndex);
        pager.previousButton.performClick();
        assertEquals(5, pager.currentIndex);

        // The arrows hide by themselves after 6 s; a tap on the picture brings them back.
        idleFor(6000);
        // The further second takes the clock past the 6 s mark, so the check does not depend on
        // the hide landing exactly on it.
        idleFor(1000);
        assertEquals(View.GONE, pager.previousButton.getVisibility());
        assertEquals(View.GONE, pager.nextButton.getVisibility());
        pager.pager.getChildAt(0).findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, pager.previousButton.getVisibility());
        assertEquals(View.VISIBLE, pager.nextButton.getVisibility());

        // An ad page has no picture to save or share.
        pager.pager.setCurrentItem(23);
        // The wallpaper button keeps its space (INVISIBLE) while download is removed (GONE); both
        // come back on page 24, so visibility is reset on every page change.
        assertEquals(View.INVISIBLE, pager.setWallpaperButton.getVisibility());
        assertEquals(View.GONE, pager.downloadButton.getVisibility());
        pager.pager.setCurrentItem(24);
        assertEquals(View.VISIBLE, pager.setWallpaperButton.getVisibility());
        assertEquals(View.VISIBLE, pager.downloadButton.getVisibility());

        pager.onBackPressed();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void downloadSavesTheServersPictureAndGreysTheButton() throws Exception {
        PagerActivity pager = openPager(5);
        assertTrue(pager.downloadButton.isEnabled());
        pager.downloadButton.performClick();
        // Polled because the download finishes later; the text, spelling included, must match
        // exactly.
        waitFor(() -> "Image Downloaded Succesfully".equals(ShadowToast.getTextOfLatestToast()));
        int number = pager.appConfig.imageIndices.get(5);
        // The stub server's file for picture number n is "a (n).jpg" under categories/attitude,
        // and the saved copy must equal it byte for byte.
        byte[] served = Files.readAllBytes(new File("stubs/server/data/categories/attitude/a (" + number + ").jpg").toPath());
        assertArrayEquals(served, Files.readAllBytes(saved(pager, 5).toPath()));
        assertFalse(pager.downloadButton.isEnabled());
        assertEquals(0.5f, pager.downloadButton.getAlpha(), 0f);

        // The next picture is not saved yet; offline, the download only warns.
        pager.nextButton.performClick();
        assertTrue(pager.downloadButton.isEnabled());
        goOffline();
        pager.downloadButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Attention", shadowOf(dialog).getTitle().toString());
        assertFalse(saved(pager, 6).exists());
    }

    @Test
    public void aDownloadCutShortLeavesNoFileBehindThatLaterTapsWouldTakeForTheSavedPicture() throws Exception {
        PagerActivity pager = openPager(5);
        // A server that sends part of the picture, then drops the connection.
        HttpServer cutting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port. A length of 0 means a chunked body of unknown
        // size; the handler sends 2000 zero bytes, flushes them and throws, which drops the
        // connection mid-body.
        cutting.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[2000]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        cutting.start();
        // Every path under /app/ now reaches the one handler, since its context is "/".
        pager.appConfig.localBasePath = "http://127.0.0.1:" + cutting.getAddress().getPort() + "/app/";
        try {
            pager.downloadButton.performClick();
            waitFor(() -> "There is some problem to Download Image".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            cutting.stop(0);
        }
        // A partial file left here would make saved(...).exists() true and mark the picture as
        // saved; the button must also stay enabled for another try.
        assertFalse(saved(pager, 5).exists());
        assertTrue(pager.downloadButton.isEnabled());
    }

    @Test
    public void setAsOffersTheSavedPictureWithItsType() throws Exception {
        PagerActivity pager = openPager(2);
        pager.setWallpaperButton.performClick();
        // Polled because the chooser starts only after the picture is saved, which the last assert
        // checks.
        Intent chooser = waitForStarted(pager);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set As", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.parse("file:///" + saved(pager, 2).getAbsolutePath()), attach.getData());
        assertEquals("image/jpeg", attach.getType());
        assertTrue(saved(pager, 2).exists());
    }

    @Test
    public void whatsAppGetsTheSavedPictureOnlyWhenInstalled() throws Exception {
        PagerActivity pager = openPager(2);
        pager.shareWhatsAppButton.performClick();
        waitFor(() -> "You don't have install WhatsApp!".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // A bare PackageInfo with that name in Robolectric's package manager is enough to pass the
        // app's installed check.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        pager.shareWhatsAppButton.performClick();
        // The started intent carries the share in EXTRA_INTENT, aimed at package com.whatsapp.
        Intent share = waitForStarted(pager).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.parse("file:///" + saved(pager, 2).getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareOffersTheSavedPictureWithTheStoreLink() throws Exception {
        PagerActivity pager = openPager(2);
        pager.shareButton.performClick();
        Intent chooser = waitForStarted(pager);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("file:///" + saved(pager, 2).getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(StartingActivityTest.STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
