package app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.moliao.StartSupport;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.ApiClient;
import app.config.AppPrefs;
import app.pager.FragmentListAdapter;
import app.pathcache.PrefsStore;
import app.session.UserSession;
import server.BackendServer;

/**
 * The tab pages as a user reaches them: hosted by a FragmentListAdapter pager in an activity, the
 * app pointed at the local backend, accounts made through its API.
 */
public abstract class PageTestSupport {
    /**
     * Maps a mobile number to {token, user id}. account() fills it and actAs() reads it, so
     * actAs() on a number never passed to account() throws NullPointerException.
     */
    protected BackendServer server;
    private final java.util.Map<String, String[]> tokens = new java.util.HashMap<>();

    @Before
    public void startServer() {
        server = StartSupport.startServer();
        // The settings store is one object for all tests of a class: no test starts with the home
        // list's cached first page of an earlier one (same user ids, other server).
        PrefsStore.getInstance().putString(AppPrefs.FIRST_PAGE_ENTITY_KEY, "");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A signed-up account with a complete profile; the session is left signed in as it. */
    protected String account(String mobile, String nickname, int gender) {
        String id = StartSupport.signIn(server, mobile).getId();
        // The token kept is the one completeProfile returns, stored with the id so a later actAs()
        // can switch back to this account.
        tokens.put(mobile, new String[]{StartSupport.completeProfile(nickname, gender).getToken(), id});
        return id;
    }

    /** Buys recharge option 1 as the signed-in account, and the payment platform marks it paid. */
    protected void buyDiamonds() {
        // getData() is a query string that must start with "out_trade_no=" and hold a '&'. For
        // example, "out_trade_no=42&x=y" yields "42". Without a '&', indexOf gives -1 and
        // substring throws.
        String order = String.valueOf(ApiClient.getService().goRecharge(2, 1, 1, 0, 2).blockingFirst().getData());
        server.markPaid(order.substring("out_trade_no=".length(), order.indexOf('&')));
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
        // The pager's fragments are added into it by view id, so it needs one before the adapter
        // is set.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentListAdapter(activity.getSupportFragmentManager(), Arrays.asList(pages)));
        // Runs pending work so the pages are created and attached before the caller looks at them.
        idle();
        return pager;
    }

    protected static void idle() {
        StartSupport.idle();
    }

    protected static void tap(View view) {
        StartSupport.tap(view);
    }

    protected static void waitFor(StartSupport.Condition condition) {
        StartSupport.waitFor(condition);
    }

    /** The texts of the TextViews with this id under root, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * Depth-first, parent before children, which gives layout order. A null root yields an empty
     * list.
     */
    private static void collect(View v, int id, List<String> out) {
        if (v == null) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
