/*
 * Checks DpStatusApp's shared state: the preferences that hold the lock string, and the timer that
 * blocks ads after one is shown.
 */
package com.pelnerex.dpandstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DpStatusAppTest extends AppTestBase {

    @Test
    public void startUpOpensThePreferencesThatHoldTheLockTable() {
        assertTrue(app instanceof DpStatusApp);
        assertEquals("", DpStatusApp.getLock());
        DpStatusApp.saveLock("[1, 0]");
        assertEquals("[1, 0]", app.getSharedPreferences("DP & Status", 0).getString("LOCK", null));
    }

    @Test
    public void anAdShownStartsACooldownOf25Seconds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DpStatusApp config = DpStatusApp.getInstance();
        // Shows ads until one sets the cooldown flag; the cap of 100 keeps the loop finite if none
        // does.
        for (int i = 0; i < 100 && config.canShowAd; i++) {
            config.showAd(activity, false);
        }
        assertFalse(config.canShowAd);
        idleFor(20000);
        // A new ad restarts the full window.
        config.startAdCooldown();
        idleFor(24000);
        assertFalse(config.canShowAd);
        // The flag is still false 24 s after the restart and true 25.5 s after it, which puts the
        // end of the window between those two points.
        idleFor(1500);
        assertTrue(config.canShowAd);
    }
}
