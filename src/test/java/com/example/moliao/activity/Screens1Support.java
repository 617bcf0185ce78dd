package com.example.moliao.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.StartSupport;

import org.junit.After;
import org.junit.Before;

import com.vd.baselibrary.base.RecyclerViewz;

import app.api.ApiClient;
import app.api.ApiService;
import app.session.UserSession;
import server.BackendServer;

/** The screens' tests: a local backend, accounts made through the app's own API, a wait that runs the main looper. */
public abstract class Screens1Support {
    protected BackendServer server;
    protected ApiService api;

    @Before
    public void startServer() {
        server = StartSupport.startServer();
        api = ApiClient.getService();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers (gender 1 man, 2 woman) and signs in; the session then belongs to this account. Returns its user id. */
    protected String signIn(String mobile, int gender) {
        StartSupport.signIn(server, mobile);
        // The nickname is "user" plus the characters after index 7, e.g. "13800000002" gives
        // "user0002". The mobile needs at least 7 characters.
        String id = StartSupport.completeProfile("user" + mobile.substring(7), gender).getId();
        UserSession.setGender(gender);
        // The session's cached profile is replaced, so screens opened next see this account.
        UserSession.setUserData(api.getMyMain().blockingFirst().getData());
        return id;
    }

    /** Pays an order of the signed-in account (serType 1 diamonds, 2 VIP) as the payment platform would. */
    protected void buy(int serType, int itemId) {
        // The diamond item goes only in the serType 1 slot and the VIP item only in the serType 2
        // slot. The reply starts with "out_trade_no=" and the value runs to the first '&', e.g.
        // "out_trade_no=A1&x=y" gives "A1".
        String answer = String.valueOf(api.goRecharge(2, serType, serType == 1 ? itemId : 0, serType == 2 ? itemId : 0, 1).blockingFirst().getData());
        server.markPaid(answer.substring("out_trade_no=".length(), answer.indexOf('&')));
        // Reloaded after payment, so the new balance or VIP state is in the session.
        UserSession.setUserData(api.getMyMain().blockingFirst().getData());
    }

    /**
     * Returns the condition's outcome, so callers can assert that it came true.
     */
    protected static boolean waitFor(StartSupport.Condition condition) {
        return StartSupport.waitFor(condition);
    }

    /** The bound row at a position of a list, laid out as on a phone screen. */
    protected static View item(RecyclerView rv, int position) {
        // A list outside a window is never laid out. Measuring it at 1080×1920 binds the rows that
        // fit. A position beyond them has no holder and fails on itemView.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(RecyclerViewz<?> list, int position) {
        return item(list.getRecyclerView(), position);
    }

    protected static void tap(View view) {
        StartSupport.tap(view);
    }
}
