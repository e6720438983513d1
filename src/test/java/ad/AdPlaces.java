package ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanteto.spot.net.entity.AdInfo;
import com.lanteto.spot.net.entity.AdPolicyInfo;
import com.lanteto.spot.net.entity.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.settings.ConfigManager;

/** Test settings (one enabled ad per place, no video-free hours) and a way to find the shown ads. */
public class AdPlaces {
    /**
     * Each call to place adds another policy; nothing is removed.
     */
    final List<AdPolicyInfo> policies = new ArrayList<>();

    /**
     * Interval and max count go straight to the ad; the tests give the interval in seconds.
     */
    public AdPlaces place(int place, int platform, String codeId, long interval, int maxCount) {
        AdInfo ad = new AdInfo();
        ad.setEnable(true);
        ad.setPlatformType(platform);
        ad.setCodeId(codeId);
        ad.setIntervalShow(interval);
        ad.setMaxCount(maxCount);
        AdPolicyInfo policy = new AdPolicyInfo();
        policy.setEnable(true);
        policy.setPlaceId(place);
        policy.setAdInfoList(Collections.singletonList(ad));
        policies.add(policy);
        return this;
    }

    /**
     * The settings are returned so a test can still change them after install, as the
     * download-popup test does.
     */
    public AppSettings install() {
        AppSettings settings = new AppSettings();
        settings.setAdPolicyInfoList(policies);
        settings.setNoVideoTimes(Collections.emptyList());
        ConfigManager.getInstance().setSettings(settings);
        return settings;
    }

    public static void idle() {
        // This runs the main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing the text, e.g. the placeholder ad ("广告") or its skip button ("跳过"). */
    public static View find(View view, String text) {
        // The search is depth-first, the first match wins, and null means no view shows the text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view of a full-screen ad that shows the text ("广告" is a tap, "跳过" a skip). */
    public static void click(Dialog dialog, String text) {
        // A text that is not shown makes this throw NullPointerException, failing the test; idle
        // then runs the work the click posts.
        find(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }
}
