package com.example.moliao.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.model.moliao.LoginEntity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.AppInitializer;
import app.api.ApiClient;
import app.log.DeviceUtils;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import server.BackendServer;

/** Local backend for the screen tests: started per test, the app pointed at it, a signed-in user. */
public abstract class ScreenTestSupport {
    protected BackendServer server;

    @Before
    public void startServer() {
        AppInitializer.attachContext(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        PrefsStore.getInstance().putString(ApiClient.KEY_BASE_URL, server.baseUrl());
        UserSession.setSessionId("");
        // AppUtils toasts only on a thread named "main", as the device main thread is.
        Thread.currentThread().setName("main");
        // Static state outlives a test here, as it would not outlive the app's process: the double-tap
        // filter's last tap time (each test restarts the clock), the session's user data, the post draft.
        ReleaseNewsActivity.mediaList.clear();
        ReleaseNewsActivity.content = "";
        try {
            java.lang.reflect.Field last = DeviceUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
            java.lang.reflect.Field data = UserSession.class.getDeclaredField("userData");
            data.setAccessible(true);
            data.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in by SMS code (a new account on first use); returns the user id. */
    protected String signIn(String mobile) {
        ApiClient.getService().sendMsgCode(mobile, 1).blockingFirst();
        LoginEntity login = ApiClient.getService().loginMobile(mobile, server.lastSmsCode(mobile), "device", "test", 1).blockingFirst();
        UserSession.setSessionId(login.getData().getToken());
        UserSession.setUserId(login.getData().getId());
        return login.getData().getId();
    }

    /** Fills in the signed-in user's first profile, so that others can find them; the reply signs in again. */
    protected static void completeProfile(String nickname, int gender) {
        LoginEntity login = ApiClient.getService().updateFirstProfile("", nickname, gender, "2000-01-01", "", "", "", "", "", "device", "test", 1,
                "", "", "", "", "", "").blockingFirst();
        UserSession.setSessionId(login.getData().getToken());
    }

    /** Uploads a video file of the given size as the signed-in user; returns the URL the server serves it at. */
    protected static String uploadVideo(String name, int size) {
        return ApiClient.getService().uploadImage(UserSession.getSessionId(), new java.util.HashMap<>(), okhttp3.MultipartBody.Part.createFormData("mediaFile",
                name, okhttp3.RequestBody.create(okhttp3.MediaType.parse("video/mp4"), new byte[size]))).blockingFirst().getData().getAvatarUrl();
    }

    /** A user's tap: half a second after the last one, so the double-tap filter lets it through. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The shown row of the list whose text view (by id) reads text, or null. */
    protected static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(textId);
            if (t instanceof TextView && text.contentEquals(((TextView) t).getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Idles the main looper until the condition holds (io-thread answers arrive there), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the clock too, so the screens' postDelayed polls run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
