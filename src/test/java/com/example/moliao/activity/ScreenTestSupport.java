package com.example.moliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.StartSupport;

import org.junit.After;
import org.junit.Before;

import app.api.ApiClient;
import app.session.UserSession;
import server.BackendServer;

/** Local backend for the screen tests: started per test, the app pointed at it, a signed-in user. */
public abstract class ScreenTestSupport {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = StartSupport.startServer();
        // Static state outlives a test here, as it would not outlive the app's process: the session's
        // user data, the post draft.
        ReleaseNewsActivity.mediaList.clear();
        ReleaseNewsActivity.content = "";
        try {
            // UserSession keeps userData in a static field. Nulling it here stops a profile loaded
            // by an earlier test from being read by the next one.
            java.lang.reflect.Field data = UserSession.class.getDeclaredField("userData");
            data.setAccessible(true);
            data.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field is missing or renamed, setup fails here instead of passing stale
            // session data on to the test.
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in by SMS code (a new account on first use); returns the user id. */
    protected String signIn(String mobile) {
        return StartSupport.signIn(server, mobile).getId();
    }

    protected static void completeProfile(String nickname, int gender) {
        StartSupport.completeProfile(nickname, gender);
    }

    /** Uploads a video file of the given size as the signed-in user; returns the URL the server serves it at. */
    protected static String uploadVideo(String name, int size) {
        // The file is size zero bytes, sent as video/mp4 in the "mediaFile" part through
        // uploadImage. The served URL comes back in the response's avatarUrl field.
        return ApiClient.getService().uploadImage(UserSession.getSessionId(), new java.util.HashMap<>(), okhttp3.MultipartBody.Part.createFormData("mediaFile",
                name, okhttp3.RequestBody.create(okhttp3.MediaType.parse("video/mp4"), new byte[size]))).blockingFirst().getData().getAvatarUrl();
    }

    protected static void tap(View view) {
        StartSupport.tap(view);
    }

    /** The shown row of the list whose text view (by id) reads text, or null. */
    protected static View row(RecyclerView list, int textId, String text) {
        // Only rows attached to the list are searched, so a row that is scrolled off or not yet
        // laid out gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(textId);
            // contentEquals compares against any CharSequence, such as styled text, without a
            // toString.
            if (t instanceof TextView && text.contentEquals(((TextView) t).getText())) return list.getChildAt(i);
        }
        return null;
    }

    protected static void waitFor(StartSupport.Condition condition) {
        StartSupport.waitFor(condition);
    }
}
