/*
 * Walks through the settings screen with a signed-in user whose profile has been loaded into
 * UserSession. The first test fills the video cache and clears it, opens the region-lock screen,
 * then logs out. Logout must land on the login screen and leave the session's user id empty. The
 * second test uses a QQ account with no phone to show that changing the password is refused. It
 * then shows a phone account changing its password through an SMS code, and proves the change by
 * logging in with the new password.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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

import java.io.File;
import java.io.FileOutputStream;

import app.ActivityTracker;
import app.api.ApiClient;
import app.session.UserSession;
import app.util.VideoCache;

/** Me → settings: the cache size shows and "清除缓存" empties it; "锁定地区" opens its screen; logout; change password. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cacheIsClearedLockRegionOpensAndLogoutEndsAtLogin() throws Exception {
        signIn("13800000121");
        // Puts the server's copy of the profile into the session before the screen is built.
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        // The tracker is registered on the application before the settings screen is created, so
        // that screen is one of the activities it follows.
        ActivityTracker.getInstance().registerLifecycleCallbacks(RuntimeEnvironment.getApplication());
        // A 64 KiB file in the video cache makes the size label show something other than "0K".
        File dir = VideoCache.getVideoCacheDir();
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "watched.mp4"))) {
            out.write(new byte[64 * 1024]);
        }
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        StartSupport.screenshot(screen.getWindow().getDecorView(), "settings");
        TextView size = screen.findViewById(R.id.tvCacheAll);
        assertNotEquals("0K", size.getText().toString());

        // Clearing the cache asks for confirmation in a dialog first. Only the dialog's confirm
        // button clears it.
        tap(screen.findViewById(R.id.layoutClearCache));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tvSure));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", size.getText().toString());

        tap(screen.findViewById(R.id.tvLockAddress));
        // getNextStartedActivity takes each started intent off the queue in turn. The later check
        // after logout therefore sees only the login screen.
        assertEquals(LockRegionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        tap(screen.findViewById(R.id.tvQuitApp));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // After logout the session's user id reads as an empty string.
        assertEquals("", UserSession.getUserId());
    }

    /** Job 6: 修改密码 needs a bound phone; with one it is filled in and locked, and a code and new password change it. */
    @Test
    public void passwordChangeNeedsABoundPhone() {
        // A QQ login creates an account without a bound phone. Its token becomes the session id.
        UserSession.setSessionId(ApiClient.getService().loginQq("qq-7", "device", "test", 1).blockingFirst().getData().getToken());
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        // With no phone bound, the password screen with flag 1 finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(SetPasswordActivity.class, new android.content.Intent().putExtra("flag", 1)).setup().get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.aml_tip_bind_phone_first), ShadowToast.getTextOfLatestToast());

        signIn("13800000122");
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.tvChangePsw));
        // The password screen is built from the exact intent that settings started, with its
        // extras.
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView phone = screen.findViewById(R.id.etPhone);
        // The bound phone is filled in and cannot be edited.
        assertEquals("13800000122", phone.getText().toString());
        assertFalse(phone.isEnabled());
        tap(screen.findViewById(R.id.tvCode));
        // The code is read only after the success toast. By then the server has recorded the code
        // it sent.
        waitFor(() -> screen.getString(R.string.aml_tip_get_yzm_success).equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) screen.findViewById(R.id.etCode)).setText(server.lastSmsCode("13800000122"));
        ((TextView) screen.findViewById(R.id.etNewPsw1)).setText("secret34");
        ((TextView) screen.findViewById(R.id.etNewPsw2)).setText("secret34");
        tap(screen.findViewById(R.id.tvLogin));
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.aml_str_change_psw_success), ShadowToast.getTextOfLatestToast());
        // A status of 200 from a password login shows that the new password is in effect.
        assertEquals(200, ApiClient.getService().loginPassword("13800000122", "secret34").blockingFirst().getStatus());
    }
}
