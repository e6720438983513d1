/*
 * Drives BaseAdActivity's finish flow with ad places set up through AdPlaces. FlowActivity loads
 * an interstitial for place 803 and a full-screen ad for place 903. startFinishFlow should then
 * show the two in that order and call onFlowFinished once, after the last one closes. When nothing
 * playable was loaded, the callback should come right away.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ad.AdPlaces;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {

    /** Sets its two places and loads like SafeActivity; counts the flow's end. */
    public static class FlowActivity extends BaseAdActivity {
        /**
         * Counts onFlowFinished calls, so the tests can tell a missing callback apart from a
         * doubled one.
         */
        int finished;

        void loadAds() {
            mInsertId = 803;
            mFullId = 903;
            loadInsertAd();
            loadFullAd();
            AdPlaces.idle();
        }

        @Override
        public void onFlowFinished() {
            super.onFlowFinished();
            finished++;
        }
    }

    @Test
    public void finishFlowPlaysInterstitialThenFullScreenThenCallsBackOnce() {
        new AdPlaces().place(803, 2, "insert", 0, 999).place(903, 50, "full", 0, 999).install();
        FlowActivity activity = Robolectric.buildActivity(FlowActivity.class).setup().get();
        activity.loadAds();
        // Loading alone shows nothing; the dialogs appear only once the flow starts.
        assertNull(ShadowDialog.getLatestDialog());

        activity.startFinishFlow();
        Dialog insert = ShadowDialog.getLatestDialog();
        // Clicking the interstitial's "广告" view does not end the flow; the full-screen ad takes
        // over as a separate dialog.
        AdPlaces.click(insert, "广告");
        assertEquals(0, activity.finished);
        Dialog full = ShadowDialog.getLatestDialog();
        assertNotSame(insert, full);
        // Skipping the full-screen ad closes it and ends the flow exactly once.
        AdPlaces.click(full, "跳过");
        assertFalse(full.isShowing());
        assertEquals(1, activity.finished);
    }

    @Test
    public void flowWithoutPlayableAdsCallsBackOnceRightAway() {
        // With only this place installed, the flow has no ad dialog to show.
        new AdPlaces().place(803, 2, "", 0, 999).install();
        FlowActivity activity = Robolectric.buildActivity(FlowActivity.class).setup().get();
        activity.loadAds();
        assertEquals(0, activity.finished);
        activity.startFinishFlow();
        // The callback may be posted, so the looper work is run before the count is checked.
        AdPlaces.idle();
        assertEquals(1, activity.finished);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
