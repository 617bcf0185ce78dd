/*
 * Walks the verification centre, the real-person face check and the real-name ID check against the
 * local server. Most tests copy the profile fetched from the server into UserSession, the object
 * the identity test later reads the ID number from. A face check's failure is set through
 * WbCloudFaceVerifySdk before the confirm tap. Outcomes are read back through ApiClient calls to
 * the same server.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

import app.ActivityTracker;
import app.api.ApiClient;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import app.session.UserSession;

/** The verification centre and the real-name check (name, ID number, face) against the local server and the face SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealAuthFlowTest extends ScreenTestSupport {

    /**
     * Signs in and then stores the server's profile in UserSession; tests that need session data
     * call this instead of signIn alone.
     */
    private void signInWithProfile() {
        signIn("13800000021");
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
    }

    @Test
    public void realNameAsksForTheRealPersonCheckFirst() {
        signInWithProfile();
        RealAuthActivity screen = Robolectric.buildActivity(RealAuthActivity.class).setup().get();
        TextView detail = screen.findViewById(R.id.tvRealPeopleDetail);
        // The count text loads asynchronously; a new account's real-person state reads "0".
        waitFor(() -> detail.getText().length() > 0);
        assertEquals("0", detail.getText().toString());

        // Without a passed real-person check, the real-name entry opens a dialog instead of the ID
        // form.
        tap(screen.findViewById(R.id.tvRealName));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("实名认证前请先完成真人认证", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
    }

    @Test
    public void failedLivenessShowsTheSdkMessageAndTheRetryDialog() {
        signInWithProfile();
        RealPersonActivity screen = Robolectric.buildActivity(RealPersonActivity.class).setup().get();
        // The done button first shows a tip dialog; the face check starts from that dialog's
        // confirm button.
        tap(screen.findViewById(R.id.tvRealPersonDone));
        Dialog tip = ShadowDialog.getLatestDialog();
        // The next verify is set to fail with this message before the confirm tap. The failure
        // therefore comes back with that text as a toast and then opens the failure dialog.
        WbCloudFaceVerifySdk.getInstance().failNextVerify("活体失败");
        tap(tip.findViewById(R.id.tvSure));
        waitFor(() -> "活体失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("活体失败", ShadowToast.getTextOfLatestToast());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("认证失败", ((TextView) failed.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void realNameCheckValidatesTheIdThenVerifies() {
        signInWithProfile();
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.etName)).setText("张三");
        ((TextView) screen.findViewById(R.id.etNumber)).setText("11010519491231002");
        // A 17-character ID number is refused with the toast checked below.
        tap(screen.findViewById(R.id.tvNext));
        assertEquals("请输入真实身份证号！", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.etNumber)).setText("110105194912310021");
        // With 18 characters the check goes through; the screen finishes on success, and the
        // server then reports real-name auth.
        tap(screen.findViewById(R.id.tvNext));
        waitFor(screen::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiClient.getService().getUserAuth().blockingFirst().getData().isRealnameAuth());
    }

    /** A woman's first real-person check pays its task reward: the red packet shows it, her coins take it. */
    @Test
    public void passedLivenessIsReportedAndClosesWithItsReward() {
        signIn("13800000023");
        // The profile is completed before the session copy, so the session holds the finished
        // profile.
        completeProfile("Her", 2);
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        ActivityTracker.getInstance().registerLifecycleCallbacks(RuntimeEnvironment.getApplication());   // as the app's start does
        RealPersonActivity screen = Robolectric.buildActivity(RealPersonActivity.class).setup().get();
        // Done followed by the tip's confirm starts a face check; with no failure set, it passes.
        tap(screen.findViewById(R.id.tvRealPersonDone));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        waitFor(() -> ApiClient.getService().getMyMain().blockingFirst().getData().getIsRealPeople());
        assertTrue(ApiClient.getService().getMyMain().blockingFirst().getData().getIsRealPeople());
        // The reward dialog appears after the screen has closed. The wait checks that a dialog
        // exists and has the message view before it reads the text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null
                && "1.0元".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString()));
        assertEquals("1.0元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString());
        assertEquals("60.00", ApiClient.getService().getMyWallet().blockingFirst().getData().getCoin());   // 10 on top of her sign-up award's 50
    }

    @Test
    public void verifiedUserSeesTheirIdentity() {
        signIn("13800000022");
        // The face-ID request and the real-name callback go straight through the API, so the
        // account is already verified before any screen opens.
        ApiClient.getService().getFaceId("张三", "110105194912310021", 1).blockingFirst();
        ApiClient.getService().realnameAuthCallback(1, "img", "张三", "110105194912310021").blockingFirst();
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // A verified user is sent on during setup to AuthOkActivity, and that Intent is used to
        // build it.
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthOkActivity.class.getName(), next.getComponent().getClassName());
        AuthOkActivity ok = Robolectric.buildActivity(AuthOkActivity.class, next).setup().get();
        assertEquals("张三", ((TextView) ok.findViewById(R.id.tvName)).getText().toString());
        // The ID line must equal the session's idNo exactly as stored.
        assertEquals(UserSession.getUserData().getIdNo(), ((TextView) ok.findViewById(R.id.tvNumber)).getText().toString());
    }
}
