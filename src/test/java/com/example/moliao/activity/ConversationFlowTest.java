/*
 * Drives the chat screen end to end against a signed-in user and one peer: the IM connection,
 * opening a chat, sending and receiving texts, server refusals, typing, badges, links and gallery
 * pictures. setUp signs in and starts a plain host activity, which each test uses as the context
 * that launches the chat; tearDown stops the support after every test. The private helpers open a
 * chat with the peer, type and send a text, and check whether text is on screen. They are shared
 * by most tests, and each test then checks the resulting views, dialogs, started intents or the IM
 * client's stored messages.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import app.dialog.PopupDialog;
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
import app.session.UserSession;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** J1-J6, J9, J20: the IM connection, opening a chat, sending text (and its server check), badges, typing. */
@RunWith(RobolectricTestRunner.class)
public class ConversationFlowTest {
    /**
     * Holds the signed-in state and the server calls for one test; it is created fresh in each
     * setUp and stopped in tearDown.
     */
    private ChatTestSupport support;
    /**
     * Both users are copied from the support after signInWithPeer, so their ids and tokens match
     * the session the tests run under.
     */
    private ChatTestSupport.User me, peer;
    /**
     * A bare activity whose only role is to be the launcher passed to
     * ConversationActivity.startConversation.
     */
    private Activity profile;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        // Signs in and prepares the peer before anything reads me or peer, so the two fields below
        // are never read before this call.
        support.signInWithPeer(1);
        me = support.me;
        peer = support.peer;
        // Started after sign-in, so the host exists under the signed-in session before any chat is
        // opened from it.
        profile = ChatTestSupport.start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so one test's state does not leak into
        // the next.
        support.stop();
    }

    /**
     * Launches the chat from the host with the peer's id and the title "Peer", then builds the
     * activity that launch started; callers get a live ConversationActivity.
     */
    private ConversationActivity openChat() {
        ConversationActivity.startConversation(profile, peer.id, "Peer");
        return ChatTestSupport.startNext(ConversationActivity.class);
    }

    /**
     * Puts the text into the input box and taps send, the same path a user takes, so the screen's
     * own send checks run.
     */
    private static void send(ConversationActivity chat, String text) {
        EditText input = chat.findViewById(R.id.rc_edit_text);
        input.setText(text);
        ChatTestSupport.tap(chat.findViewById(R.id.rc_send_btn));
    }

    /**
     * The check is handed to waitFor rather than made once, and each attempt lays out the decor
     * view before searching it, so rows added after the send can be found.
     */
    private static boolean shows(Activity activity, String text) throws Exception {
        return ChatTestSupport.waitFor(() -> {
            ChatTestSupport.layout(activity.getWindow().getDecorView());
            return ChatTestSupport.findText(activity.getWindow().getDecorView(), text) != null;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loginConnectsAndTheChatOpensWithTitleAndHeartValue() throws Exception {
        // The connection must already be up from sign-in alone, before any chat is opened.
        assertEquals(ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        ConversationActivity chat = openChat();
        assertFalse(chat.isFinishing());
        assertEquals("Peer", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        TextView heart = chat.findViewById(R.id.tvIntimacy);
        // The heart value is checked only for its unit suffix, and through waitFor, since its
        // number comes after the screen opens.
        assertTrue(ChatTestSupport.waitFor(() -> heart.getText().toString().endsWith("℃")));
        StartSupport.screenshot(chat.getWindow().getDecorView(), "conversation");
    }

    @Test
    public void chatWithOwnIdIsRefused() {
        ConversationActivity.startConversation(profile, me.id, "Me");
        // No activity is started at all when the target id is my own, so the started-activity
        // queue stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Mended: a client still connecting no longer bounces the chat to the splash screen. */
    @Test
    public void chatOpensWhileTheClientIsConnecting() {
        // The status is forced to connecting before the chat opens and set back to connected at
        // the end, so later steps in the test class see a connected client.
        RongIMClient.getInstance().changeStatus(ConnectionStatus.CONNECTING);
        ConversationActivity chat = openChat();
        assertFalse(chat.isFinishing());
        RongIMClient.getInstance().changeStatus(ConnectionStatus.CONNECTED);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void sentTextShowsAsABubbleAndLeadsTheConversationList() throws Exception {
        ConversationActivity chat = openChat();
        send(chat, "hi");
        assertTrue(shows(chat, "hi"));
        StartSupport.screenshot(chat.getWindow().getDecorView(), "chat_bubble");
        // The first private conversation in the list must be the peer's, which shows the sent text
        // put that conversation first.
        Conversation latest = RongIMClient.getInstance().getConversationList(Conversation.ConversationType.PRIVATE).get(0);
        assertEquals(peer.id, latest.getTargetId());
    }

    @Test
    public void textToSomeoneWhoBlockedMeShowsTheServerNoticeAndIsNotSent() throws Exception {
        // The peer, using its own token, blocks me on the server, so my next text to the peer
        // meets the refusal.
        support.post("api/black/save", peer.token, "blackUserId", me.id);
        // The history size is taken before sending; comparing it afterwards shows that the refused
        // text was never stored.
        int before = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, peer.id).size();
        ConversationActivity chat = openChat();
        send(chat, "hi");
        // Passes only once the latest dialog is showing and its message view holds exactly the
        // server's refusal text.
        assertTrue(ChatTestSupport.waitFor(() -> {
            Dialog notice = ShadowDialog.getLatestDialog();
            return notice != null && notice.isShowing() && notice.findViewById(R.id.tvMsg) != null
                    && "you cannot message this user".equals(((TextView) notice.findViewById(R.id.tvMsg)).getText().toString());
        }));
        assertEquals(before, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, peer.id).size());
    }

    /** A text that costs more diamonds than I have asks me to recharge, and is not sent. */
    @Test
    public void textWithoutEnoughDiamondsAsksToRechargeAndIsNotSent() throws Exception {
        support.server.giveBagGift(Long.parseLong(me.id), 4, 2);
        support.post("api/gift/giving", me.token, "giftId", "4", "num", "2", "receivingUserId", peer.id);
        support.post("api/msgPrice/save", peer.token, "priceConfigId", "2");
        int before = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, peer.id).size();
        ConversationActivity chat = openChat();
        send(chat, "hi");
        // The notice must be a PopupDialog that is showing, not just any dialog.
        assertTrue(ChatTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString().startsWith("钻石不足"));
        assertEquals(before, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, peer.id).size());
    }

    /** J6, and mended: the phrase button opens the phrase list, and a tapped phrase is sent. */
    @Test
    public void quickPhraseButtonSendsTheTappedPhrase() throws Exception {
        ConversationActivity chat = openChat();
        ChatTestSupport.tap(chat.findViewById(R.id.viewWord));
        Dialog phrases = ShadowDialog.getLatestDialog();
        // Only the phrase dialog may be the latest one here; the tapped phrase is read from the
        // first row before clicking, so the check below looks for that exact text.
        assertTrue(phrases instanceof app.dialog.AwayWordDialog && phrases.isShowing());
        ChatTestSupport.layout(phrases.getWindow().getDecorView());
        androidx.recyclerview.widget.RecyclerView list = phrases.findViewById(R.id.recyclerView);
        View first = list.getChildAt(0);
        String phrase = ((TextView) first.findViewById(R.id.tvAwayWord)).getText().toString();
        first.performClick();
        // Tapping a phrase closes the dialog as well as sending it.
        assertFalse(phrases.isShowing());
        assertTrue(shows(chat, phrase));
    }

    @Test
    public void kickedByAnotherDeviceLogsOutToTheLoginScreen() {
        ConversationActivity chat = openChat();
        // The status change posts work to the main thread, so the looper is idled before checking
        // the next started activity.
        RongIMClient.getInstance().changeStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout clears the stored user id to an empty string, and the chat itself finishes.
        assertEquals("", UserSession.getUserId());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void peerTypingShowsInTheTitle() {
        ConversationActivity chat = openChat();
        // A typing event for a text message comes from the peer in the peer's own conversation.
        // The title then shows the "other input" string in place of the peer's name.
        RongIMClient.getInstance().receiveTypingStatus(Conversation.ConversationType.PRIVATE, peer.id, peer.id, "RC:TxtMsg");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.aml_str_other_input), ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** J9, and mended: a sent text (its extra is the send-check tag) no longer keeps a recycled red-packet badge. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void redPacketBadgeOnlyOnReceivedTextsForWomen() throws Exception {
        // The roles are swapped: the peer signs in, its old chats with me are forgotten, and
        // gender 2 is set. The chat is opened towards me, so my message arrives as a received
        // text.
        support.signIn(peer);
        support.forgetChats(me.id);
        UserSession.setGender(2);
        ConversationActivity.startConversation(profile, me.id, "Me");
        ConversationActivity chat = ChatTestSupport.startNext(ConversationActivity.class);
        // One received text and one sent text give one row of each kind to compare in the same
        // list.
        RongIMClient.getInstance().receiveMessage(Message.obtain(me.id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好呀 from Lin, are you free tonight?")));
        send(chat, "hi");
        assertTrue(shows(chat, "hi"));
        StartSupport.screenshot(chat.getWindow().getDecorView(), "chat_received_woman");
        // Each bubble's row is taken as the parent of its text view, and each row's own red-packet
        // icon is checked.
        View received = (View) ChatTestSupport.findText(chat.getWindow().getDecorView(), "你好呀 from Lin, are you free tonight?").getParent();
        View sent = (View) ChatTestSupport.findText(chat.getWindow().getDecorView(), "hi").getParent();
        assertEquals(View.VISIBLE, received.findViewById(R.id.imgRedPacket).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.imgRedPacket).getVisibility());
    }

    /** Mended: each reconnect restores the retry budget, so a dropped connection is recovered the fifth time too. */
    @Test
    public void droppedConnectionIsRecoveredEveryTime() throws Exception {
        // Five drops in a row; each one must end in connected again before the next drop is
        // forced.
        for (int i = 0; i < 5; i++) {
            RongIMClient.getInstance().changeStatus(ConnectionStatus.UNCONNECTED);
            assertTrue(ChatTestSupport.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED));
        }
    }

    /** J9: an earnings notice ends with a "my earnings" link that opens the wallet. */
    @Test
    public void earningsNoticeLinksToTheWallet() throws Exception {
        ConversationActivity chat = openChat();
        // The extra carries type 7 and extractMoney 50. The test expects the shown line to be the
        // notice text, a blank line, the earnings string and a suffix with that 50.
        io.rong.message.InformationNotificationMessage notice = io.rong.message.InformationNotificationMessage.obtain("You earned 3 coins");
        notice.setExtra("{\"type\":7,\"extractMoney\":50}");
        RongIMClient.getInstance().receiveMessage(Message.obtain(peer.id, Conversation.ConversationType.PRIVATE, notice));
        String line = "You earned 3 coins\n\n" + chat.getString(R.string.aml_str_my_earn_money) + "（50元即可提现）";
        assertTrue(shows(chat, line));
        TextView text = ChatTestSupport.findText(chat.getWindow().getDecorView(), line);
        // The clickable span is taken from the whole line and clicked directly on its view, and
        // the next started activity must be the wallet.
        android.text.style.ClickableSpan[] link = ((android.text.Spanned) text.getText()).getSpans(0, line.length(), android.text.style.ClickableSpan.class);
        link[0].onClick(text);
        assertEquals(MyWalletActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** J5: two pictures picked from the gallery are sent and show as two picture rows. */
    @Test
    public void picturesPickedFromTheGalleryShowAsPictureRows() throws Exception {
        // Storage and camera permissions are granted first, so tapping the picture button goes
        // straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ConversationActivity chat = openChat();
        ChatTestSupport.tap(chat.findViewById(R.id.viewPicture));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // The picker must be a get-content request, so a result can be sent back to it below.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        Intent picked = new Intent();
        java.io.File dir = chat.getCacheDir();
        // Two file Uris in the cache directory go into one ClipData: the first becomes the raw
        // clip with an empty label, and the second is added as an item.
        picked.setClipData(android.content.ClipData.newRawUri("", android.net.Uri.fromFile(new java.io.File(dir, "a.jpg"))));
        picked.getClipData().addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(new java.io.File(dir, "b.png"))));
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        assertTrue(ChatTestSupport.waitFor(() -> {
            ChatTestSupport.layout(chat.getWindow().getDecorView());
            // Passes once exactly two image views are in the chat's view tree, one per picked
            // picture.
            return count(chat.getWindow().getDecorView(), R.id.rc_image) == 2;
        }));
    }

    /**
     * Counts the views carrying the id by depth-first recursion, root included. For example, a
     * root with that id and two matching children gives 1 + 1 + 1 = 3. A view that is not a
     * ViewGroup adds only itself.
     */
    private static int count(View root, int id) {
        int n = root.getId() == id ? 1 : 0;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) n += count(((android.view.ViewGroup) root).getChildAt(i), id);
        }
        return n;
    }
}

