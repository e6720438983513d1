/*
 * Hosts the app's three bottom tabs and drives full-screen ads from EventBus events. onCreate
 * builds the TabItem list and then the FragmentTabHost from it. It also hands shared helpers to
 * App, registers for events and schedules a delayed interstitial. Tab changes flow through
 * selectTab, which matches the tab id against each item's title to toggle icons and colors and to
 * report the item's tag. Sticky ResultAdBean events create and load the video and interstitial
 * controllers, a String event jumps back to the first tab, and onDestroy releases both controllers
 * and unregisters. Back presses go first to the fragment set through setSelectedFragment, then to
 * a press-twice-to-exit check.
 */
package com.lanteto.spot.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanteto.spot.App;
import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.bean.ResultAdBean;
import com.lanteto.spot.fragment.BackHandleFragment;
import com.lanteto.spot.fragment.MainMeFragment;
import com.lanteto.spot.fragment.MainToolsFragment;
import com.lanteto.spot.fragment.MainWifiFragment;

import ad.nativeview.FullScreenAdController;

import backhandle.BackHandlerInterface;

import app.settings.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import manager.DataHelper;

import model.AppListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.EventReporter;
import util.TaskScheduler;

public class MainActivity extends BaseActivity implements BackHandlerInterface {
    @BindView(android.R.id.tabhost)
    FragmentTabHost fragmentTabHost;
    // 底部tab栏
    public List<TabItem> tabItems;
    // 是否正在退出
    public static boolean exiting = false;
    // 插屏广告
    public FullScreenAdController interstitialAd;
    // 视频广告
    public FullScreenAdController videoAd;

    /**
     * Set by fragments through setSelectedFragment; onBackPressed gives this fragment the first
     * chance to consume a back press.
     */
    public BackHandleFragment currentFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before setupTabHost, which reads the fragmentTabHost field injected here.
        ButterKnife.bind(this);
        created = true;

        initView();
        // initTabItems must run before setupTabHost because setupTabHost iterates tabItems.
        initTabItems();
        setupTabHost();
        DataHelper dataHelper = new DataHelper();
        AppListener listener = new AppListener(getResources());

