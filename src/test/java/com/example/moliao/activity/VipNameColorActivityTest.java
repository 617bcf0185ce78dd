package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import app.session.UserSession;

/** Settings → 昵称颜色: a non-VIP picking a solid colour is asked to become a member first. */
@RunWith(RobolectricTestRunner.class)
public class VipNameColorActivityTest extends ScreenTestSupport {

    @Test
    public void nonVipIsAskedToJoin() {
        signIn("13800000161");
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        VipNameColorActivity screen = Robolectric.buildActivity(VipNameColorActivity.class).setup().get();
        tap(screen.findViewById(R.id.tvLightColour1));
        tap(screen.findViewById(R.id.tvJustOpen));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("开通会员才能使用该功能哦！", ((TextView) ask.findViewById(R.id.tvMsg)).getText().toString());
    }
}
