/*
 * Tests a web page activity shown as a sheet over a dimmed overlay: it opens with its top margin
 * at 30% of the screen height and loads the given URL, and drags make it snap back, expand to full
 * screen, collapse or close. Touches are sent through dispatchTouchEvent at x 100, and settle lets
 * 400 ms of looper time pass so the animations end. Private fields such as openMargin and
 * fullyExpanded are read by reflection.
 */
package com.lorradex.ni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TTSevenScreenWebPageActivityTest {
    static final String URL = "http://localhost:18080/ad/landing.html";
    TTSevenScreenWebPageActivity page;
    int open;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSevenScreenWebPageActivity.class)
                .putExtra(TTWebPageActivity.EXTRA_URL, URL);
        page = Robolectric.buildActivity(TTSevenScreenWebPageActivity.class, intent).setup().get();
        settle();
        // openMargin is read after the slide-in has settled, and the tests compare margins against
        // it.
        open = ReflectionHelpers.getField(page, "openMargin");
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * The sheet is the header's parent; its top margin is where the sheet sits.
     */
    int margin() {
        View sheet = (View) page.header.getParent();
        return ((ViewGroup.MarginLayoutParams) sheet.getLayoutParams()).topMargin;
    }

    void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        page.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the sheet by dy from a point in its page area (below the header) and lets go. */
    void drag(float dy) {
        View sheet = (View) page.header.getParent();
        // A point 20 px below the header, inside the sheet's page area.
        float y = sheet.getTop() + page.header.getBottom() + 20;
        touch(MotionEvent.ACTION_DOWN, y);
        touch(MotionEvent.ACTION_MOVE, y + dy);
        touch(MotionEvent.ACTION_UP, y + dy);
        settle();
    }

    @Test
    public void sheetSlidesInTo30PercentOverTheDimmedOverlayAndLoadsTheUrl() {
        assertEquals((int) (page.getResources().getDisplayMetrics().heightPixels * 0.3f), open);
        assertEquals(open, margin());
        assertTrue(ReflectionHelpers.<Boolean>getField(page, "dragEnabled"));
        View overlay = ReflectionHelpers.getField(page, "overlay");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0.001f);
        assertEquals(URL, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void dragSnapsBackExpandsToFullScreenAndCollapses() {
        // A 40 px drag down snaps back to the open margin, and a 100 px drag up expands to margin
        // 0.
        drag(40);
        assertEquals(open, margin());
        drag(-100);
        assertEquals(0, margin());
        assertTrue(ReflectionHelpers.<Boolean>getField(page, "fullyExpanded"));
        // From full screen, 40 px down snaps back to 0, while 100 px down collapses to the open
        // margin without closing the page.
        drag(40);
        assertEquals(0, margin());
        drag(100);
        assertEquals(open, margin());
        assertFalse(ReflectionHelpers.<Boolean>getField(page, "fullyExpanded"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theGrabbedPointStaysUnderAFingerThatHoldsStill() {
        View sheet = (View) page.header.getParent();
        float y = sheet.getTop() + page.header.getBottom() + 20;
        touch(MotionEvent.ACTION_DOWN, y);
        // Three moves to the same point leave the sheet 30 px down, not 90: the margin follows the
        // finger's distance from the grab point.
        for (int i = 0; i < 3; i++) {
            touch(MotionEvent.ACTION_MOVE, y + 30);
        }
        assertEquals(open + 30, margin());
    }

    @Test
    public void dragDownPastTheThresholdClosesThePage() {
        // From the open margin, a 100 px drag down closes the page.
        drag(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void overlayTapClosesThePage() {
        // Half the open margin lies in the overlay above the sheet.
        touch(MotionEvent.ACTION_DOWN, open / 2f);
        touch(MotionEvent.ACTION_UP, open / 2f);
        settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backClosesThePage() {
        // Back starts the closing animation; the page finishes only after it settles.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        settle();
        assertTrue(page.isFinishing());
    }
}
