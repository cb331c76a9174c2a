/*
 * Covers the saved-pictures flow: files in the public pictures folder appear in DownloadGrid, a
 * cell opens DownloadImageActivity at its index, and the viewer's buttons act on the file in view.
 * Each test copies two stub server images into the folder first. It reaches the grid through the
 * start screen's permission request, then opens the viewer through the grid's click intent. The
 * grid and viewer share grid.util's list of names, so a delete in the viewer is checked both there
 * and in the grid's cell count.
 */
package com.pelnerex.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class DownloadGridTest extends AppTestBase {

    /** Two pictures as the pager saves them. */
    static File[] savePictures() throws Exception {
        // Files.copy neither creates the folder nor overwrites an existing file, so the folder is
        // made first, and a leftover file would raise FileAlreadyExistsException.
        savedFolder().mkdirs();
        File first = new File(savedFolder(), "Attitude3.jpg");
        File second = new File(savedFolder(), "Love7.jpg");
        Files.copy(Paths.get("stubs/server/data/categories/attitude/a (3).jpg"), first.toPath());
        Files.copy(Paths.get("stubs/server/data/categories/love/a (7).jpg"), second.toPath());
        return new File[] {first, second};
    }

    /** The saved pictures' grid, opened from the start screen's download icon once storage is granted. */
    DownloadGrid openGrid() throws Exception {
        StartingActivity start = startApp();
        start.downloadIcon.performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(start).getAction());
        shadowOf(app).grantPermissions(STORAGE);
        // Stands in for the user's answer to the dialog the click asked for; the grid's intent is
        // read only after this call.
        start.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return open(DownloadGrid.class, nextStarted(start));
    }

    DownloadImageActivity openViewer(DownloadGrid grid, int place) {
        GridView cells = grid.findViewById(R.id.gridView);
        cells.getAdapter().getView(place, null, cells).performClick();
        Intent intent = nextStarted(grid);
        // The cell's place travels as the INDEX extra; -1 here would mean it was missing.
        assertEquals(place, intent.getIntExtra("INDEX", -1));
        return open(DownloadImageActivity.class, intent);
    }

    @Test
    public void theGridListsTheSavedPicturesAndATapOpensTheViewerThere() throws Exception {
        File[] saved = savePictures();
        DownloadGrid grid = openGrid();
        // Names are absolute paths, with Attitude3 listed before Love7.
        assertEquals(Arrays.asList(saved[0].getAbsolutePath(), saved[1].getAbsolutePath()), grid.util.imageNames);
        assertEquals(2, ((GridView) grid.findViewById(R.id.gridView)).getCount());
        DownloadImageActivity viewer = openViewer(grid, 1);
        assertEquals(1, viewer.pager.getCurrentItem());

        // MainActivity's download icon opens the grid too.
        MainActivity main = openCategory(startApp(), 0);
        main.downloadIcon.performClick();
        assertEquals(DownloadGrid.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void deleteRemovesTheFileAndItsCellAndTheLastOneClosesTheViewer() throws Exception {
        File[] saved = savePictures();
        DownloadGrid grid = openGrid();
        DownloadImageActivity viewer = openViewer(grid, 1);
        idleFor(600);
        viewer.downloadButton.performClick();
        assertFalse(saved[1].exists());
        // Deleting the second of two pictures leaves one name, and the pager falls back to place
        // 0.
        assertEquals(Arrays.asList(saved[0].getAbsolutePath()), grid.util.imageNames);
        assertEquals(0, viewer.pager.getCurrentItem());
        idleFor(600);
        // The grid has redrawn on the viewer's message.
        assertEquals(1, ((GridView) grid.findViewById(R.id.gridView)).getCount());
        // One picture is left, so the viewer stays open; the next delete empties the list and
        // finishes it.
        assertFalse(viewer.isFinishing());

        viewer.downloadButton.performClick();
        assertFalse(saved[0].exists());
        assertTrue(grid.util.imageNames.isEmpty());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theViewerOffersTheSavedPictureToSetAsWhatsAppAndShare() throws Exception {
        File[] saved = savePictures();
        DownloadImageActivity viewer = openViewer(openGrid(), 0);
        idleFor(600);
        viewer.nextButton.performClick();
        assertEquals(1, viewer.currentIndex);
        Uri file = Uri.parse("file:///" + saved[1].getAbsolutePath());

        idleFor(600);
        viewer.setWallpaperButton.performClick();
        // Each button starts a chooser, so the real intent is read from the chooser's
        // EXTRA_INTENT.
        Intent attach = nextStarted(viewer).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(file, attach.getData());
        assertEquals("image/jpeg", attach.getType());

        idleFor(600);
        viewer.setWhatsappButton.performClick();
        Intent whatsApp = nextStarted(viewer).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share-to-messenger intent is bound to one app package and carries the file as its
        // stream.
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(file, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));

        idleFor(600);
        viewer.shareButton.performClick();
        Intent share = nextStarted(viewer).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(file, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
