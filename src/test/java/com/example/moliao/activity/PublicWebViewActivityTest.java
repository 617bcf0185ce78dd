package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.Map;

/** Login screen → "用户协议": the page opens under the link's title and loads the URL. */
@RunWith(RobolectricTestRunner.class)
public class PublicWebViewActivityTest extends ScreenTestSupport {

    /**
     * Native graphics mode lets the screenshot render real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void agreementOpensWithItsTitle() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvAgree));
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        StartSupport.screenshot(page.getWindow().getDecorView(), "webview");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
        WebView web = page.findViewById(R.id.common_webview);
        // The expected URL is the app's agreement string resource, read through the login screen
        // so both sides use the same resources.
        assertEquals(login.getString(R.string.aml_url_user_agree), shadowOf(web).getLastLoadedUrl());
        // A weixin:// link on the page opens WeChat instead of loading.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        // The started Intent targets that app's package, not a screen of this app.
        assertEquals("com.tencent.mm", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
    }

    /** An image of the page that fails to load leaves the loaded page on screen. */
    @Test
    public void pageStaysWhenOneOfItsImagesFails() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvAgree));
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.common_webview);
        // The error argument is null. Only the request's isForMainFrame returning false sets this
        // apart from a failure of the page itself.
        shadowOf(web).getWebViewClient().onReceivedError(web, new ImageRequest(), null);
        // The page then finishes loading at its own URL, the order in which a real load with one
        // broken image would report.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** A request for one of the page's images, not for the page itself. */
    private static class ImageRequest implements WebResourceRequest {
        /**
         * Every answer is fixed: a GET with no headers, no redirect and no gesture, for a URL
         * other than the page's.
         */
        public Uri getUrl() { return Uri.parse("http://127.0.0.1/missing.png"); }
        public boolean isForMainFrame() { return false; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    }
}
