/*
 * Drives the message tab through `ChatTestSupport`, which signs in a user with one peer before
 * each test and is stopped after it. Messages are pushed into the IM client as if received, and
 * `MainActivity` is started the way the app starts it, then switched to its message tab. The tests
 * wait for a text to be laid out and shown, climb the view tree to the row that handles the tap,
 * and check the screen started next. Server state is set and read through `support.post` and
 * `support.server`.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.LikeMeActivity;
import com.example.moliao.activity.MainActivity;
import com.example.moliao.activity.PublicWebViewActivity;
import com.example.moliao.activity.SystemEachActivity;
import com.example.moliao.activity.SystemOfficeActivity;
import com.example.moliao.activity.UserDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.chat.ChatTestSupport;
import app.chat.OnlineStatusProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** J10/J11: the message tab's conversation list, and the interaction notices behind conversation "3". */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * Holds the signed-in user and the peer for each test; rebuilt in every `setUp`.
     */
    private ChatTestSupport support;
    private ChatTestSupport.User me, peer;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        support.signInWithPeer(1);
        me = support.me;
        peer = support.peer;
    }

    @After
    public void tearDown() {
        // Stops the support after every test, whatever its result.
        support.stop();
    }

    private MainActivity openMessageTab() {
        // `MainActivity.start` needs an activity to start from, so a plain `Activity` is started
        // for that.
        Activity login = ChatTestSupport.start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        MainActivity.start(login);
        MainActivity main = ChatTestSupport.startNext(MainActivity.class);
        // The message tab is tapped, then the window is laid out so the conversation rows get
        // sizes and can count as shown.
        ChatTestSupport.tap(main.findViewById(R.id.tabMessage));
        ChatTestSupport.layout(main.getWindow().getDecorView());
        return main;
    }

    /**
     * Polls until a view with the text exists and is shown, laying the window out before each look
     * so newly bound rows count. The one-slot array carries the match out of the lambda, which
     * cannot assign a captured local.
     */
    private static TextView shown(Activity activity, String text) throws Exception {
        TextView[] found = new TextView[1];
        ChatTestSupport.waitFor(() -> {
            ChatTestSupport.layout(activity.getWindow().getDecorView());
            found[0] = ChatTestSupport.findText(activity.getWindow().getDecorView(), text);
            return found[0] != null && found[0].isShown();
        });
        return found[0];
    }

    /** Taps the row that shows text; the screen the app then starts. */
    private static String opens(Activity activity, String text) throws Exception {
        // Starting from the text's label, climbs to the nearest ancestor with a click listener,
        // which is the row that handles taps.
        View row = shown(activity, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        ChatTestSupport.tap(row);
        // Read from the application's record of started activities, which catches a start made
        // from any screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void receivedMessageIsListedWithItsUnreadCountAndOpensTheChat() throws Exception {
        // The peer's message arrives in a private chat before the tab is opened, so its row shows
        // an unread count of 1.
        RongIMClient.getInstance().receiveMessage(Message.obtain(peer.id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello there")));
        MainActivity main = openMessageTab();
        TextView content = shown(main, "hello there");
        assertNotNull(content);
        // Two levels above the content label is the conversation row.
        View row = (View) content.getParent().getParent();
        assertEquals("1", ((TextView) row.findViewById(R.id.rc_conversation_unread_count)).getText().toString());
        // the peer chose no nickname colour: once the server answered, the name shows in the default colour
        ChatTestSupport.waitFor(() -> OnlineStatusProvider.titleColors.containsKey(peer.id));
        // Laid out again after the server's answer, so the title is read with the colour it now
        // has.
        ChatTestSupport.layout(main.getWindow().getDecorView());
        assertEquals(main.getColor(R.color.base_name_black3), ((TextView) row.findViewById(R.id.rc_conversation_title)).getCurrentTextColor());
        StartSupport.screenshot(main.getWindow().getDecorView(), "message_tab");

        ChatTestSupport.tap(row);
        ConversationActivity chat = ChatTestSupport.startNext(ConversationActivity.class);
        assertEquals(peer.id, chat.getIntent().getStringExtra("targetId"));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void interactionNoticesOpenFromConversationThreeAndCanBeCleared() throws Exception {
        // The peer sends me a heartbeat and a like, which become the two interaction notices
        // tapped below.
        support.post("api/gift/beckoning", peer.token, "receivingUserId", me.id, "userStatusId", "0");
        support.post("api/like/operation", peer.token, "likeUserId", me.id);
        // Conversation "3" is a system conversation; its message brings the row that leads to the
        // notices.
        RongIMClient.getInstance().receiveMessage(Message.obtain("3", Conversation.ConversationType.SYSTEM, TextMessage.obtain("new interaction")));
        MainActivity main = openMessageTab();
        TextView content = shown(main, "new interaction");
        // The row's title is the helper title filled in with the app's name.
        assertNotNull(shown(main, main.getString(R.string.aml_title_moliao_helper, main.getString(R.string.app_name))));
        ChatTestSupport.tap((View) content.getParent().getParent());

        SystemEachActivity notices = ChatTestSupport.startNext(SystemEachActivity.class);
        assertNotNull(shown(notices, "Peer"));
        StartSupport.screenshot(notices.getWindow().getDecorView(), "interaction_notices");
        // Opening the notices screen has already set the conversation's unread count to 0.
        assertEquals(0, RongIMClient.getInstance().getConversation(Conversation.ConversationType.SYSTEM, "3").getUnreadMessageCount());
        // each notice leads where its type does: a heartbeat to the peer's page, a like of me to those who like me
        assertEquals(UserDetailsActivity.class.getName(), opens(notices, "Peer sent you a heartbeat"));
        assertEquals(LikeMeActivity.class.getName(), opens(notices, "Peer likes you"));

        // The nav bar's right text is the clear action, and the tap goes to its click region.
        assertEquals(notices.getString(R.string.aml_str_clear_empty), ((TextView) notices.findViewById(R.id.nav_right_text)).getText().toString());
        ChatTestSupport.tap(notices.findViewById(R.id.right_click_region_a));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ChatTestSupport.tap(confirm.findViewById(R.id.tvSure));
        assertNotNull(shown(notices, notices.getString(R.string.aml_str_no_data_msg)));
        // After clearing, the server's notice list for me has 0 entries.
        assertEquals(0, support.post("api/notice/interactionMsg", me.token, "page", "1", "pageSize", "10").getAsJsonArray("data").size());
    }

    /** What the platform's staff publish: a woman opening the tab sees the running activity; conversation "2" lists the official notices. */
    @Test
    public void staffActivityShowsOnTheTabAndOfficialNoticesInConversationTwo() throws Exception {
        long now = System.currentTimeMillis();
        // The activity runs from one hour (3,600,000 ms) before now to one day (86,400,000 ms)
        // after, so it is running when the tab opens.
        support.server.setTimeActivity("Double rewards week", now - 3_600_000, now + 86_400_000);
        support.server.addOfficialNotice("New gifts", "Three new gifts are in the shop", support.server.baseUrl() + "h5/user_agreement.html");
        // A woman signs up and signs in, replacing the default user for this test.
        ChatTestSupport.User her = support.signUp("Her", 2);
        support.signIn(her);
        support.forgetChats("2");
        RongIMClient.getInstance().receiveMessage(Message.obtain("2", Conversation.ConversationType.SYSTEM, TextMessage.obtain("official notice")));
        MainActivity main = openMessageTab();
        assertTrue(ChatTestSupport.waitFor(() -> {
            // Every shown dialog is searched, since the activity's dialog may not be the latest
            // one.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && ChatTestSupport.findText(d.getWindow().getDecorView(), "Double rewards week") != null) return true;
            }
            return false;
        }));

        ChatTestSupport.tap((View) shown(main, "official notice").getParent().getParent());
        SystemOfficeActivity office = ChatTestSupport.startNext(SystemOfficeActivity.class);
        // Tapping the notice's text opens its link in the web view screen.
        assertEquals(PublicWebViewActivity.class.getName(), opens(office, "Three new gifts are in the shop"));
    }
}
