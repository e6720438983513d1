/*
 * Checks FullScreenAdController's auto-play and its close callback, counted in closes. With
 * auto-play, a loaded ad shows at once, and skipping it dismisses the dialog and calls back. When
 * a load is refused, fails or is cancelled, showAd calls back without showing a dialog.
 */
package ad.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ad.AdPlaces;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdControllerTest {
    Activity activity;
    int closes;
    FullScreenAdController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new FullScreenAdController(activity);
        controller.setCloseListener(() -> closes++);
    }

    @Test
    public void autoPlaysOnceCachedAndKeepsToMaxCountAndInterval() {
        // Place 803 allows one show in total and place 903 one per 3600 interval, so each place's
        // second load in the loop is refused.
        new AdPlaces().place(803, 2, "csj-full", 0, 1).place(903, 1, "gdt-reward", 3600, 999).install();
        for (int place : new int[]{803, 903}) {
            controller.loadAd(true, place);
            AdPlaces.idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            AdPlaces.click(shown, "跳过");
            assertFalse(shown.isShowing());
            int closed = closes;
            // 803 has used its one show, 903 waits an hour: nothing loads, and show only calls back
            controller.loadAd(true, place);
            AdPlaces.idle();
            // No new dialog: the latest shown is still the skipped one.
            assertSame(shown, ShadowDialog.getLatestDialog());
            controller.showAd();
            assertEquals(closed + 1, closes);
        }
        // Two callbacks per place: the skip, and the showAd that had nothing loaded.
        assertEquals(4, closes);
    }

    @Test
    public void callsBackWhenNoAdWillPlayAndCancelStopsTheAutoPlay() {
        // The empty code ids on 803 and 904 make those loads fail; 903 has a code id and would
        // load.
        new AdPlaces().place(803, 2, "", 0, 999).place(903, 50, "csj-mediation", 0, 999)
                .place(904, 1, "", 0, 999).install();
        controller.loadAd(true, 803);
        AdPlaces.idle();
        assertEquals(1, closes);
        assertNull(ShadowDialog.getLatestDialog());
        // the reward platform's failed load calls back too
        controller.loadAd(true, 904);
        AdPlaces.idle();
        assertEquals(2, closes);

        controller.loadAd(true, 903);
        // Cancelling before the looper runs must keep the loaded ad from playing by itself; a
        // later showAd still calls back once and shows nothing.
        controller.cancel();
        AdPlaces.idle();
        assertNull(ShadowDialog.getLatestDialog());
        controller.showAd();
        assertEquals(3, closes);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
