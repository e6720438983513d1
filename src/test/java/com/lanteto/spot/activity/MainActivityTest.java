/*
 * Drives MainActivity against a StubServer started once for the class. It covers the Wi-Fi tab's
 * contents and the screens it opens, switching tabs with their icons, the Me tab per channel,
 * pressing back twice to exit, and sticky ResultAdBean events that show an interstitial. start and
 * tab both run AdPlaces.idle after their step. selected checks a tab by the resource its icon
 * drawable was created from.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lanteto.spot.R;
import com.lanteto.spot.bean.ResultAdBean;
import com.lanteto.spot.fragment.MainMeFragment;
import com.lanteto.spot.fragment.MainToolsFragment;
import com.lanteto.spot.fragment.MainWifiFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

import ad.AdPlaces;
import app.settings.ConfigManager;
import stubserver.StubServer;
import util.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // ensureStarted makes the class share one stub server.
        StubServer.ensureStarted();
    }

    MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AdPlaces.idle();
        return activity;
    }

    void tab(MainActivity activity, int index) {
        activity.fragmentTabHost.getTabWidget().getChildTabViewAt(index).performClick();
        AdPlaces.idle();
    }

    boolean selected(MainActivity activity, int index) {
        MainActivity.TabItem item = activity.tabItems.get(index);
        // A tab counts as selected only when its icon was created from its selectedIcon resource.
        return shadowOf(item.iconView.getDrawable()).getCreatedFromResId() == item.selectedIcon;
    }

    boolean tracked(String event) {
        // Matches the event id, which is each recorded event's first element.
        return StatService.events.stream().anyMatch(e -> e[0].equals(event));
    }

    @Test
    public void wifiTabShowsTheScanAndItsEntriesAndTabsSwitchWithTheirIcons() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Two networks at -90 and -50 dBm; the connection info's BSSID matches Home, so Home is
        // shown as connected.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Neighbour", "22:22:22:22:22:22", "", -90, 2437),
                ShadowScanResult.newInstance("Home", "11:11:11:11:11:11", "", -50, 2412)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("11:11:11:11:11:11");
        shadowOf(wifi).setConnectionInfo(info);

        // the notification's action comes through to the Wi-Fi tab
        MainActivity activity = start(new Intent(app, MainActivity.class).putExtra("action", "notify"));
        // Starting records event "1001" and stores a first start time, and the "notify" action
        // lands on the Wi-Fi tab.
        assertTrue(tracked("1001"));
        assertTrue(TaskScheduler.getLong("first_time", 0) > 0);
        assertTrue(activity.currentFragment instanceof MainWifiFragment);
        assertTrue(selected(activity, 0));
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_connect_name)).getText().toString());
        assertEquals("已连接", ((TextView) activity.findViewById(R.id.tv_connect_state)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_wifi);
        // Position 1 is Neighbour, so Home comes first; its -90 dBm signal gets the lowest
        // strength icon.
        assertEquals(2, list.getAdapter().getCount());
        View neighbour = list.getAdapter().getView(1, null, list);
        assertEquals("Neighbour", ((TextView) neighbour.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals(R.drawable.ic_wifi_strength_0, shadowOf(((android.widget.ImageView) neighbour.findViewById(R.id.iv_wifi_strength))
                .getDrawable()).getCreatedFromResId());
        neighbour.performClick();
        Intent measure = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeasureActivity.class.getName(), measure.getComponent().getClassName());
        // Tapping a network opens MeasureActivity for that network's BSSID.
        assertEquals("22:22:22:22:22:22", measure.getStringExtra("bssid"));
        int[] entries = {R.id.ll_funtion_speed, R.id.ll_funtion_safe, R.id.ll_funtion_clean};
        Class<?>[] screens = {SpeedActivity.class, SafeActivity.class, HeadCleanActivity.class};
        // Each of the three function entries opens its own screen, in the same order as the two
        // arrays.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        tab(activity, 1);
        // Tabs are found by their titles as fragment tags; switching to Tools swaps the icons and
        // records event "1097".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("工具") instanceof MainToolsFragment);
        assertTrue(selected(activity, 1));
        assertFalse(selected(activity, 0));
        assertTrue(tracked("1097"));
        activity.findViewById(R.id.ll_limit).performClick();
        assertEquals(ToolsLimitCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tab(activity, 2);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("我的") instanceof MainMeFragment);
        // a non-whitelisted channel has no feedback and permission rows
        assertEquals(View.GONE, activity.findViewById(R.id.ll_feedback).getVisibility());
        activity.findViewById(R.id.ll_user_agree).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The agreement page is built on the stub server's base URL.
        assertEquals("http://localhost:18080/page/agreement.html", page.getStringExtra(BrowserActivity.EXTRA_URL));

        // The string event "notify" sends the screen back to the Wi-Fi tab, with its icon selected
        // again.
        EventBus.getDefault().post("notify");
        AdPlaces.idle();
        assertEquals(0, activity.fragmentTabHost.getCurrentTab());
        assertTrue(selected(activity, 0));
    }

    @Test
    public void meTabOfAWhitelistedChannelShowsFeedbackPermissionsAndTheIcpLine() {
        // Only ConfigManager's channel is changed, before the screen starts; that is enough to
        // show the feedback and permission rows.
        ConfigManager.getInstance().channel = "oppo";
        MainActivity activity = start(new Intent(app, MainActivity.class));
        tab(activity, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_feedback).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setting_permiss).getVisibility());
        activity.findViewById(R.id.ll_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        // The version line still reads "official", so it does not take the channel set on
        // ConfigManager above.
        assertEquals("版本：1.1.2 (official)", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("ICP备案信息  >", ((TextView) about.findViewById(R.id.tv_icp)).getText().toString());
    }

    @Test
    public void backPassesTheTabFragmentAndAskedTwiceExits() {
        MainActivity activity = start(new Intent(app, MainActivity.class));
        // The first back only shows a toast; a second one finishes the screen.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickyResultAdOfType3ShowsAnInterstitial() {
        new AdPlaces().place(903, 2, "csj-full", 0, 999).install();
        start(new Intent(app, MainActivity.class));
        // posted by a result screen above the main screen
        EventBus.getDefault().postSticky(new ResultAdBean(3, true, true, 803, 903));
        AdPlaces.idle();
        assertNotNull(shownAd());
    }

    static Dialog shownAd() {
        // Returns the last dialog that is showing and holds a "广告" view, or null if there is none.
        Dialog ad = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AdPlaces.find(dialog.getWindow().getDecorView(), "广告") != null) ad = dialog;
        }
        return ad;
    }

    @Test
    public void stickyResultAdPostedBeforeTheStartShowsAnInterstitial() {
        new AdPlaces().place(903, 2, "csj-full", 0, 999).install();
        // Posted before the screen exists: the event is sticky, so it still reaches the screen
        // when it starts and shows the ad.
        EventBus.getDefault().postSticky(new ResultAdBean(3, true, true, 803, 903));
        start(new Intent(app, MainActivity.class));
        assertNotNull(shownAd());
    }

    @Test
    public void leavingBeforeTheInterstitialDelayEndsQuietly() {
        // The screen is destroyed before the 3000 ms delay ends; idling 3001 ms runs the delayed
        // work, and the test passes as long as nothing throws.
        ConfigManager.getInstance().getSettings().setMainInterstitialDelay(3000);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
    }
}
