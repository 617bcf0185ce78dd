package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.session.UserSession;

/** Settings → 昵称颜色: a non-VIP picking a solid colour is asked to become a member first; a VIP saves it; gradients need the annual VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipNameColorActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nonVipIsAskedToJoinAndAVipSavesTheColour() throws Exception {
        signIn("13800000161");
        // The screen decides on the session's copy of the user, so it is reloaded from the server
        // here and again after each payment.
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        VipNameColorActivity screen = Robolectric.buildActivity(VipNameColorActivity.class).setup().get();
        // no colour chosen yet: the button still has its word
        assertFalse(((TextView) screen.findViewById(R.id.tvJustOpen)).getText().toString().isEmpty());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "vip_name_color");
        tap(screen.findViewById(R.id.tvLightColour1));
        tap(screen.findViewById(R.id.tvJustOpen));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("开通会员才能使用该功能哦！", ((TextView) ask.findViewById(R.id.tvMsg)).getText().toString());

        // After buying a month of VIP (paid through the payment stand-in), the same colour is saved.
        String order = String.valueOf(ApiClient.getService().goRecharge(2, 2, 0, 1, 1).blockingFirst().getData());
        // The order text starts with "out_trade_no=" and the trade number runs to the first '&';
        // "out_trade_no=A1&x=y" gives "A1".
        server.markPaid(order.substring("out_trade_no=".length(), order.indexOf('&')));
        // Without this reload the screen would still see the user as a non-member and ask again.
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        ask.dismiss();
        tap(screen.findViewById(R.id.tvJustOpen));
        waitFor(() -> "更改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("更改成功！", ShadowToast.getTextOfLatestToast());
        // 10 is what the server stores for tvLightColour1.
        assertEquals(10, ApiClient.getService().getMyMain().blockingFirst().getData().getNicknameColor());

        // A gradient colour asks a monthly member for the annual membership, which the 12-month meal gives.
        tap(screen.findViewById(R.id.tvMultiColour2));
        tap(screen.findViewById(R.id.tvJustOpen));
        ask = ShadowDialog.getLatestDialog();
        assertEquals("开通年费会员才能使用该功能哦！", ((TextView) ask.findViewById(R.id.tvMsg)).getText().toString());
        ask.dismiss();
        // Only the fourth argument differs from the monthly order above: 3 here, 1 there.
        order = String.valueOf(ApiClient.getService().goRecharge(2, 2, 0, 3, 1).blockingFirst().getData());
        server.markPaid(order.substring("out_trade_no=".length(), order.indexOf('&')));
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        tap(screen.findViewById(R.id.tvJustOpen));
        // No toast is checked this time, so poll the server until the gradient is stored as 1.
        waitFor(() -> ApiClient.getService().getMyMain().blockingFirst().getData().getNicknameColor() == 1);
        assertEquals(1, ApiClient.getService().getMyMain().blockingFirst().getData().getNicknameColor());
    }
}
