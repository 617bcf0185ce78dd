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

import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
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

/** J12/J14: a call through the intercept screen to the call screen, its server reports, its error popup; the match push. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private ChatTestSupport support;
    private ChatTestSupport.User me, peer;
    private Activity profile;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        me = support.signUp("Me", 2);
        peer = support.signUp("Peer", 1);
        support.startApp();
        support.signIn(me);
        support.forgetChats(peer.id, "3", "4");
        profile = ChatTestSupport.start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** Starts the screen the app's last implicit intent resolves to (through the manifest's intent filters). */
    private static <T extends Activity> T startResolved(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertNotNull("no screen for " + next.getAction(), info);
        assertEquals(type.getName(), info.activityInfo.name);
        return ChatTestSupport.start(type, next);
    }

    private JsonArray callRecords(ChatTestSupport.User u) throws Exception {
        return support.post("api/userCallRecord/selectCoinUserCall", u.token, "page", "1", "pageSize", "10").getAsJsonArray("data");
    }

    @Test
    public void incomingVideoCallIsReportedWhenAnsweredAndBilledOnHangUp() throws Exception {
        support.recharge(peer);
        int before = support.diamonds(peer);
        RongCallClient.getInstance().receiveCall(profile, peer.id, RongCallCommon.CallMediaType.VIDEO);
        CallInterceptActivity intercept = startResolved(CallInterceptActivity.class);
        assertTrue(intercept.isFinishing());
        MySingleCallActivity call = startResolved(MySingleCallActivity.class);

        ChatTestSupport.tap(call.findViewById(R.id.rc_voip_call_answer_btn));
        assertTrue(ChatTestSupport.waitFor(() -> callRecords(me).size() == 1));
        assertEquals("", callRecords(me).get(0).getAsJsonObject().get("endTime").getAsString());

        ChatTestSupport.tap(call.findViewById(R.id.rc_voip_call_hang_up));
        assertTrue(ChatTestSupport.waitFor(() -> !callRecords(me).get(0).getAsJsonObject().get("endTime").getAsString().isEmpty()));
        assertTrue(call.isFinishing());
        assertNull(RongCallClient.getInstance().getCallSession());
        assertEquals(before - 40, support.diamonds(peer));
    }

    /** Mended: the intercept screen opened without an action (its own launch()) no longer crashes. */
    @Test
    public void interceptScreenWithoutActionJustCloses() {
        CallInterceptActivity.launch(profile);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CallInterceptActivity intercept = ChatTestSupport.start(CallInterceptActivity.class, next);
        assertTrue(intercept.isFinishing());
    }

    @Test
    public void videoMatchPushOnConversationFourOpensTheVideoCallScreen() {
        MLMessage push = new MLMessage();
        push.setExtra("{\"type\":1,\"targetUserId\":\"" + peer.id + "\"}");
        RongIMClient.getInstance().receiveMessage(Message.obtain("4", Conversation.ConversationType.PRIVATE, push));
        MySingleCallActivity call = startResolved(MySingleCallActivity.class);
        assertEquals(peer.id, call.getIntent().getStringExtra("targetId"));
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "4"));
        RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().getCallSession().getCallId());
    }
}
