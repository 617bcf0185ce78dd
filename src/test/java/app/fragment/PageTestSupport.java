package app.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.moliao.model.moliao.LoginEntity;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.AppInitializer;
import app.api.ApiClient;
import app.log.DeviceUtils;
import app.pager.FragmentListAdapter;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import server.BackendServer;

/**
 * The tab pages as a user reaches them: hosted by a FragmentListAdapter pager in an activity, the
 * app pointed at the local backend, accounts made through its API.
 */
public abstract class PageTestSupport {
    protected BackendServer server;
    private final java.util.Map<String, String[]> tokens = new java.util.HashMap<>();

    @Before
    public void startServer() {
        AppInitializer.attachContext(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        PrefsStore.getInstance().putString(ApiClient.KEY_BASE_URL, server.baseUrl());
        UserSession.setSessionId("");
        // AppUtils toasts only on a thread named "main", as the device main thread is.
        Thread.currentThread().setName("main");
        try {
            java.lang.reflect.Field last = DeviceUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A signed-up account with a complete profile; the session is left signed in as it. */
    protected String account(String mobile, String nickname, int gender) {
        ApiClient.getService().sendMsgCode(mobile, 1).blockingFirst();
        LoginEntity login = ApiClient.getService().loginMobile(mobile, server.lastSmsCode(mobile), "device", "test", 1).blockingFirst();
        UserSession.setSessionId(login.getData().getToken());
        UserSession.setUserId(login.getData().getId());
        // Completing the profile signs in afresh: the session moves to the new token.
        LoginEntity done = ApiClient.getService().updateFirstProfile("", nickname, gender, "1995-05-05", "", "", "", "", mobile,
                "device", "test", 1, "", "", "", "", "", "").blockingFirst();
        UserSession.setSessionId(done.getData().getToken());
        tokens.put(mobile, new String[]{done.getData().getToken(), login.getData().getId()});
        return login.getData().getId();
    }

    /** Acts as an account made by account(). */
    protected void actAs(String mobile) {
        UserSession.setSessionId(tokens.get(mobile)[0]);
        UserSession.setUserId(tokens.get(mobile)[1]);
    }

    /** An activity showing the pages in a NoScrollViewPager through FragmentListAdapter, as MainActivity does. */
    protected static NoScrollViewPager host(Fragment... pages) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentListAdapter(activity.getSupportFragmentManager(), Arrays.asList(pages)));
        idle();
        return pager;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap: a second after the last one, so the double-tap filter lets it through. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    /** Idles the main looper until the condition holds (io-thread answers arrive there), at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }

    /** The texts of the TextViews with this id under root, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v == null) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
