/*
 * Opens BrowserActivity through createIntent with the privacy URL and a title, then checks the
 * page it loaded, the title bar and that back closes it.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lanteto.spot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import web.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void opensTheGivenPageUnderItsTitleAndBackCloses() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, BrowserActivity.createIntent(
                RuntimeEnvironment.getApplication(), WebUrls.getProtocolUrl(), "隐私政策")).setup().get();
        // The URL is built on the base URL that App's start sets, the same one AppStartTest
        // expects.
        assertEquals("http://localhost:18080/page/privacy.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
