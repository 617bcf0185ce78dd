/*
 * Checks the account-binding screen for an account signed in by phone. The phone number is shown,
 * WeChat is marked unbound, and tapping the phone row starts BindWXQQPhoneActivity with a flag
 * extra of 31.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.api.ApiClient;
import app.session.UserSession;

/** Settings → 账号绑定: the phone shows and its row opens the rebind screen; WeChat reads unbound. */
@RunWith(RobolectricTestRunner.class)
public class SettingBindAccountActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bindingsShowAndOpenTheBindScreen() throws Exception {
        signIn("13800000151");
        // The binding screen is built after the profile has been loaded into the session.
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        SettingBindAccountActivity screen = Robolectric.buildActivity(SettingBindAccountActivity.class).setup().get();
        StartSupport.screenshot(screen.getWindow().getDecorView(), "bind_account");
        assertEquals("13800000151", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("未绑定", ((TextView) screen.findViewById(R.id.tvWX)).getText().toString());
        tap(screen.findViewById(R.id.layoutBindPhone));
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindWXQQPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so a missing flag would fail this
        // check.
        assertEquals(31, bind.getIntExtra("flag", 0));
    }
}
