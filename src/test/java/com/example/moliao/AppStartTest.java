/*
 * Starts the app as a launcher would, through the manifest's launch intent, and follows it through
 * its first screens against the local server from StartSupport. The first-run test accepts the
 * privacy dialog, grants the requested permission and waits for the login screen. The second
 * refuses privacy twice and expects the splash screen to finish. The third seeds a stored session
 * and expects the main screen with its four tab fragments. Each screen reached is saved with
 * StartSupport.screenshot under a fixed 360 by 640 dp xhdpi configuration.
 */
package com.example.moliao;

import static com.example.moliao.StartSupport.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.UserLoginActivity;
import com.example.moliao.model.moliao.LoginEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.PrivacyDialog;
import app.fragment.CommunityTabFragment;
import app.fragment.HomePageFragment;
import app.fragment.MessageFragment;
import app.fragment.MyFragment;
import app.pathcache.PrefsStore;
import app.session.UserSession;

/**
 * The app's start, with Robolectric as its host: the manifest's Application, then the launcher
 * activity, against the local server; each screen reached is saved to BUILD_DIR/screens/*.png.
 * Run alone with `mvn -B test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    /**
     * Created anew for each test and closed after it.
     */
    private StartSupport support;

    @Before
    public void setUp() {
        support = new StartSupport();
    }

    @After
    public void tearDown() {
        support.close();
    }

    /** The launcher activity of the manifest, started as the launcher starts it. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Confirms that Robolectric created the manifest's Application, App.
        assertTrue(app instanceof App);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the test follows whichever activity the
        // manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void firstRunShowsSplashAndPrivacyThenTheLoginScreen() throws Exception {
        Activity splash = launch();
        StartSupport.screenshot(splash.getWindow().getDecorView(), "01_splash");
        Dialog privacy = ShadowDialog.getLatestDialog();
        // On a first run the privacy dialog shows over the splash screen.
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        StartSupport.screenshot(privacy.getWindow().getDecorView(), "02_privacy");

        // tvSure accepts, and the acceptance must be stored as SAVE_PRIVACY.
        privacy.findViewById(R.id.tvSure).performClick();
        assertTrue(PrefsStore.getInstance().getBoolean("SAVE_PRIVACY"));
        // The host answers the phone-state request the splash screen made.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Granting on the application shadow first, then delivering the result, matches the
        // system's order: the permission is held by the time the activity hears the answer.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(5_000);

        Intent login = StartSupport.waitForStart(splash, UserLoginActivity.class);
        // The splash screen hands over to the login screen and finishes itself.
        assertTrue(splash.isFinishing());
        // The login intent is built into an activity only to capture its screen.
        StartSupport.screenshot(Robolectric.buildActivity(UserLoginActivity.class, login).setup().get().getWindow().getDecorView(), "03_login");
    }

    @Test
    public void refusingPrivacyTwiceCloses() throws Exception {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // The first refusal shows a second dialog instead of closing.
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.findViewById(R.id.tvCancel).performClick();
        // Refusing again finishes the splash screen without recording consent.
        assertTrue(splash.isFinishing());
        assertFalse(PrefsStore.getInstance().getBoolean("SAVE_PRIVACY"));
    }

    @Test
    public void storedSessionStartsStraightIntoTheTabs() throws Exception {
        // A user registered on the local server; the token, ids and gender copied below come from
        // its answer.
        LoginEntity.DataBean user = support.registeredUser("13800000009", 2);
        // What a finished login left behind.
        PrefsStore.getInstance().putBoolean("SAVE_PRIVACY", true);
        PrefsStore.getInstance().putBoolean("NOFIRSTUSED", true);
        UserSession.setSessionId(user.getToken());
        UserSession.setUserId(user.getId());
        UserSession.setRongToken(user.getRongCloudToken());
        UserSession.setGender(user.getGender());

        Activity splash = launch();
        // With privacy already accepted, no privacy dialog may appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        Intent tabs = StartSupport.waitForStart(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tabs).setup().get();
        // A short idle lets the main screen add its fragments before they are listed.
        idle(100);
        List<Class<?>> hosted = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) hosted.add(fragment.getClass());
        // The list of hosted classes is the failure message, showing which fragments were present.
        assertTrue(hosted.toString(), hosted.containsAll(Arrays.asList(HomePageFragment.class, CommunityTabFragment.class,
                MessageFragment.class, MyFragment.class)));
        StartSupport.screenshot(main.getWindow().getDecorView(), "04_main");
    }
}
