package com.example.moliao.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.model.moliao.LoginEntity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.vd.baselibrary.base.RecyclerViewz;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.AppInitializer;
import app.api.ApiClient;
import app.api.ApiService;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import server.BackendServer;

/** The screens' tests: a local backend, accounts made through the app's own API, a wait that runs the main looper. */
public abstract class Screens1Support {
    protected BackendServer server;
    protected ApiService api;

    @Before
    public void startServer() {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        // AppUtils toasts only on a thread named "main", as the device main thread is.
        Thread.currentThread().setName("main");
        // The fast-tap guard keeps its last tap time across tests, while each test's clock starts over.
        try {
            java.lang.reflect.Field last = app.log.DeviceUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        server = BackendServer.start(0);
        PrefsStore.getInstance().putString(ApiClient.KEY_BASE_URL, server.baseUrl());
        api = ApiClient.getService();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers (gender 1 man, 2 woman) and signs in; the session then belongs to this account. Returns its user id. */
    protected String signIn(String mobile, int gender) {
        api.sendMsgCode(mobile, 1).blockingFirst();
        LoginEntity.DataBean d = api.loginMobile(mobile, server.lastSmsCode(mobile), "dev" + mobile, "test", 1).blockingFirst().getData();
        UserSession.setSessionId(d.getToken());
        d = api.updateFirstProfile("", "user" + mobile.substring(7), gender, "1995-06-15", "", "", "", "", mobile, "dev" + mobile,
                "test", 1, "", "", "", "", "", "").blockingFirst().getData();
        UserSession.setSessionId(d.getToken());
        UserSession.setUserId(d.getId());
        UserSession.setGender(gender);
        UserSession.setUserData(api.getMyMain().blockingFirst().getData());
        return d.getId();
    }

    /** Pays an order of the signed-in account (serType 1 diamonds, 2 VIP) as the payment platform would. */
    protected void buy(int serType, int itemId) {
        String answer = String.valueOf(api.goRecharge(2, serType, serType == 1 ? itemId : 0, serType == 2 ? itemId : 0, 1).blockingFirst().getData());
        server.markPaid(answer.substring("out_trade_no=".length(), answer.indexOf('&')));
        UserSession.setUserData(api.getMyMain().blockingFirst().getData());
    }

    /** Runs the main looper, its clock moving on with real time, until the condition holds (at most 10 s). */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The bound row at a position of a list, laid out as on a phone screen. */
    protected static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(RecyclerViewz<?> list, int position) {
        return item(list.getRecyclerView(), position);
    }

    /** A user's tap, a moment after the last one (the screens ignore a second tap within 500 ms). */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }
}
