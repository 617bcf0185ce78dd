package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import com.example.moliao.activity.VideoMatchActivity;
import app.api.ApiClient;
import app.dialog.MediaOverlay;
import app.dialog.PopupDialog;
import app.dialog.PrivacyVideoDialog;
import app.session.UserSession;
import app.ActivityTracker;

import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.rongyun.sendIntercept.CallInterceptActivity;
import com.example.moliao.rongyun.sendIntercept.MLMessage;
import com.example.moliao.rongyun.sendIntercept.MySingleCallActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.chat.ChatTestSupport;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** J12-J14: a call through the intercept screen to the call screen, its server reports, its error popup; video matching. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private ChatTestSupport support;
    private ChatTestSupport.User me, peer;
    private Activity profile;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        support.signInWithPeer(2);
        me = support.me;
        peer = support.peer;
        // A plain activity serves as the screen calls and chats are started from.
        profile = ChatTestSupport.start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** Starts the screen the app's last implicit intent resolves to (through the manifest's intent filters). */
    private static <T extends Activity> T startResolved(Class<T> type) {
        // Takes the start off the queue. It must resolve through the manifest to the expected
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertNotNull("no screen for " + next.getAction(), info);
        assertEquals(type.getName(), info.activityInfo.name);
        return ChatTestSupport.start(type, next);
    }

    private JsonArray callRecords(ChatTestSupport.User u) throws Exception {
        // The first page of the user's call records, up to 10.
        return support.post("api/userCallRecord/selectCoinUserCall", u.token, "page", "1", "pageSize", "10").getAsJsonArray("data");
    }

    @Test
    public void incomingVideoCallIsReportedWhenAnsweredAndBilledOnHangUp() throws Exception {
        // The caller is billed: the peer calls here and must hold diamonds to pay.
        support.recharge(peer);
        int before = support.diamonds(peer);
        RongCallClient.getInstance().receiveCall(profile, peer.id, RongCallCommon.CallMediaType.VIDEO);
        CallInterceptActivity intercept = startResolved(CallInterceptActivity.class);
        // The intercept screen finishes once it has passed the call on.
        assertTrue(intercept.isFinishing());
        MySingleCallActivity call = startResolved(MySingleCallActivity.class);

        ChatTestSupport.tap(call.findViewById(R.id.rc_voip_call_answer_btn));
        assertTrue(ChatTestSupport.waitFor(() -> callRecords(me).size() == 1));
        // endTime stays empty while the call is running. Hanging up fills it in.
        assertEquals("", callRecords(me).get(0).getAsJsonObject().get("endTime").getAsString());

        ChatTestSupport.tap(call.findViewById(R.id.rc_voip_call_hang_up));
        assertTrue(ChatTestSupport.waitFor(() -> !callRecords(me).get(0).getAsJsonObject().get("endTime").getAsString().isEmpty()));
        assertTrue(call.isFinishing());
        assertNull(RongCallClient.getInstance().getCallSession());
        // The answered video call costs the caller 40 diamonds.
        assertEquals(before - 40, support.diamonds(peer));
    }

    @Test
    public void voiceCallToSomeoneWithVoiceOffShowsTheInviteNotice() throws Exception {
        // isVoice "0" switches off the peer's voice calls.
        support.post("api/user/isOpen", peer.token, "isVoice", "0");
        ConversationActivity.startConversation(profile, peer.id, "Peer");
        ConversationActivity chat = ChatTestSupport.startNext(ConversationActivity.class);
        ChatTestSupport.tap(chat.findViewById(R.id.viewCallAudio));
        startResolved(CallInterceptActivity.class);

        String tip = chat.getString(R.string.aml_str_no_open_voice_tip);
        assertTrue(ChatTestSupport.waitFor(() -> {
            Dialog notice = ShadowDialog.getLatestDialog();
            return notice != null && notice.isShowing() && tip.equals(((TextView) notice.findViewById(R.id.tvMsg)).getText().toString());
        }));
        // No call screen is started for a refused voice call.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void voiceCallWithoutDiamondsAsksToRecharge() throws Exception {
        // "me" is not recharged here, so the call lacks diamonds.
        ConversationActivity.startConversation(profile, peer.id, "Peer");
        ConversationActivity chat = ChatTestSupport.startNext(ConversationActivity.class);
        ChatTestSupport.tap(chat.findViewById(R.id.viewCallAudio));
        startResolved(CallInterceptActivity.class);
        // as on a device, the intercept screen has finished and the chat is on top again
        ActivityTracker.setCurrentActivity(chat);
        assertTrue(ChatTestSupport.waitFor(() -> shownPopup(null) != null));
        // The refusal starts no call screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** J12: a video call from the chat's plugin bar; once answered and hung up, the encounter tags are asked for. */
    @Test
    public void videoCallFromTheChatEndsWithTheEncounterTags() throws Exception {
        support.recharge(me);
        ConversationActivity.startConversation(profile, peer.id, "Peer");
        ConversationActivity chat = ChatTestSupport.startNext(ConversationActivity.class);
        ChatTestSupport.tap(chat.findViewById(R.id.viewCallVideo));
        startResolved(CallInterceptActivity.class);
        // The call screen starts only after the server check. peek leaves the start queued for
        // startResolved.
        assertTrue(ChatTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        MySingleCallActivity call = startResolved(MySingleCallActivity.class);
        assertEquals(peer.id, call.getIntent().getStringExtra("targetId"));

        // The peer accepts first, so the hang-up ends an answered call.
        RongCallClient.getInstance().remoteAccept();
        ChatTestSupport.tap(call.findViewById(R.id.rc_voip_call_hang_up));
        assertTrue(ChatTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.EncounterDialog));
        assertTrue(call.isFinishing());
    }

    /** Mended: the intercept screen opened without an action (its own launch()) no longer crashes. */
    @Test
    public void interceptScreenWithoutActionJustCloses() {
        CallInterceptActivity.launch(profile);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CallInterceptActivity intercept = ChatTestSupport.start(CallInterceptActivity.class, next);
        assertTrue(intercept.isFinishing());
    }

    /** The backend's push to this user on the hidden conversation "4". */
    private static void pushOnFour(String extra) {
        MLMessage push = new MLMessage();
        push.setExtra(extra);
        RongIMClient.getInstance().receiveMessage(Message.obtain("4", Conversation.ConversationType.PRIVATE, push));
    }

    /**
     * The showing PopupDialog other than except, or null. Not merely the latest dialog: an earlier
     * test's video call may show its encounter dialog here too, 2 s of real time after it ended.
     */
    private static PopupDialog shownPopup(Dialog except) {
        // All shown dialogs are searched, because a later unrelated dialog may be the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PopupDialog && d != except && d.isShowing()) return (PopupDialog) d;
        }
        return null;
    }

    /** J14: pushes on "4": a new level shows its dialog; "offline" (type 3) during a call hangs it up and asks to recharge. */
    @Test
    public void serverPushesShowANewLevelAndEndACallForWantOfDiamonds() throws Exception {
        ConversationActivity.startConversation(profile, peer.id, "Peer");
        ChatTestSupport.startNext(ConversationActivity.class);
        pushOnFour("{\"type\":5,\"bigImg\":\"\",\"medalName\":\"Star\",\"medalDesc\":\"Wealth 5\"}");
        assertTrue(ChatTestSupport.waitFor(() -> shownPopup(null) != null));
        Dialog level = shownPopup(null);
        assertEquals("Star", ((TextView) level.findViewById(R.id.tvTitle)).getText().toString());
        // Closed before the next push. The search below excludes it and expects a different popup.
        ChatTestSupport.tap(level.findViewById(R.id.tvSure));

        RongCallClient.getInstance().receiveCall(profile, peer.id, RongCallCommon.CallMediaType.VIDEO);
        pushOnFour("{\"type\":3}");
        // Asserted with no wait: the type 3 push hangs the call up before receiveMessage returns.
        assertNull(RongCallClient.getInstance().getCallSession());
        assertTrue(ChatTestSupport.waitFor(() -> shownPopup(level) != null));
    }

    /** J14: pushes on "4" over the main screen: a gift (type 4) plays its effect over it, a broadcast (type 6) slides in on the TV strip. */
    @Test
    public void serverPushesPlayAGiftAndShowTheBroadcast() throws Exception {
        MainActivity.start(profile);
        MainActivity main = ChatTestSupport.startNext(MainActivity.class);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Counted before the gift, so its effect shows as exactly one extra child of the decor.
        int screenViews = decor.getChildCount();
        pushOnFour("{\"type\":4,\"name\":\"Rose\",\"num\":1,\"image\":\"" + support.server.baseUrl() + "static/gift/1.png\",\"animate\":\"\"}");
        assertTrue(ChatTestSupport.waitFor(() -> decor.getChildCount() == screenViews + 1));
        assertTrue(MediaOverlay.isPlaying());

        pushOnFour("{\"type\":6,\"nickname\":\"Peer\",\"receivingNickname\":\"Me\",\"gifName\":\"Car\",\"num\":1}");
        View strip = main.findViewById(R.id.tvPopView);
        // the strip looks at what arrived every 5 s
        assertTrue(ChatTestSupport.waitFor(() -> {
            // Each poll moves the clock 5 s, so the strip's check comes due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            return strip.getVisibility() == View.VISIBLE;
        }));
        assertEquals("Peer", ((TextView) strip.findViewById(R.id.tvSendName)).getText().toString());
        assertEquals("Car", ((TextView) strip.findViewById(R.id.tvGiftName)).getText().toString());
    }

    /** Opens the match screen as the signed-in user and starts matching, agreeing to the privacy notice the first time asks for. */
    private VideoMatchActivity startMatching() {
        // Read synchronously, so the match screen sees the signed-in user's profile at once.
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        // the settings store outlives a test: this is the first use of matching
        app.pathcache.PrefsStore.getInstance().putBoolean("SAVE_VIDEO_PRIVACY", false);
        VideoMatchActivity.start(profile);
        VideoMatchActivity match = ChatTestSupport.startNext(VideoMatchActivity.class);
        ChatTestSupport.tap(match.findViewById(R.id.tvStartMatch));
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Appears only because SAVE_VIDEO_PRIVACY was reset to false above.
        assertTrue(privacy instanceof PrivacyVideoDialog);
        ChatTestSupport.tap(privacy.findViewById(R.id.tvSure));
        return match;
    }

    /**
     * J13/J14: a man starts matching from the match screen while a verified woman is matching; the
     * server's match push on conversation "4" opens his video call to her and ends the matching.
     */
    @Test
    public void videoMatchEndsInAVideoCallToTheMatchedUser() throws Exception {
        // "me" is marked verified and starts matching on the server. The peer then signs in as the
        // matching man.
        support.post("api/user/peopleRaCallbackvv4", me.token, "isRealPeople", "1");
        support.post("api/home/match", me.token);
        support.signIn(peer);
        support.recharge(peer);
        VideoMatchActivity match = startMatching();
        assertEquals(View.VISIBLE, match.findViewById(R.id.layoutMatching).getVisibility());
        assertEquals(View.GONE, match.findViewById(R.id.tvStartMatch).getVisibility());

        assertTrue(ChatTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        MySingleCallActivity call = startResolved(MySingleCallActivity.class);
        assertEquals(me.id, call.getIntent().getStringExtra("targetId"));
        // The hidden conversation "4" is not kept in the conversation list.
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "4"));
        assertEquals(View.GONE, match.findViewById(R.id.layoutMatching).getVisibility());
        assertEquals(View.VISIBLE, match.findViewById(R.id.tvStartMatch).getVisibility());
        // Ends the call the match opened, so no session is left on the shared call client.
        RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
    }

    /** J13 error path: a woman without the real-person check is refused and offered the check. */
    @Test
    public void videoMatchOfAnUnverifiedWomanOffersTheRealPersonCheck() throws Exception {
        // No peer sign-in: the unverified "me" is the one who starts matching.
        startMatching();
        assertTrue(ChatTestSupport.waitFor(() -> shownPopup(null) != null));
        ChatTestSupport.tap(shownPopup(null).findViewById(R.id.tvSure));
        assertEquals(RealAuthActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J13 error path: a man without diamonds is refused (506) and offered a recharge, and the screen stops matching. */
    @Test
    public void videoMatchWithoutDiamondsOffersARecharge() throws Exception {
        // The peer signs in without a recharge, so the server refuses the match.
        support.signIn(peer);
        VideoMatchActivity match = startMatching();
        assertTrue(ChatTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(View.VISIBLE, match.findViewById(R.id.tvStartMatch).getVisibility());
    }
}
