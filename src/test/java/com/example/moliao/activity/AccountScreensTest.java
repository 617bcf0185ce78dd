/*
 * Drives the account screens against the local server under Robolectric. Each test signs in,
 * builds the activity with the intent extras the screen reads, taps through it, and waits for a
 * toast or a started activity before checking the server's state through api. Screens are chained
 * by hand: the test waits until a tap has started the next activity, takes that intent from the
 * shadow, and passes it to the next buildActivity. Tests run in native graphics mode so that they
 * can also save screenshots.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Jobs 9, 10, 29: binding accounts and changing the phone, cancelling the account, contact us. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends Screens1Support {

    @Test
    public void bindAndUnbindWeChatThroughTheSignInStandIn() {
        signIn("13800000001", 1);
        BindWXQQPhoneActivity screen = Robolectric.buildActivity(BindWXQQPhoneActivity.class, new Intent().putExtra("flag", 10)).setup().get();
        // The property is set only around the first tap and is cleared in finally, so a failed
        // wait cannot leave it set for the later taps or tests; the bind success toast is expected
        // only while it holds.
        System.setProperty("umeng.signin.openid", "wx-openid-1");
        try {
            tap(screen.findViewById(R.id.tvBind));
            assertTrue(waitFor(() -> screen.getString(R.string.aml_tip_bing_wx_success).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.clearProperty("umeng.signin.openid");
        }
        // without an answer from the platform the binding is cancelled
        BindWXQQPhoneActivity again = Robolectric.buildActivity(BindWXQQPhoneActivity.class, new Intent().putExtra("flag", 10)).setup().get();
        tap(again.findViewById(R.id.tvBind));
        assertTrue(waitFor(() -> again.getString(R.string.aml_tip_cancel_bind).equals(ShadowToast.getTextOfLatestToast())));
        // The cancelled second attempt leaves the first binding in place on the server.
        assertTrue(api.getMyMain().blockingFirst().getData().getBindWechat());

        // The same screen with flag 11 instead of 10 must unbind on the same tap, after which the
        // server reports no WeChat binding.
        BindWXQQPhoneActivity unbind = Robolectric.buildActivity(BindWXQQPhoneActivity.class, new Intent().putExtra("flag", 11)).setup().get();
        tap(unbind.findViewById(R.id.tvBind));
        assertTrue(waitFor(() -> unbind.getString(R.string.aml_tip_unbind_success).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(api.getMyMain().blockingFirst().getData().getBindWechat());
    }

    /** The code field takes six digits; the local server sends 4 to 6, so a code is asked again until it has six. */
    private String sixDigitCode(String mobile, int type) {
        while (server.lastSmsCode(mobile).length() != 6) api.sendMsgCode(mobile, type).blockingFirst();
        // The loop sends again only while the latest code is not six long, and may send nothing at
        // all; a first code of 4 digits, for example, triggers another send, so on return the code
        // has exactly six digits.
        return server.lastSmsCode(mobile);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeThePhoneWithCodesToTheOldAndTheNewNumber() throws Exception {
        signIn("13800000001", 1);
        BindWXQQPhoneActivity bind = Robolectric.buildActivity(BindWXQQPhoneActivity.class, new Intent().putExtra("flag", 31)).setup().get();
        tap(bind.findViewById(R.id.tvBind));
        // Peeking leaves the intent queued, so the next line can take it and open the code screen
        // with the same extras.
        assertTrue(waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null));
        CodeInputActivity oldCode = Robolectric.buildActivity(CodeInputActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        // after the 60 s countdown the code can be sent again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The countdown started when the code screen opened, so after 61 idled seconds the resend
        // button must be enabled again.
        assertTrue(oldCode.findViewById(R.id.tvGetCode).isEnabled());
        // Clearing toasts makes the following wait see only the toast this resend produces, not
        // one left from earlier.
        ShadowToast.reset();
        tap(oldCode.findViewById(R.id.tvGetCode));
        assertTrue(waitFor(() -> oldCode.getString(R.string.aml_tip_get_yzm_success).equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) oldCode.findViewById(R.id.etCode)).setText(sixDigitCode("13800000001", 4));
        // Filling in six digits is expected to submit the code without a tap and move on to the
        // phone change screen.
        assertTrue(waitFor(() -> shadowOf(oldCode).peekNextStartedActivity() != null));

        ChangePhone1Activity change = Robolectric.buildActivity(ChangePhone1Activity.class, shadowOf(oldCode).getNextStartedActivity()).setup().get();
        StartSupport.screenshot(change.getWindow().getDecorView(), "change_phone");
        ((EditText) change.findViewById(R.id.etPhone)).setText("1390000");
        tap(change.findViewById(R.id.tvNext));
        // Seven digits are rejected before any server answer is awaited, so the toast is read
        // without waiting.
        assertEquals(change.getString(R.string.aml_tip_input_phone_err), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.etPhone)).setText("13900000009");
        // An eleven-digit number passes the check and leads to the code screen for the new number.
        tap(change.findViewById(R.id.tvNext));
        assertTrue(waitFor(() -> shadowOf(change).peekNextStartedActivity() != null));

        CodeInputActivity newCode = Robolectric.buildActivity(CodeInputActivity.class, shadowOf(change).getNextStartedActivity()).setup().get();
        ((EditText) newCode.findViewById(R.id.etCode)).setText(sixDigitCode("13900000009", 5));
        // The new number's code binds it, after which the server reports it as the account's
        // mobile.
        assertTrue(waitFor(() -> newCode.getString(R.string.aml_tip_bind_phone_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("13900000009", api.getMyMain().blockingFirst().getData().getMobile());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancellingTheAccountNeedsTheBoxTicked() throws Exception {
        signIn("13800000001", 1);
        // The Url extra points at a static file of the local server, so the screen's web view
        // loads from it.
        Intent intent = new Intent().putExtra("ContentTitle", "cancel").putExtra("Url", server.baseUrl() + "static/cancel.png");
        CancellationWebViewActivity screen = Robolectric.buildActivity(CancellationWebViewActivity.class, intent).setup().get();
        StartSupport.screenshot(screen.getWindow().getDecorView(), "cancellation");
        // With the box unticked, the done tap only shows the please-read toast; ticking it lets
        // the next tap open the confirm dialog.
        tap(screen.findViewById(R.id.tvDone));
        assertEquals(screen.getString(R.string.aml_tip_please_choose_read), ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.cbAgree)).setChecked(true);
        tap(screen.findViewById(R.id.tvDone));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            // The login screen may be started from the activity or from the application context,
            // so both queues are peeked.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && UserLoginActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactUsShowsTheVersionAndContactsAndOpensTheAgreement() throws Exception {
        signIn("13800000001", 1);
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        StartSupport.screenshot(screen.getWindow().getDecorView(), "contact_us");
        // The version line is the build's VERSION_NAME with a leading V.
        assertEquals("V" + app.config.AppConfig.VERSION_NAME, ((TextView) screen.findViewById(R.id.tvVersionCode)).getText().toString());
        assertFalse(((TextView) screen.findViewById(R.id.tvEmail)).getText().toString().isEmpty());
        assertFalse(((TextView) screen.findViewById(R.id.tvGroupId)).getText().toString().isEmpty());
        tap(screen.findViewById(R.id.tvAgree));
        // The agreement screen is started during the tap itself, so its intent is read without
        // waiting.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), page.getComponent().getClassName());
        // the page the agreement opens is one the server serves
        HttpURLConnection get = (HttpURLConnection) new URL(page.getStringExtra("Url")).openConnection();
        assertTrue(page.getStringExtra("Url").startsWith(server.baseUrl()));
        assertEquals(200, get.getResponseCode());
        assertTrue(get.getContentType().startsWith("text/html"));
    }
}
