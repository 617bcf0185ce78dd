package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Login screen → "用户协议": the page opens under the link's title and loads the URL. */
@RunWith(RobolectricTestRunner.class)
public class PublicWebViewActivityTest extends ScreenTestSupport {

    /**
     * NATIVE graphics lets the screenshot draw real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void agreementOpensWithItsTitle() throws Exception {
        // No sign-in: the agreement link sits on the login screen.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tvAgree));
        // The page is built from the exact intent the link started.
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        StartSupport.screenshot(page.getWindow().getDecorView(), "webview");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.nav_title)).getText().toString());
        WebView web = page.findViewById(R.id.common_webview);
        // The shadow WebView only records the last URL asked for; nothing is fetched.
        assertEquals(login.getString(R.string.aml_url_user_agree), shadowOf(web).getLastLoadedUrl());
        // A weixin:// link on the page opens WeChat instead of loading.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertEquals("com.tencent.mm", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
    }
}
