/*
 * Robolectric tests for the category list screen, run against the stub server: which rows it lists
 * and locks, the lock table DpStatusApp saves and reads back on a later run, unlocking a row by a
 * reward, the no-video timeout, and the rate, share and exit actions. Tests that go offline or
 * stop the shared StubServer build the activity with Robolectric.setupActivity. The stopped server
 * is started again in finally.
 */
package com.pelnerex.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

public class StartingActivityTest extends AppTestBase {
    /**
     * The web store page, shared with PagerActivityTest; the rate fallback opens it and shared
     * texts end with it.
     */
    static final String STORE_LINK = "http://play.google.com/store/apps/details?id=com.pelnerex.dpandstatus";

    @Test
    public void listsTheServersCategoriesWithRowTwoLockedAndKeepsTheLockTable() throws Exception {
        StartingActivity start = startApp();
        String[] titles = {"Attitude", "Friendship", "Love", "Sad", "Smile"};
        assertEquals(titles.length, ((ListView) start.findViewById(R.id.list)).getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = row(start, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            // Only row 2 shows its lock, matching the 1 at index 2 of the default table.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.lock).getVisibility());
        }
        // The table is kept as a string; the default has 1s at indices 2 and 7 and runs past the
        // five rows listed.
        assertTrue(DpStatusApp.getLock().startsWith("[0, 0, 1, 0, 0, 0, 0, 1, 0,"));

        // A later run reads the saved table back instead of the default one.
        DpStatusApp.saveLock("[1, 0, 0, 0, 0]");
        // Clearing instance keeps the next run from reusing this run's app state, so the lock
        // table must be read from what was saved.
        DpStatusApp.instance = null;
        StartingActivity again = startApp();
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, row(again, 2).findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void offlineTheAttentionDialogsOkClosesTheApp() {
        goOffline();
        StartingActivity start = Robolectric.setupActivity(StartingActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Attention", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(start.isFinishing());
        assertNull(((ListView) start.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void aRewardUnlocksTheChosenRowAndSavesTheTable() throws Exception {
        StartingActivity start = startApp();
        // A locked row asks to unlock instead of opening its category, so nothing is started.
        row(start, 2).findViewById(R.id.main_linear).performClick();
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unlock Status!", shadowOf(unlock).getTitle().toString());
        assertNull(nextStarted(start));

        // A Unity completion of another placement only starts the ad cooldown.
        start.a("video");
        assertEquals("1", start.config.lockFlags[2]);
        assertFalse(start.config.canShowAd);

        // Called directly because the stub RewardedVideoAd never calls its listener; the reward
        // item is null, so unlocking must not read it.
        start.rewardListener.onRewarded(null);
        assertEquals("0", start.config.lockFlags[2]);
        // The new table is saved at once: index 2 drops to 0 while index 7 keeps its 1.
        assertTrue(DpStatusApp.getLock().startsWith("[0, 0, 0, 0, 0, 0, 0, 1,"));
        assertEquals(View.GONE, row(start, 2).findViewById(R.id.lock).getVisibility());
        assertEquals("Congratulations! You have unlocked Status!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchingWithNoVideoGivesUpAfterSevenTicksAndNeedsTheInternet() throws Exception {
        StartingActivity start = startApp();
        // A second try waits as long as the first.
        for (int attempt = 0; attempt < 2; attempt++) {
            row(start, 2).findViewById(R.id.main_linear).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // 10 ms lets the confirm's posted work show the loading dialog.
            idleFor(10);
            assertTrue(start.loadingDialog.isShowing());
            // The dialog outlasts seven one-second ticks and is gone after the eighth, so it gives
            // up between 7010 and 8010 ms after the confirm.
            for (int tick = 0; tick < 7; tick++) {
                idleFor(1000);
            }
            assertTrue(start.loadingDialog.isShowing());
            idleFor(1000);
            assertFalse(start.loadingDialog.isShowing());
            assertEquals("Sorry! No video available. Please try again!", ShadowToast.getTextOfLatestToast());
            assertEquals("1", start.config.lockFlags[2]);
        }

        goOffline();
        row(start, 2).findViewById(R.id.main_linear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertEquals("Please Check your Internet!", ShadowToast.getTextOfLatestToast());
        assertFalse(start.loadingDialog.isShowing());
    }

    @Test
    public void whenTheServerCannotBeReachedTheLoadingDialogClosesOverAnEmptyList() throws Exception {
        // The shared server is read from StubServer's static field running, stopped, and the field
        // cleared, so the app's requests find nothing listening.
        HttpServer running = ReflectionHelpers.getStaticField(StubServer.class, "running");
        running.stop(0);
        ReflectionHelpers.setStaticField(StubServer.class, "running", null);
        try {
            StartingActivity start = Robolectric.setupActivity(StartingActivity.class);
            assertNotNull(start.loadingDialog);
            // The loading dialog closes once the failed request is handled, and the list is left
            // with no adapter.
            waitFor(() -> !start.loadingDialog.isShowing());
            assertNull(((ListView) start.findViewById(R.id.list)).getAdapter());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebStore() throws Exception {
        StartingActivity start = startApp();
        // By default Robolectric lets startActivity succeed even when nothing resolves the market:
        // intent.
        start.findViewById(R.id.rate).performClick();
        Intent store = nextStarted(start);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pelnerex.dpandstatus", store.getDataString());

        // With no store app installed, only a browser takes the web page.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        start.findViewById(R.id.rate).performClick();
        assertEquals(STORE_LINK, nextStarted(start).getDataString());
    }

    @Test
    public void shareTheAppOffersTheMessageWithTheStoreLink() throws Exception {
        StartingActivity start = startApp();
        start.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(start);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only the first 40 characters of shareMessage are compared, so it must be at least that
        // long; the text must also end with a newline and the store link.
        assertTrue(text.startsWith(start.shareMessage.substring(0, 40)));
        assertTrue(text.endsWith("\n" + STORE_LINK));
    }

    @Test
    public void backOpensTheExitDialogWithLaterRateAndExit() throws Exception {
        StartingActivity start = startApp();
        start.onBackPressed();
        assertTrue(start.exitDialog.isShowing());
        // Opening the exit dialog sets an animation on its rate text.
        assertNotNull(start.rateText.getAnimation());
        start.exitDialog.findViewById(R.id.later).performClick();
        assertFalse(start.exitDialog.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        assertTrue(start.exitDialog.isShowing());
        // The rate text opens the same market: link as the rate button, and the dialog stays up
        // for Exit.
        start.rateText.performClick();
        assertEquals("market://details?id=com.pelnerex.dpandstatus", nextStarted(start).getDataString());
        start.exitDialog.findViewById(R.id.exit).performClick();
        assertTrue(start.isFinishing());
    }
}