        // Each creation of this activity hands a new DataHelper and AppListener to the App
        // singleton.
        App.getInstance().setDataHelper(dataHelper);
        App.getInstance().setListener(listener);
        // 插屏预加载
        // Created before registration, which may deliver a sticky ResultAdBean that needs it.
        interstitialAd = new FullScreenAdController(MainActivity.this);
        EventBus.getDefault().register(this);
        // The "action" extra (the notification's, forwarded by SplashActivity) is the String key
        // that onClickNotifyEvent handles.
        String action = getIntent().getStringExtra("action");
        // A missing or empty extra posts nothing. The plain post reaches onClickNotifyEvent
        // because this activity registered on the line above.
        if (!TextUtils.isEmpty(action)) {
            EventBus.getDefault().post(action);
        }
        // 记录第一次打开时间
        if (TaskScheduler.getLong("first_time", 0L) == 0L) {
            TaskScheduler.putLong("first_time", System.currentTimeMillis());
        }
        checkUpdate(false);
        // The delayed lambda reads the interstitialAd field when it runs; if onDestroy has already
        // cleared that field, showInterstitialAd does nothing.
        new Handler(getMainLooper()).postDelayed(() -> showInterstitialAd(), ConfigManager.getInstance().getMainInterstitialDelay());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each controller is released and its field nulled, so the null checks in
        // showInterstitialAd and in the video close listener skip work after destruction.
        if (interstitialAd != null) {
            interstitialAd.release();
            interstitialAd = null;
        }
        if (videoAd != null) {
            videoAd.release();
            videoAd = null;
        }
        EventBus.getDefault().unregister(this);
    }

    // 选中指定tab
    private void selectTab(String tabId) {
        // Tab ids are item titles because setupTabHost passes getTitle() to newTabSpec. Each item
        // whose title equals tabId is highlighted and has its tag reported. For example, choosing
        // the tools tab highlights it, reports "1097" and dims the other two. An id that matches
        // no title leaves all three dimmed.
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            if (tabId.equals(tabItem.getTitle())) {
                tabItem.setSelectedState(true);
                EventReporter.onEvent(this, tabItem.getTag());
            } else {
                tabItem.setSelectedState(false);
            }
        }
    }

    // 展示插屏广告
    private void showInterstitialAd() {
        // Passes true as the first argument, the value onGetStickyEvent uses when a ResultAdBean
        // asks for the ad to be shown. Does nothing once onDestroy has nulled the field.
        if (interstitialAd != null) interstitialAd.loadAd(true, 200);
    }

    // 初始化底部栏的若干个tab项
    public final void initTabItems() {
        // List order sets tab positions: wifi is index 0, which setupTabHost's first-tab highlight
        // and onClickNotifyEvent rely on.
        tabItems = new ArrayList<>();
        tabItems.add(new TabItem(R.drawable.icon_main_wifi_normal, R.drawable.icon_main_wifi_selected, getString(R.string.tab_title_wifi), "1001", MainWifiFragment.class));
        tabItems.add(new TabItem(R.drawable.icon_main_tools_normal, R.drawable.icon_main_tools_selected, getString(R.string.tab_title_tools), "1097", MainToolsFragment.class));
        tabItems.add(new TabItem(R.drawable.icon_main_me_normal, R.drawable.icon_main_me_selected, getString(R.string.tab_title_me), "1002", MainMeFragment.class));
    }

    // 初始化底部Tabhost
    public final void setupTabHost() {
        // setup must come before any addTab; tab fragments are placed into
        // android.R.id.tabcontent.
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            // getIndicatorView inflates the item's icon and title views here; setSelectedState
            // needs these views before it can change anything.
            TabHost.TabSpec tabSpec = fragmentTabHost.newTabSpec(tabItem.getTitle())
                    .setIndicator(tabItem.getIndicatorView());
            fragmentTabHost.addTab(tabSpec, tabItem.getFragmentClass(), null);
            // Each addTab appends one child to the tab widget, so child i belongs to item i.
            fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.app_white));
            // The first tab is highlighted by hand because the change listener is attached only
            // after the loop, so startup neither calls selectTab nor reports an event.
            if (i == 0) {
                tabItem.setSelectedState(true);
            }
        }

        // 切换监听
        fragmentTabHost.setOnTabChangedListener((tabId) -> selectTab(tabId));
    }

    /**
     * 底部tab栏tab项
     */
    public class TabItem {
        // 默认状态icon
        public int normalIcon;
        // 选中状态icon
        public int selectedIcon;
        // 标题
        public String title;
        // item tag
        public String tag;
        // 展示fragment
        public Class<? extends Fragment> fragmentClass;

        // Tab item 用的View
        public View indicatorView;
        // Tab item icon
        public ImageView iconView;
        // Tab item title
        public TextView titleView;

        /**
         * 构造方法
         *
         * @param iconRes     默认状态icon
         * @param selectedRes 选中状态icon
         * @param title       标题
         * @param tag         item tag
         * @param fragment    展示fragment
         */
        public TabItem(int iconRes, int selectedRes, String title, String tag,
                       Class<? extends Fragment> fragment) {
            this.normalIcon = iconRes;
            this.selectedIcon = selectedRes;
            this.title = title;
            this.tag = tag;
            this.fragmentClass = fragment;
        }

        public String getTag() {
            return tag;
        }

        public Class<? extends Fragment> getFragmentClass() {
            return fragmentClass;
        }

        public String getTitle() {
            return title;
        }

        public View getIndicatorView() {
            // Inflated once and cached, so each item owns exactly one indicator view and later
            // calls return it.
            if (indicatorView == null) {
                indicatorView = getLayoutInflater().inflate(R.layout.tab_indicator_layout, null);
                iconView = indicatorView.findViewById(R.id.icon_img);
                titleView = indicatorView.findViewById(R.id.title_tv);
                // A null or empty title hides the text view, leaving an icon-only tab.
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(getTitle());
                }
                iconView.setImageResource(normalIcon);
            }

            return indicatorView;
        }

        /**
         * 设置选中状态
         */
        public void setSelectedState(boolean selected) {
            // Both views stay null until getIndicatorView has run, so an earlier call changes
            // nothing. The title color changes only for a non-empty title.
            if (iconView != null) {
                iconView.setImageResource(selected ? selectedIcon : normalIcon);
            }
            if (titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setTextColor(selected ? getResources().getColor(R.color.black) :
                        getResources().getColor(R.color.gray));
            }
        }
    }

    @Override
    public void setSelectedFragment(BackHandleFragment f) {
        currentFragment = f;
    }

    @Override
    public void onBackPressed() {
        // A visible current fragment that returns true from its own onBackPressed consumes the
        // press, and nothing else happens.
        if (currentFragment != null && currentFragment.isVisible() && currentFragment.onBackPressed()) {
            return;
        }
        // The first press shows a toast and sets the static exiting flag. A second press within
        // 2000 ms finishes the activity. The timer clears the flag afterwards, so a later press
        // starts over.
        if (!exiting) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exiting = true;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exiting = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetStickyEvent(ResultAdBean resultAdBean) {
        // Types other than 2 and 3 are ignored.
        switch (resultAdBean.getType()) {
            case 2:
                // The video controller is created only on the first type 2 event. Its close
                // listener shows whatever interstitial the field holds at close time.
                if (videoAd == null) {
                    videoAd = new FullScreenAdController(MainActivity.this);
                    videoAd.setCloseListener(new FullScreenAdController.CloseListener() {
                        @Override
                        public void onAdClose() {
                            if (interstitialAd != null) interstitialAd.showAd();
                        }
                    });
                }
                // With isLoad false the video controller is cancelled and nothing loads. With
                // isLoad true the interstitial, if present, is preloaded with false, and the video
                // is loaded with true only when isShow is also set.
                if (resultAdBean.isLoad()) {
                    // 提前加载插屏广告
                    if (interstitialAd != null) interstitialAd.loadAd(false, resultAdBean.getInterstitialAdId());
                    // 视频广告
                    if (resultAdBean.isShow()) {
                        videoAd.loadAd(true, resultAdBean.getVideoAdId());
                    } else {
                        videoAd.loadAd(false, resultAdBean.getVideoAdId());
                    }
                } else {
                    videoAd.cancel();
                }
                break;
            case 3:
                // Type 3 loads the interstitial with the show flag set, using the event's
                // interstitial ad id.
                if (interstitialAd != null) interstitialAd.loadAd(true, resultAdBean.getInterstitialAdId());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onClickNotifyEvent(String key) {
        // Any non-empty string selects the wifi tab, whatever its content.
        if (!TextUtils.isEmpty(key)) {
            fragmentTabHost.setCurrentTab(0);
            // setCurrentTab(0) does nothing when tab 0 is already current. onTabChanged is
            // therefore also called with the wifi title, which is tab 0's id, so the tab change
            // handling runs either way.
            fragmentTabHost.onTabChanged(getString(R.string.tab_title_wifi));
        }
    }
}
