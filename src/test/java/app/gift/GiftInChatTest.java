/*
 * Gives and receives gifts in a one-to-one chat backed by the local server that ChatTestSupport
 * runs. setUp signs in a user with a peer and recharges the user. tearDown waits for any gift
 * animation to end, then clears the shared MediaOverlay and stops the server. Helpers open the
 * chat from a plain launching activity, open the gift sheet once its pages have loaded, and tap a
 * tile. Tests check the diamond balance, the server's interaction inbox read through support.post,
 * and chat rows found by their text such as "Rose x10".
 */
package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.rongyun.giftPlugin.GiftMessage;
import com.opensource.svgaplayer.SVGAImageView;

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
import app.dialog.GiveGiftDialog;
import app.dialog.MediaOverlay;
import app.tasks.SvgaDrawable;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** J7/J8: giving a gift from a conversation (balance, server, gift row) and receiving one. */
@RunWith(RobolectricTestRunner.class)
public class GiftInChatTest {
    /**
     * Built fresh in every setUp and stopped in tearDown, so no server or session carries over
     * between tests.
     */
    private ChatTestSupport support;
    private ChatTestSupport.User me, peer;

    @Before
    public void setUp() throws Exception {
        support = new ChatTestSupport();
        support.signInWithPeer(1);
        me = support.me;
        peer = support.peer;
        // Each test that reads a balance takes its "before" value after this recharge, so its
        // assertions measure only the test's own spending.
        support.recharge(me);
    }

    @After
    public void tearDown() {
        // a gift movie still playing ends first: its shared view leaves this test's screen
        ChatTestSupport.waitFor(() -> {
            // Idling a second per poll lets the movie advance; waitFor keeps polling until the
            // overlay reports it has stopped.
            StartSupport.idle(1_000);
            return !MediaOverlay.isPlaying();
        });
        // MediaOverlay is static, so it is reset here; otherwise the next test would start with
        // this test's overlay state.
        MediaOverlay.reset();
        support.stop();
    }

    private ConversationActivity openChat() {
        // The conversation is started from a plain Activity, and startNext then builds the
        // ConversationActivity that startConversation launched.
        Activity profile = ChatTestSupport.start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        ConversationActivity.startConversation(profile, peer.id, "Peer");
        return ChatTestSupport.startNext(ConversationActivity.class);
    }

    /** Opens the gift sheet from the chat's gift button and waits for the shop gifts. */
    private GiveGiftDialog openGiftSheet(ConversationActivity chat) throws Exception {
        ChatTestSupport.tap(chat.findViewById(R.id.viewGift));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiveGiftDialog);
        ViewPager pager = dialog.findViewById(R.id.viewPager1);
        // The shop gifts load asynchronously; until the adapter has pages, the pager has no tiles
        // to tap.
        assertTrue(ChatTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        ChatTestSupport.layout(dialog.getWindow().getDecorView());
        return (GiveGiftDialog) dialog;
    }

    /** Taps the gift tile at position on the first page. */
    private static void pickGift(Dialog dialog, int position) {
        ViewPager pager = dialog.findViewById(R.id.viewPager1);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        // Laying out first makes the RecyclerView bind its holders; without it,
        // findViewHolderForAdapterPosition can return null.
        ChatTestSupport.layout(dialog.getWindow().getDecorView());
        page.findViewHolderForAdapterPosition(position).itemView.performClick(); // the tile has no double-tap guard
    }

    private static boolean playsMovie(View v) {
        // An SVGAImageView counts only when its drawable is an SvgaDrawable, meaning a movie was
        // actually loaded. Its children are not searched.
        if (v instanceof SVGAImageView) return ((SVGAImageView) v).getDrawable() instanceof SvgaDrawable;
        // The instanceof check is part of the loop condition, so a leaf view skips the loop and
        // falls through to false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (playsMovie(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void giftFromChatIsPaidAndShowsInTheConversation() throws Exception {
        int before = support.diamonds(me);
        ConversationActivity chat = openChat();
        Dialog dialog = openGiftSheet(chat);
        pickGift(dialog, 0);                                   // Rose, 1 diamond each
        ChatTestSupport.tap(dialog.findViewById(R.id.tvGiveCount));
        StartSupport.screenshot(dialog.getWindow().getDecorView(), "gift_sheet");
        // Picks the count 10. At 1 diamond per rose the send costs 1 × 10 = 10, which is the drop
        // asserted below.
        ChatTestSupport.tap(dialog.findViewById(R.id.layout10));
        ChatTestSupport.tap(dialog.findViewById(R.id.tvToGive));

        assertTrue(ChatTestSupport.waitFor(() -> !dialog.isShowing()));
        assertEquals(before - 10, support.diamonds(me));
        // its animation: the server's SVGA movie of the gift, read and shown over the chat
        assertTrue(ChatTestSupport.waitFor(() -> playsMovie(chat.getWindow().getDecorView())));
        // Each poll lays the chat out again, so a newly added row is measured before findText
        // looks for it.
        assertTrue(ChatTestSupport.waitFor(() -> {
            ChatTestSupport.layout(chat.getWindow().getDecorView());
            return ChatTestSupport.findText(chat.getWindow().getDecorView(), "Rose x10") != null;
        }));
    }

