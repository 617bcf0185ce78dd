package com.example.moliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.moliao.model.moliao.BaseEntity;
import com.example.moliao.model.moliao.LoginEntity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.AppInitializer;
import app.api.ApiClient;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import io.reactivex.Observable;
import server.BackendServer;

/**
 * What the start and login tests share: a fresh local server and a blank install per test, taps
 * spaced like a person's, and waits that idle the main looper while the server answers.
 */
public final class StartSupport {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private final String threadName = Thread.currentThread().getName();
    public final BackendServer server;

    /** Call from @Before. */
    public StartSupport() {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        PrefsStore prefs = PrefsStore.getInstance();
        prefs.putString(ApiClient.KEY_BASE_URL, server.baseUrl());
        http.HttpManager.licenceServer = server.baseUrl();
        for (String key : new String[]{"SAVE_PRIVACY", "NOFIRSTUSED", "SAVE_IS_MAX_USER_IDS"}) {
            prefs.putBoolean(key, false);
        }
        prefs.putString("SAVE_USER_IDS", "");
        UserSession.setSessionId("");
        UserSession.setUserId("");
        UserSession.setRongToken("");
        UserSession.setGender(0);
        UserSession.setPhone("");
        UserSession.setPassword("");
        // A tap of the last test must not count as a double tap in this one (the clock restarts).
        try {
            java.lang.reflect.Field last = app.log.DeviceUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Android's main thread is named "main"; AppUtils toasts only there.
        Thread.currentThread().setName("main");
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

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap after the double-tap guard of the base activity has passed. */
    public static void tap(View view) {
        idle(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity of the app the given one started (permission requests skipped), or null. */
    public static Intent nextStarted(Activity activity) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) return intent;
        }
        return null;
    }

    /** Waits for the next activity the given one starts, and checks which it is. */
    public static Intent waitForStart(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(from)) != null);
        if (next[0] == null) throw new AssertionError("nothing started, expected " + expected.getSimpleName());
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private <T extends BaseEntity> T call(Observable<T> call) throws InterruptedException {
        Object[] answer = new Object[1];
        ApiClient.request(call, new ApiClient.ApiCallback<T>(true) {
            @Override public void onSuccess(T entity) { answer[0] = entity; }
            @Override public void onFailure(String msg) { answer[0] = msg; }
        });
        waitFor(() -> answer[0] != null);
        if (!(answer[0] instanceof BaseEntity)) throw new AssertionError("server said: " + answer[0]);
        @SuppressWarnings("unchecked") T t = (T) answer[0];
        return t;
    }

    /** A user who signed up with this phone earlier (code login and profile), as the app's ApiService does it. */
    public LoginEntity.DataBean registeredUser(String phone, int gender) throws InterruptedException {
        call(ApiClient.getService().sendMsgCode(phone, 1));
        call(ApiClient.getService().loginMobile(phone, server.lastSmsCode(phone), "device", "test", 1));
        LoginEntity done = call(ApiClient.getService().updateFirstProfile("", "Old" + gender, gender, "1990-01-01",
                "", "", "", "", phone, "device", "test", 1, "", "", "", "", "", ""));
        return (LoginEntity.DataBean) done.getData();
    }
}
