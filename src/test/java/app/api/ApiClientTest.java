package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.moliao.model.moliao.BaseEntity;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.model.moliao.MyMainEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppInitializer;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import io.reactivex.Observable;
import server.BackendServer;

/** ApiClient against the local backend: status 200 and an error status, the authToken header, a finishing activity. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private BackendServer server;

    @Before
    public void setUp() {
        AppInitializer.attachContext(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        // Points every request of this test at the local server.
        PrefsStore.getInstance().putString("API_BASE_URL", server.baseUrl());
        UserSession.setSessionId("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What a callback was given, and whether every answer came on the main thread. */
    private static final class Answer<T> {
        T entity;
        String failure;
        boolean done;
        /**
         * Starts true and is only ever ANDed, so one answer off the main thread makes it false for
         * good.
         */
        boolean onMainThread = true;

        void set(T entity, String failure) {
            this.entity = entity;
            this.failure = failure;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    /** Runs the call through ApiClient.request and idles the main looper until an answer or the time limit. */
    private static <T extends BaseEntity> Answer<T> call(Observable<T> observable, Activity activity, long waitMs) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        // The activity form is the one tied to an activity. The finishing-activity check below
        // uses it.
        ApiClient.ApiCallback<T> callback = activity == null
                ? new ApiClient.ApiCallback<T>(true) {
                    @Override public void onSuccess(T entity) { answer.set(entity, null); }
                    @Override public void onFailure(String msg) { answer.set(null, msg); }
                }
                : new ApiClient.ApiCallback<T>(activity) {
                    @Override public void onSuccess(T entity) { answer.set(entity, null); }
                    @Override public void onFailure(String msg) { answer.set(null, msg); }
                };
        ApiClient.request(observable, callback);
        // Answers are posted to the main looper, and Robolectric runs them only when it is idled.
        // Without idling, done would never turn true.
        for (long end = System.currentTimeMillis() + waitMs; !answer.done && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer;
    }

    @Test
    public void statusRoutesToOnSuccessOrOnFailureOnTheMainThread() throws Exception {
        // No session: the server answers status 401, and onError's default hands its msg to onFailure.
        Answer<MyMainEntity> anonymous = call(ApiClient.getService().getMyMain(), null, 10_000);
        assertNull(anonymous.entity);
        assertEquals("please log in", anonymous.failure);
        assertTrue(anonymous.onMainThread);

        // Asks for a code first, so the server holds one for this number for lastSmsCode to read.
        call(ApiClient.getService().sendMsgCode("13800000000", 1), null, 10_000);
        Answer<LoginEntity> login = call(ApiClient.getService().loginMobile("13800000000",
                server.lastSmsCode("13800000000"), "device", "test", 1), null, 10_000);
        UserSession.setSessionId(login.entity.getData().getToken());

        // The same call now carries the authToken header: status 200 reaches onSuccess.
        Answer<MyMainEntity> me = call(ApiClient.getService().getMyMain(), null, 10_000);
        assertNull(me.failure);
        assertEquals(200, me.entity.getStatus());
        assertTrue(me.onMainThread);

        // Nothing is called back to an activity that is finishing.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.finish();
        // Only 1.5 s, since no answer is expected. done must still be false when the wait ends.
        assertFalse(call(ApiClient.getService().getMyMain(), activity, 1_500).done);
    }
}
