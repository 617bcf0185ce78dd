package app.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.StartSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.ActivityTracker;
import app.dialog.PopupDialog;
import app.dialog.SureEditDialog;
import app.session.UserSession;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.BackendServer;

/** Accounts on the local backend, the signed-in session and the IM link, for the chat tests. */
public final class ChatTestSupport {
    /**
     * One client for all tests; the read timeout bounds each backend call.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
    /**
     * Static, so it keeps counting across tests in the same run.
     */
    private static int nextMobile = 0;
    /**
     * Filled by start(); stop() tears these down and empties it.
     */
    private static final java.util.List<ActivityController<?>> STARTED = new java.util.ArrayList<>();

    public final BackendServer server;

    /** A user made through the backend's sign-up. */
    public static final class User {
        public String id, token, rongToken;
    }

    public ChatTestSupport() {
        // a dialog left open by an earlier test (its window is gone) must not count as showing
        SureEditDialog.showing = false;
        PopupDialog.isShowing = false;
        server = StartSupport.startServer();
        // the backend's messages between users go through the IM cloud (the in-process stand-in)
        BackendServer.imPush = (from, to, objectName, json) ->
                RongIMClient.getInstance().deliverFromServer(from, to, objectName, json.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        // screens of this test leave, so no stale conversation keeps following the IM store
        for (ActivityController<?> c : STARTED) {
            try {
                // Lifecycle order: pause, stop, then destroy.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        STARTED.clear();
        BackendServer.imPush = null;
        // leave no tap time or open-dialog flag behind for the next test's fresh clock
        StartSupport.resetTapGuard();
        SureEditDialog.showing = false;
        PopupDialog.isShowing = false;
        // Stopped last, after the screens that might still call it are gone.
        server.stop();
    }

    public JsonObject post(String path, String token, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // A null token is sent as an empty header, not left out.
        Request request = new Request.Builder().url(server.baseUrl() + path).header("authToken", token == null ? "" : token)
                .post(form.build()).build();
        // try-with-resources closes the response even when parsing throws.
        try (Response response = HTTP.newCall(request).execute()) {
            // Every reply must be a JSON object; anything else throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** extra: more profile fields of the sign-up form (e.g. "invitationCode", code). */
    public User signUp(String nickname, int gender, String... extra) throws Exception {
        // Counter plus part of nanoTime, padded to four digits: counter 3 and remainder 1234 give
        // "13900001237".
        String mobile = "1390000" + String.format("%04d", ++nextMobile + (int) (System.nanoTime() % 5000));
        post("api/login/sendMsg", null, "mobile", mobile, "type", "1");
        // The SMS code is read straight from the local backend.
        JsonObject login = post("api/login/mobileLogin", null, "mobile", mobile, "yzmCode", server.lastSmsCode(mobile), "os", "1");
        String token = login.getAsJsonObject("data").get("token").getAsString();
        String[] form = {"nickname", nickname, "gender", String.valueOf(gender), "birth", "1995-01-01", "mobile", mobile};
        // extra is appended after the base fields and must come in name/value pairs, or the loop
        // in post runs past the end.
        JsonObject done = post("api/user/firstUpdate", token, java.util.stream.Stream.concat(java.util.Arrays.stream(form), java.util.Arrays.stream(extra)).toArray(String[]::new));
        User u = new User();
        JsonObject data = done.getAsJsonObject("data");
        u.token = data.get("token").getAsString();
        u.rongToken = data.get("rongCloudToken").getAsString();
        // The user id is what comes before '@' in the IM token; a token without '@' throws here.
        u.id = u.rongToken.substring(0, u.rongToken.indexOf('@'));
        return u;
    }

    /** Set by signInWithPeer. */
    public User me, peer;

    /**
     * The chat tests' start: "Me" (myGender) and "Peer" (the other gender) sign up, the app starts,
     * and "Me" signs in with no conversation left from an earlier test.
     */
    public void signInWithPeer(int myGender) throws Exception {
        me = signUp("Me", myGender);
        // 3 - myGender swaps 1 and 2.
        peer = signUp("Peer", 3 - myGender);
        startApp();
        signIn(me);
        // Clears leftovers with the peer and with targets "3" and "4".
        forgetChats(peer.id, "3", "4");
    }

    /** Buys recharge option 1 (60 diamonds) and has the payment go through. */
    public void recharge(User u) throws Exception {
        JsonObject order = post("api/recharge/go", u.token, "type", "2", "serType", "1", "rechargeId", "1", "mealId", "0", "payChannel", "1");
        String trade = order.get("data").getAsString();
        // The order id sits between "out_trade_no=" and the first '&': "out_trade_no=A1&x=y" gives
        // "A1". A reply with no '&' throws.
        server.markPaid(trade.substring("out_trade_no=".length(), trade.indexOf('&')));
    }

    public int diamonds(User u) throws Exception {
        return post("api/gift/get", u.token).getAsJsonObject("data").get("diamonds").getAsInt();
    }

    /** What App.initApp does at start for the chat (activity tracking, and the IM start-up it runs: ChatManager.initRongCloud, registerRouteActivities). */
    public void startApp() {
        // the activity tracking App.initApp sets up (each test has a new Application)
        ActivityTracker.getInstance().registerLifecycleCallbacks(RuntimeEnvironment.getApplication());
        ChatManager.initRongCloud(RuntimeEnvironment.getApplication(), UserSession.getRongAppKey());
        ChatManager.registerRouteActivities();
    }

    /** The session the login flow leaves: ids, token, and the IM connection (LoginPresenter.linkIm). */
    public void signIn(User u) {
        UserSession.setUserId(u.id);
        UserSession.setSessionId(u.token);
        UserSession.setRongToken(u.rongToken);
        // The outcome is not awaited; a test that needs the link must wait for it itself.
        RongApi.connect(u.rongToken, new RongApi.ConnectCallback() {
            @Override public void onSuccess() { }
            @Override public void onError() { }
            @Override public void onDatabaseOpened() { }
        });
    }

    /**
     * The in-process IM cloud keeps its store for the whole test run, and every test's backend
     * numbers its users from the same first id: this drops what an earlier test left in the
     * signed-in user's conversations with these targets.
     */
    public void forgetChats(String... targetIds) {
        for (String id : targetIds) {
            for (Conversation.ConversationType type : new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE, Conversation.ConversationType.SYSTEM}) {
                // Both private and system conversations are cleared, messages first, then the
                // conversation entry; the null callbacks mean nothing waits for the result.
                RongIMClient.getInstance().deleteMessages(type, id, null);
                RongIMClient.getInstance().removeConversation(type, id, null);
            }
        }
    }

    /** Starts the activity the app just asked for. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with the intent actually started, or null when none was.
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return start(type, next);
    }

    /** Starts (and remembers, for stop()) a screen with this intent. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so stop() tears it down even when the test fails.
        STARTED.add(controller);
        // Gives every view a real size, since views aren't laid out here on their own.
        layout(controller.get().getWindow().getDecorView());
        return controller.get();
    }

    public static void tap(View view) {
        StartSupport.tap(view);
    }

    public static void layout(View root) {
        // A fixed 720x1280 portrait screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    public static boolean waitFor(StartSupport.Condition condition) {
        return StartSupport.waitFor(condition);
    }

    /** The first view under root whose text equals text, or null. */
    public static android.widget.TextView findText(View root, String text) {
        // contentEquals compares characters only, so styled text matches its plain string.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order; the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
