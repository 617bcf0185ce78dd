package com.example.moliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.moliao.model.moliao.LoginEntity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Properties;

import app.AppInitializer;
import app.api.ApiClient;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import server.BackendServer;

/**
 * What the tests share: a fresh local server per test (with, for the start and login tests, a blank
 * install), taps spaced like a person's, waits that idle the main looper while the server answers,
 * and accounts signed in through the app's API. The other areas' support classes build on it.
 */
public final class StartSupport {
    /**
     * Saved at construction, so that close() can restore the handler the app's crash handler
     * replaces.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Saved because startServer renames the thread "main".
     */
    private final String threadName = Thread.currentThread().getName();
    public final BackendServer server;

    /** Call from @Before. */
    public StartSupport() {
        server = startServer();
        PrefsStore prefs = PrefsStore.getInstance();
        // These flags are cleared and no user ids are stored, as on a blank install.
        for (String key : new String[]{"SAVE_PRIVACY", "NOFIRSTUSED", "SAVE_IS_MAX_USER_IDS"}) {
            prefs.putBoolean(key, false);
        }
        prefs.putString("SAVE_USER_IDS", "");
        // startServer clears the session id; these lines clear the rest of the session.
        UserSession.setUserId("");
        UserSession.setRongToken("");
        UserSession.setGender(0);
        UserSession.setPhone("");
        UserSession.setPassword("");
    }

    /**
     * What every test with the local server starts with (the support classes of the other areas
     * call it from their @Before): a fresh server the app points at, no session, no tap of an
     * earlier test counting as a double tap (the clock restarts), the thread named "main" as
     * Android's main thread is (AppUtils toasts only there).
     */
    public static BackendServer startServer() {
        // This is the application context the app's code reads through AppInitializer.
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start(0);
        // Points the API client at this test's server. A URL left by an earlier test would reach a
        // stopped server.
        PrefsStore.getInstance().putString(ApiClient.KEY_BASE_URL, server.baseUrl());
        // Licence requests go to the same local server.
        http.HttpManager.licenceServer = server.baseUrl();
        UserSession.setSessionId("");
        resetTapGuard();
        Thread.currentThread().setName("main");
        readyNativeGraphics();
        return server;
    }

    /**
     * In GraphicsMode NATIVE, the native runtime looks up its JNI classes on first use; when that
     * first use is an image decode on a loader's background thread, the lookup can fail and abort
     * the JVM ("Class not found: java/nio/FloatBuffer"). A decode here, on the test's thread, makes
     * the lookup first (elsewhere it does nothing).
     */
    public static void readyNativeGraphics() {
        // /dev/null gives a descriptor with no data. The decode yields no image; only its side
        // effect matters.
        try (java.io.FileInputStream none = new java.io.FileInputStream("/dev/null")) {
            android.graphics.BitmapFactory.decodeFileDescriptor(none.getFD());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The double-tap guard (DeviceUtils.isFastClick) keeps its last tap time across tests. */
    public static void resetTapGuard() {
        try {
            // The field is private, so it is reached by reflection. If it is renamed, this fails
            // as IllegalStateException.
            java.lang.reflect.Field last = app.log.DeviceUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The target is null because the field is static. A last tap time of 0 lets any next
            // tap through.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Call from @After: the app's crash handler (installed by App.initApp) must not outlive a test,
     * nor stored consent start it in the next test's App.onCreate.
     */
    public void close() {
        server.stop();
        PrefsStore.getInstance().putBoolean("SAVE_PRIVACY", false);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        Thread.currentThread().setName(threadName);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle(long ms) {
        // Moves the looper's clock on by ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Draws what the window shows into BUILD_DIR/screens/NAME.png, to look at what a user sees
     * (the test runs in GraphicsMode NATIVE, or nothing is drawn).
     */
    public static void screenshot(View decor, String name) throws Exception {
        // Runs pending layout and drawing posts first, so the size and content are current.
        idle();
        // If the view was never laid out, its width or height is 0 and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Properties config = new Properties();
        // The android_resource_apk entry locates the build output, and the screens go in a folder
        // beside it.
        config.load(StartSupport.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        File dir = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "screens");
        // The result is ignored, because an existing folder is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A user's tap: a second after the last one, so the double-tap guard lets it through. */
    public static void tap(View view) {
        idle(1_000);
        view.performClick();
    }

    /** A condition to wait for; it may ask the server (and so throw). */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Idles the main looper, its clock moving on with real time (so the screens' postDelayed polls
     * run), until the condition holds (io-thread answers arrive there); false after 10 s.
     */
    public static boolean waitFor(Condition condition) {
        // The deadline is checked only after the condition fails, so a condition that holds at the
        // very end still counts.
        for (long end = System.currentTimeMillis() + 10_000; ; ) {
            // Each round idles 10 ms of looper time and sleeps 10 ms of real time, which keeps the
            // looper's clock close to real time.
            idle(10);
            try {
                if (condition.holds()) {
                    // Runs whatever the awaited answer posted before returning.
                    idle();
                    return true;
                }
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(10);
            } catch (Exception e) {
                // Any exception from the condition fails the test at once.
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity of the app the given one started (permission requests skipped), or null. */
    public static Intent nextStarted(Activity activity) {
        // Intents without a component, such as permission requests, are dropped. Each call
        // consumes the intents it reads.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) return intent;
        }
        return null;
    }

    /** Waits for the next activity the given one starts, and checks which it is. */
    public static Intent waitForStart(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // A false return is reported just below, with the expected class's name.
        waitFor(() -> (next[0] = nextStarted(from)) != null);
        if (next[0] == null) throw new AssertionError("nothing started, expected " + expected.getSimpleName());
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Signs in by SMS code as the login screen does (a new account on first use); the session then holds it. */
    public static LoginEntity.DataBean signIn(BackendServer server, String mobile) {
        ApiClient.getService().sendMsgCode(mobile, 1).blockingFirst();
        // The code is read back from the server, as a user reads it from the SMS.
        LoginEntity.DataBean login = ApiClient.getService().loginMobile(mobile, server.lastSmsCode(mobile), "device", "test", 1).blockingFirst().getData();
        UserSession.setSessionId(login.getToken());
        UserSession.setUserId(login.getId());
        return login;
    }

    /** Fills in the signed-in account's first profile, so that others can find it; the reply signs in afresh. */
    public static LoginEntity.DataBean completeProfile(String nickname, int gender) {
        // Empty strings fill the optional fields, and the birthday is fixed.
        LoginEntity.DataBean done = ApiClient.getService().updateFirstProfile("", nickname, gender, "1995-06-15", "", "", "", "", "", "device", "test", 1,
                "", "", "", "", "", "").blockingFirst().getData();
        // The reply carries a new token, which replaces the old one in the session.
        UserSession.setSessionId(done.getToken());
        return done;
    }

    /** A user who signed up with this phone earlier (code login and profile); the session is left blank again. */
    public LoginEntity.DataBean registeredUser(String phone, int gender) {
        signIn(server, phone);
        LoginEntity.DataBean done = completeProfile("Old" + gender, gender);
        // Left blank so that each test decides how its session starts.
        UserSession.setSessionId("");
        UserSession.setUserId("");
        return done;
    }
}