    @Test
    public void tooFewDiamondsOpensTheRechargePromptAndSendsNothing() throws Exception {
        int before = support.diamonds(me);
        ConversationActivity chat = openChat();
        Dialog dialog = openGiftSheet(chat);
        pickGift(dialog, 7);                                   // Castle, 3344 diamonds
        ChatTestSupport.tap(dialog.findViewById(R.id.tvToGive));

        // No await is needed here, because the sheet closes and the other dialog opens
        // synchronously on the tap.
        assertFalse(dialog.isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != dialog && prompt.isShowing());
        // An unchanged balance shows that nothing was charged or sent for the unaffordable gift.
        assertEquals(before, support.diamonds(me));
    }

    /** J17: the heartbeat greeting goes through the server to the peer; greeting oneself sends nothing. */
    @Test
    public void heartbeatGreetingReachesThePeerButNotOneself() throws Exception {
        ConversationActivity chat = openChat();
        // Greeting one's own id; the inbox checks below show it adds nothing for either side.
        app.util.PromoManager.doChatSayHello(chat, me.id, "");
        app.util.PromoManager.doChatSayHello(chat, peer.id, "");
        // Waits until the peer's first page (size 10) has an entry, then checks there is exactly
        // one for the peer and none for me.
        assertTrue(ChatTestSupport.waitFor(() -> support.post("api/notice/interactionMsg", peer.token, "page", "1", "pageSize", "10").getAsJsonArray("data").size() > 0));
        assertEquals(0, support.post("api/notice/interactionMsg", me.token, "page", "1", "pageSize", "10").getAsJsonArray("data").size());
        assertEquals(1, support.post("api/notice/interactionMsg", peer.token, "page", "1", "pageSize", "10").getAsJsonArray("data").size());
    }

    /** J18: a profile's gift wall lists the gifts the user received, or says there are none. */
    @Test
    public void giftWallListsReceivedGifts() throws Exception {
        // Sends three of gift 2 straight through the API to the peer, bypassing the gift sheet.
        support.post("api/gift/send", me.token, "giftId", "2", "num", "3", "targetUserId", peer.id, "userStatusId", "");
        Activity profile = ChatTestSupport.start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        com.example.moliao.activity.UserGiftBagActivity.start(profile, peer.id, "Peer");
        Activity wall = ChatTestSupport.startNext(com.example.moliao.activity.UserGiftBagActivity.class);
        assertTrue(ChatTestSupport.waitFor(() -> {
            ChatTestSupport.layout(wall.getWindow().getDecorView());
            return ChatTestSupport.findText(wall.getWindow().getDecorView(), "x3") != null;
        }));
        assertEquals(android.view.View.GONE, wall.findViewById(R.id.tvNoData).getVisibility());

        com.example.moliao.activity.UserGiftBagActivity.start(profile, me.id, "Me");
        Activity empty = ChatTestSupport.startNext(com.example.moliao.activity.UserGiftBagActivity.class);
        assertTrue(ChatTestSupport.waitFor(() -> empty.findViewById(R.id.tvNoData).getVisibility() == android.view.View.VISIBLE));
    }

    @Test
    public void receivedGiftShowsItsRowAndPlays() throws Exception {
        ConversationActivity chat = openChat();
        GiftMessage gift = new GiftMessage();
        gift.setContent("[礼物] Rose x3");
        // Builds the gift the way a peer's would arrive, with an empty animate field.
        // receiveMessage injects it as coming from the peer.
        gift.setExtra("{\"name\":\"Rose\",\"num\":3,\"image\":\"" + support.server.baseUrl() + "static/gift/1.png\",\"animate\":\"\"}");
        RongIMClient.getInstance().receiveMessage(Message.obtain(peer.id, Conversation.ConversationType.PRIVATE, gift));

        assertTrue(ChatTestSupport.waitFor(() -> {
            ChatTestSupport.layout(chat.getWindow().getDecorView());
            return ChatTestSupport.findText(chat.getWindow().getDecorView(), "Rose x3") != null;
        }));
        assertTrue(MediaOverlay.isPlaying());
    }

    /** J8: my own gift, pushed back into the chat by the server, doesn't play on arrival; tapping its row replays it. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void ownGiftRowDoesNotPlayOnArrivalButReplaysWhenTapped() throws Exception {
        ConversationActivity chat = openChat();
        // Sent through the API as me; the server then pushes the gift back into this chat, where
        // it arrives as my own message.
        support.post("api/gift/send", me.token, "giftId", "1", "num", "2", "targetUserId", peer.id, "userStatusId", "");
        // A one-element array lets the lambda hand the found row out of waitFor.
        android.widget.TextView[] row = new android.widget.TextView[1];
        assertTrue(ChatTestSupport.waitFor(() -> {
            ChatTestSupport.layout(chat.getWindow().getDecorView());
            return (row[0] = ChatTestSupport.findText(chat.getWindow().getDecorView(), "Rose x2")) != null;
        }));
        assertFalse(MediaOverlay.isPlaying());
        StartSupport.screenshot(chat.getWindow().getDecorView(), "chat_gift_row");

        // Climbs from the text up to its nearest ancestor with a click listener, which is the
        // row's tappable frame.
        View frame = row[0];
        while (!frame.hasOnClickListeners()) frame = (View) frame.getParent();
        ChatTestSupport.tap(frame);
        // Tapping the row starts the gift's animation even though its arrival did not.
        assertTrue(MediaOverlay.isPlaying());
    }
}

