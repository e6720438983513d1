/*
 * Checks ConfigManager's lookups against settings set directly on the singleton. It covers which
 * ad a place gets, the splash interval kept in its prefs, and the hours and spacing that refuse
 * video, native and interstitial ads through TaskScheduler's store. It also covers per-place
 * counts and settings saved and read back.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lanteto.spot.net.entity.AdInfo;
import com.lanteto.spot.net.entity.AdPolicyInfo;
import com.lanteto.spot.net.entity.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import util.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    ConfigManager config;

    static AdInfo ad(String code, boolean enable) {
        AdInfo info = new AdInfo();
        info.setCodeId(code);
        info.setEnable(enable);
        return info;
    }

    /**
     * Keeps the ads in the given order, which matters because the first enabled ad is the one
     * chosen.
     */
    static AdPolicyInfo policy(int place, boolean enable, AdInfo... ads) {
        AdPolicyInfo policy = new AdPolicyInfo();
        policy.setPlaceId(place);
        policy.setEnable(enable);
        policy.setAdInfoList(Arrays.asList(ads));
        return policy;
    }

    @Before
    public void setUp() {
        config = ConfigManager.getInstance();
    }

    @Test
    public void adInfoIsTheFirstEnabledAdOfAnEnabledPolicy() {
        AppSettings settings = new AppSettings();
        settings.setAdPolicyInfoList(Arrays.asList(
                policy(300, false, ad("off-policy", true)),
                policy(300, true, ad("off-ad", false), ad("chosen", true), ad("later", true))));
        config.setSettings(settings);

        assertEquals("chosen", config.getAdInfo(300).getCodeId());
        AdInfo none = config.getAdInfo(400);
        // A place with no policy yields an AdInfo with code id "0", and a new object on each call.
        assertEquals("0", none.getCodeId());
        assertNotSame(none, config.getAdInfo(400));
    }

    @Test
    public void splashAdWaitsOutItsIntervalAndRecordsEachShow() {
        AppSettings settings = new AppSettings();
        settings.setSplashAdInterval(60);
        config.setSettings(settings);

        // The first check passes and records the time; a second check inside the 60 s interval
        // fails.
        assertTrue(config.canShowSplashAd(100));
        assertFalse(config.canShowSplashAd(100));
        // Backdates place 100's stored time to 61 s ago, just past the interval; place 101 has its
        // own key and passes regardless.
        config.prefs.edit().putLong("INIT_LAST_100", System.currentTimeMillis() - 61_000).commit();
        assertTrue(config.canShowSplashAd(100));
        assertTrue(config.canShowSplashAd(101));
    }

    @Test
    public void videoIsRefusedInItsHoursAndSpacedByTheSharedStore() {
        AppSettings settings = new AppSettings();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        settings.setNoVideoTimes(Collections.singletonList(hour));
        config.setSettings(settings);
        // The current hour is listed as a no-video hour, so video is refused even with no spacing.
        assertFalse(config.canPlayVideo("803", 0));

        // Edits the list on the settings object already handed over; (hour + 1) % 24 wraps 23 to
        // 0, so the current hour is never the one listed.
        settings.setNoVideoTimes(Collections.singletonList((hour + 1) % 24));
        assertTrue(config.canPlayVideo("803", 30));
        TaskScheduler.putLong("803", System.currentTimeMillis() - 10_000);
        // A play 10 s ago is refused with 30 s spacing and allowed with 5 s.
        assertFalse(config.canPlayVideo("803", 30));
        assertTrue(config.canPlayVideo("803", 5));

        TaskScheduler.putLong("600", System.currentTimeMillis());
        // Native and interstitial checks read the same store by key, so a time under "600" refuses
        // both for that key while "601" passes.
        assertFalse(config.canShowNativeAd("600", 30));
        assertTrue(config.canShowNativeAd("601", 30));
        assertFalse(config.canShowInterstitialAd("600", 30));
    }

    @Test
    public void countsStartAtZeroPerPlace() {
        assertEquals(0, config.getCount(903));
        config.incrementCount(903);
        config.incrementCount(903);
        assertEquals(2, config.getCount(903));
        assertEquals(0, config.getCount(904));
    }

    @Test
    public void savedSettingsLoadBack() {
        AppSettings settings = new AppSettings();
        settings.setAsId("mafKmWMZ");
        settings.setSafeResultEntry(Arrays.asList(1, 4));
        config.setSettings(settings);
        assertTrue(config.saveSettings(RuntimeEnvironment.getApplication()));

        // Clearing the field makes the assertion depend on what loadSettings reads back.
        config.settings = null;
        assertTrue(config.loadSettings(RuntimeEnvironment.getApplication()));
        assertEquals(Arrays.asList(1, 4), config.getEntryCodes());
    }
}
