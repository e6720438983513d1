/*
 * createIntent packs the url and title as extras. onCreate shows the title, wires the back icon to
 * finish and loads the url into the WebView. The chrome client feeds the progress bar, which hides
 * once loading reaches 100. Back first moves through the page history and leaves only when there
 * is none.
 */
package com.lanteto.spot.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;

/**
 * Shows a web page under a title bar with a back button; links open in the same view.
 */
public class BrowserActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    public WebView webView;

    public static Intent createIntent(Context context, String url, String title) {
        return new Intent(context, BrowserActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ProgressBar progress = findViewById(R.id.browser_progress);
        webView = findViewById(R.id.webview);
        // Without a WebViewClient, a clicked link would be handed to another app instead of
        // loading here.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // For example, 40 keeps the bar visible, and 100 hides it.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** Back goes back in the page history first. */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
