/*
 * Exercises AdNativeManager against settings installed through AdPlaces. Each place must put one
 * ad view into its slot, and disable must drop the ad objects it holds. A second load within the
 * interval is refused by the time stored under the place key, and a code id of "0" is refused
 * before loading, while an empty one is attempted and fails. A click on the place 600 ad goes
 * through a confirmation dialog.
 */
package ad.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.FrameLayout;

import com.baidu.mobstat.StatService;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.AdPlaces;
import util.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class AdNativeManagerTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void eachPlatformPutsItsAdIntoTheSlotAndDisableFreesIt() {
        // Three places on three platform numbers, each with no interval and a high show limit, so
        // every load in the loop is allowed.
        new AdPlaces().place(500, 2, "csj-express", 0, 999).place(600, 1, "gdt", 0, 999)
                .place(300, 50, "csj-feed", 0, 999).install();
        for (int place : new int[]{500, 600, 300}) {
            FrameLayout slot = new FrameLayout(activity);
            AdNativeManager manager = new AdNativeManager(activity, slot, place);
            // loadAd reports whether a load was started; the ad view only appears once the looper
            // is idled.
            assertTrue(manager.loadAd());
            AdPlaces.idle();
            assertEquals(1, slot.getChildCount());
            assertTrue("place " + place, AdPlaces.find(slot, "广告") != null);
            // disable has to null all three fields, whichever one the place used.
            manager.disable();
            assertNull(manager.expressAd);
            assertNull(manager.feedAd);
            assertNull(manager.expressView);
        }
    }

    @Test
    public void secondLoadInsideTheIntervalLoadsNothing() {
        // With an interval of 60, the first show's time is kept in a store shared across
        // instances, so a fresh manager for the same place is refused.
        new AdPlaces().place(500, 2, "csj-express", 60, 999).install();
        FrameLayout first = new FrameLayout(activity);
        assertTrue(new AdNativeManager(activity, first, 500).loadAd());
        AdPlaces.idle();
        assertTrue(AdPlaces.find(first, "广告") != null);

        FrameLayout second = new FrameLayout(activity);
        assertFalse(new AdNativeManager(activity, second, 500).loadAd());
        AdPlaces.idle();
        assertEquals(0, second.getChildCount());
    }

    @Test
    public void codeIdZeroLoadsNothingAndAnEmptyCodeIdEndsInTheSdkError() {
        new AdPlaces().place(500, 2, "0", 0, 999).place(600, 2, "", 0, 999).install();
        FrameLayout off = new FrameLayout(activity);
        assertFalse(new AdNativeManager(activity, off, 500).loadAd());
        // The refusal records nothing: the store still returns the default 0 under key "500".
        assertEquals(0L, TaskScheduler.getLong("500", 0L));

        FrameLayout failing = new FrameLayout(activity);
        // An empty code id still starts a load, which fails after idling and is reported as
        // StatService event "1071" whose second field begins with "error".
        assertTrue(new AdNativeManager(activity, failing, 600).loadAd());
        AdPlaces.idle();
        assertEquals(0, off.getChildCount());
        assertEquals(0, failing.getChildCount());
        assertTrue(StatService.events.stream().anyMatch(e -> e[0].equals("1071") && e[1].startsWith("error")));
    }

    @Test
    public void gdtDownloadAsksForConfirmationThatGoesOnOrCancels() {
        // install returns the same settings object it gave ConfigManager, so turning on the
        // download popup afterwards still reaches the loaded ad.
        new AdPlaces().place(600, 1, "gdt", 0, 999).install().setDownloadApkPopupNative(true);
        FrameLayout slot = new FrameLayout(activity);
        new AdNativeManager(activity, slot, 600).loadAd();
        AdPlaces.idle();
        // Clicking the placeholder ad must open a confirmation AlertDialog, which its positive
        // button dismisses.
        AdPlaces.find(slot, "广告").performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AdPlaces.idle();
        assertFalse(asked.isShowing());

        List<String> answers = new ArrayList<>();
        DownloadConfirmCallBack callBack = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // Calls the helper's listener directly: the positive button must reach onConfirm and
            // the negative one onCancel, once each and in that order.
            DownloadConfirmHelper.confirmListener.onDownloadConfirm(activity, 1, "", callBack);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            AdPlaces.idle();
        }
        assertEquals(Arrays.asList("confirm", "cancel"), answers);
    }
}
