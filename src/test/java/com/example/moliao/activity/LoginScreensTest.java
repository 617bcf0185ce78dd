/*
 * Drives the login screen and the screens it opens against a local server started by StartSupport.
 * Each test gets a fresh support object and a login screen with the cbRegister box checked. It
 * types into fields, taps buttons, and waits for toasts or SMS codes the server has recorded. Then
 * it checks, through waitForStart, which activity comes next and what extras it carries. tearDown
 * clears the sign-in system property before closing the support.
 */
package com.example.moliao.activity;

import static com.example.moliao.StartSupport.tap;
import static com.example.moliao.StartSupport.waitFor;
import static com.example.moliao.StartSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.AppUtils;
import app.api.ApiClient;
import app.dialog.PopupDialog;
import app.session.UserSession;

/** The login screen's routes and the first-login profile form, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Holds the local server used for SMS codes and accounts; a new one is made per test and
     * closed in tearDown.
     */
    private StartSupport support;
    private UserLoginActivity login;

    @Before
    public void setUp() {
        support = new StartSupport();
        // The cbRegister box is checked before any login tap; the second login screen built later
        // is checked the same way.
        login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cbRegister)).setChecked(true);
    }

    @After
    public void tearDown() {
        // Only the sign-in test sets this property; clearing it keeps it from reaching later tests
        // in the same JVM.
        System.clearProperty("umeng.signin.openid");
        support.close();
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    /** Phone and SMS code on page 0 of the login screen; the code the server sent, or the one given. */
    private void codeLogin(String phone, String code) throws InterruptedException {
        // Switches the login screen to its SMS-code page before the phone field is filled.
        tap(login.findViewById(R.id.tvChooseMsgLogin));
        type(R.id.etCodePhone, phone);
        tap(login.findViewById(R.id.tvCode));
        // The server records the code it sent, so the test waits until one exists for this phone.
        waitFor(() -> support.server.lastSmsCode(phone) != null);
        // A null code means the code the server actually sent is typed.
        type(R.id.etCode, code != null ? code : support.server.lastSmsCode(phone));
        tap(login.findViewById(R.id.tvCodeLogin));
    }

    @Test
    public void codeLoginOpensTheTabsAndAWrongCodeShowsTheServerMessage() throws Exception {
        support.registeredUser("13800000001", 1);
        tap(login.findViewById(R.id.tvChooseMsgLogin));
        type(R.id.etCodePhone, "13800000001");
        tap(login.findViewById(R.id.tvCode));
        String sent = login.getString(R.string.aml_tip_get_yzm_success);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());

        // A leading "0" makes a code that cannot equal the one sent, so the server rejects it and
        // its message is shown as the toast.
        type(R.id.etCode, "0" + support.server.lastSmsCode("13800000001"));
        tap(login.findViewById(R.id.tvCodeLogin));
        waitFor(() -> "wrong or expired verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong or expired verification code", ShadowToast.getTextOfLatestToast());

        type(R.id.etCode, support.server.lastSmsCode("13800000001"));
        tap(login.findViewById(R.id.tvCodeLogin));
        // The correct code starts MainActivity and finishes the login screen, leaving a non-empty
        // session id.
        waitForStart(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(UserSession.getSessionId().length() > 0);
    }

    @Test
    public void forgottenPasswordIsResetThenPasswordLoginOpensTheTabs() throws Exception {
        support.registeredUser("13800000002", 2);
        tap(login.findViewById(R.id.tvChoosePswLogin));
        tap(login.findViewById(R.id.tvForgetPsw));
        // The reset screen is built from the intent that the login screen started.
        SetPasswordActivity reset = Robolectric.buildActivity(SetPasswordActivity.class,
                waitForStart(login, SetPasswordActivity.class)).setup().get();
        ((TextView) reset.findViewById(R.id.etPhone)).setText("13800000002");
        tap(reset.findViewById(R.id.tvCode));
        waitFor(() -> support.server.lastSmsCode("13800000002") != null);
        ((TextView) reset.findViewById(R.id.etCode)).setText(support.server.lastSmsCode("13800000002"));
        ((TextView) reset.findViewById(R.id.etNewPsw1)).setText("secret12");
        ((TextView) reset.findViewById(R.id.etNewPsw2)).setText("secret13");
        // secret12 against secret13 is refused on the device; the toast is asserted at once, with
        // no wait for the server.
        tap(reset.findViewById(R.id.tvLogin));
        assertEquals(reset.getString(R.string.aml_tip_different_psw), ShadowToast.getTextOfLatestToast());
        ((TextView) reset.findViewById(R.id.etNewPsw2)).setText("secret12");
        tap(reset.findViewById(R.id.tvLogin));
        // A successful reset logs straight in and opens the main tabs; the original login screen
        // is finished too.
        waitForStart(reset, MainActivity.class);
        assertTrue(login.isFinishing());

        // Later, on a fresh login screen: phone and the new password.
        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.cbRegister)).setChecked(true);
        tap(again.findViewById(R.id.tvChoosePswLogin));
        ((TextView) again.findViewById(R.id.etPhone)).setText("13800000002");
        ((TextView) again.findViewById(R.id.etPsw)).setText("secret12");
        tap(again.findViewById(R.id.tvLogin));
        waitForStart(again, MainActivity.class);
        // The gender stored for the account is restored into the session on password login.
        assertEquals(2, UserSession.getGender());
        assertEquals("", app.pathcache.PrefsStore.getInstance().getString("USER_PASS"));   // not kept on the device
    }

    @Test
    public void signInStandInLeadsANewAccountToTheProfileForm() throws Exception {
        // WeChat needs its app, which is not installed here.
        tap(login.findViewById(R.id.imgWXLogin));
        String notInstalled = login.getString(R.string.aml_str_wx_no_install);
        waitFor(() -> notInstalled.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());

        // The property supplies the sign-in result's openid, which the profile form receives under
        // the "qqOpenId" extra.
        System.setProperty("umeng.signin.openid", "qq-openid-7");
        tap(login.findViewById(R.id.imgQQLogin));
        Intent form = waitForStart(login, MySetInformationActivity.class);
        assertEquals("qq-openid-7", form.getStringExtra("qqOpenId"));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void firstCodeLoginRegistersThroughTheProfileFormAndRefusesUnder18() throws Exception {
        // A number the server has never seen, so the first code login leads to the profile form,
        // not the tabs.
        codeLogin("13800000003", null);
        Intent next = waitForStart(login, MySetInformationActivity.class);
        assertEquals("13800000003", next.getStringExtra("phone"));
        MySetInformationActivity form = Robolectric.buildActivity(MySetInformationActivity.class, next).setup().get();

        tap(form.findViewById(R.id.tvChooseWoMan));
        TextView nickname = form.findViewById(R.id.etNickName);
        // Choosing a gender fills in a nickname asynchronously, so the test waits for it before
        // replacing it.
        waitFor(() -> nickname.length() > 0);
        assertTrue(nickname.length() > 0);
        nickname.setText("Mia");
        ((TextView) form.findViewById(R.id.tvBirthDay)).setText(AppUtils.getRelativeDate(17));
        tap(form.findViewById(R.id.tvDone));
        assertEquals(form.getString(R.string.aml_str_no_18_old), ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.tvBirthDay)).setText("1996-05-20");
        tap(form.findViewById(R.id.tvDone));
        // No avatar yet: go on with the default one.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel));
        waitForStart(form, MainActivity.class);
        assertEquals(2, UserSession.getGender());
        // Her sign-up award: once the main screen's guide is touched away, the 新人注册 red packet with its amount.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.view0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Runs the main looper for 2 seconds so the award request can finish and its dialog can
        // show.
        StartSupport.idle(2_000);
        Dialog packet = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PopupDialog).findFirst().get();   // the sign-in dialog may be over it
        assertEquals("新人注册红包", ((TextView) packet.findViewById(R.id.tvTitle)).getText().toString());
        // The award dialog shows an amount of 5.0 followed by the currency character.
        assertEquals("5.0元", ((TextView) packet.findViewById(R.id.tvMsg)).getText().toString());
        StartSupport.screenshot(packet.getWindow().getDecorView(), "register_award_woman");
    }

    /** Job 3: a short password is refused; an account that never filled in its profile goes to the form with its phone. */
    @Test
    public void passwordLoginChecksLengthAndSendsAnUnfinishedAccountToTheForm() throws Exception {
        // A code login that left before the profile form, then a password set through "forgot password".
        ApiClient.getService().sendMsgCode("13800000004", 1).blockingFirst();
        // The account is created by a code login through the API, but its profile is never filled
        // in.
        ApiClient.getService().loginMobile("13800000004", support.server.lastSmsCode("13800000004"), "device", "test", 1).blockingFirst();
        ApiClient.getService().sendMsgCode("13800000004", 2).blockingFirst();
        // A second code, sent with type 2, is used to set the password secret12.
        ApiClient.getService().resetPassword("13800000004", support.server.lastSmsCode("13800000004"), "secret12").blockingFirst();

        tap(login.findViewById(R.id.tvChoosePswLogin));
        type(R.id.etPhone, "13800000004");
        // Five characters fall under the minimum length; the toast is checked at once, with no
        // server wait.
        type(R.id.etPsw, "12345");
        tap(login.findViewById(R.id.tvLogin));
        assertEquals(login.getString(R.string.aml_tip_min_psw_length), ShadowToast.getTextOfLatestToast());
        type(R.id.etPsw, "secret12");
        tap(login.findViewById(R.id.tvLogin));
        // Password login for the unfinished account opens the profile form and passes the phone
        // along.
        assertEquals("13800000004", waitForStart(login, MySetInformationActivity.class).getStringExtra("phone"));
    }
}
