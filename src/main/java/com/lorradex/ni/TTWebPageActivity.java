/*
 * Loads the url extra in a WebView built in code. The header title follows the page's title, the
 * footer names the url's host, and a bar below it steps back. Back steps through the web history
 * and leaves the activity only when it cannot, while the header's close finishes at once through
 * onSkip. createContentView sets the fields that later steps use, so an override must still set
 * webView and titleView before initViews runs.
 */
package com.lorradex.ni;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.utils.UiUtils;

import util.EventReporter;
import util.ViewUtils;

/**
 * 广告落地页：头部（标题、关闭）、WebView、底部信息栏和底部按钮栏，打开 Intent 中 url 指向的页面。
 * onCreate 按顺序调用 createContentView、initExtraViews、initViews、initPage，子类可逐一扩展。
 */
public class TTWebPageActivity extends Activity {

    /**
     * The same extra is read twice, once for the footer's host and once in initPage to load the
     * page.
     */
    public static final String EXTRA_URL = "url";

    protected Context context;
    protected WebView webView;
    protected View header;
    protected View footer;
    protected View bottom;
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because createContentView and barText build every view from it.
        context = this;
        setRequestedOrientation(getScreenOrientation());
        setContentView(createContentView());
        initExtraViews();
        initViews();
        initPage();
    }

    /** 页面容器，竖直排列头部、WebView、底部栏。 */
    public LinearLayout createContainerLayout() {
        return new LinearLayout(context);
    }

    public View createContentView() {
        LinearLayout layout = createContainerLayout();
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout headerBar = new LinearLayout(context);
        headerBar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = barText("广告", 0xFF212121);
        // Width 0 with weight 1 lets the title take all width the close button leaves.
        headerBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        TextView close = barText("关闭", 0xFF1E88E5);
        close.setOnClickListener(v -> onSkip());
        headerBar.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        header = headerBar;
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(context, 48f)));

        webView = new WebView(context);
        // Height 0 with weight 1: the WebView fills what the header (48dp), footer (32dp) and back
        // bar (48dp) leave.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // 底部信息栏：广告标识和页面来源
        footer = barText("广告 · " + host(getIntent().getStringExtra(EXTRA_URL)), 0xFF757575);
        layout.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(context, 32f)));

        // 底部按钮栏：返回（网页后退，不能后退时离开页面）
        TextView back = barText("返回", 0xFF1E88E5);
        back.setGravity(Gravity.CENTER);
        // Goes through onBackPressed so the on-screen button and the system back key share the
        // same history step.
        back.setOnClickListener(v -> onBackPressed());
        bottom = back;
        layout.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(context, 48f)));
        return layout;
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        int padding = UiUtils.dpToPx(context, 16f);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private static String host(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** 子类在页面上加的视图。 */
    public void initExtraViews() {
    }

    public void initViews() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页面内跳转留在本页
        webView.setWebViewClient(new WebViewClient());
        // Only a non-empty title replaces the text, so the default label stays for pages without
        // one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) titleView.setText(title);
            }
        });
    }

    /** 打开落地页地址。 */
    public void initPage() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** 返回键：网页能后退就后退并返回 true，否则返回 false。 */
    public boolean handleBack() {
        // Returns true only when a history step was taken; onBackPressed then keeps the activity
        // open.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBack()) {
            super.onBackPressed();
        }
    }

    /** 跳过（关闭）落地页。 */
    public void onSkip() {
        finish();
    }

    public void reportEvent(String event) {
        EventReporter.report(this, "landing_page", event);
    }

    public int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of the view tree first, then destroyed.
        if (webView != null) {
            ViewUtils.removeFromParent(webView);
            webView.destroy();
        }
    }
}
