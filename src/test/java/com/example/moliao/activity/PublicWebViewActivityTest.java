package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An agreement link: the page opens under the link's title and loads the URL. */
@RunWith(RobolectricTestRunner.class)
public class PublicWebViewActivityTest extends ScreenTestSupport {

    @Test
    public void agreementOpensWithItsTitle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "h5/agreement.html";
        PublicWebViewActivity.startWithUrl(from, "用户协议", url);
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
        WebView web = page.findViewById(R.id.common_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
