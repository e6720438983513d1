/*
 * Checks the two ways a splash ad at place 100 can end by recording the listener's callbacks in
 * order: a failed load reports an error and then finishing, with nothing left in the container,
 * while a successful load puts one view in the container and reports closing once its countdown
 * has run.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    Activity activity;
    FrameLayout container;
    /**
     * Callback names in arrival order, compared as a whole, so any extra or repeated callback
     * fails a test.
     */
    List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    void load() {
        SplashAd splashAd = new SplashAd(activity, container);
        splashAd.setListener(new SplashAd.Listener() {
            @Override
            public void onAdFinished() {
                calls.add("finished");
            }

            @Override
            public void onAdError(int code, String msg) {
                calls.add("error");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        });
        splashAd.load();
        // Runs the main looper's queued work so the load's results arrive before the assertions.
        AdPlaces.idle();
    }

    @Test
    public void errorEndsInAdFinished() {
        // An empty code id makes the load end in the error path.
        new AdPlaces().place(100, 1, "", 0, 999).install();
        load();
        assertEquals(Arrays.asList("error", "finished"), calls);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void shownSplashClosesOnceWhenItsCountdownEnds() {
        new AdPlaces().place(100, 2, "csj-splash", 0, 999).install();
        load();
        assertEquals(1, container.getChildCount());
        assertEquals(0, calls.size());
        // Advances the main looper six seconds; a single "close" means the countdown ends within
        // that time and closes only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("close"), calls);
    }
}
