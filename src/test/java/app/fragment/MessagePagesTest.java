/*
 * Checks three friend pages of the messages tab. Each fragment is hosted on its own and stays
 * empty until the string event its tab sends is posted on EventBus. The rows are read once they
 * arrive. Relations are set up first through blocking API calls, switching the acting user with
 * `actAs`. Friend rows and call-record rows are then acted on through their dialogs.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.model.moliao.FriendEntity;

import io.rong.callkit.RongVoIPIntent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.api.ApiClient;

/** The friends sub-tab of the messages tab: it loads when its tab is tapped; a long press unfriends. */
@RunWith(RobolectricTestRunner.class)
public class MessagePagesTest extends PageTestSupport {

    @Test
    public void friendsLoadOnTheirTabAndCanBeUnfriended() {
        String her = account("13800000301", "小美", 2);
        String me = account("13800000302", "阿伟", 1);
        // The follows go both ways before the page loads, and only then is the other user expected
        // in the friends list.
        ApiClient.getService().followUser(her).blockingFirst();
        actAs("13800000301");
        ApiClient.getService().followUser(me).blockingFirst();
        actAs("13800000302");

        CloseFriendFragment friends = new CloseFriendFragment();
        host(friends);
        // Hosting alone loads nothing: the list stays empty until the event below is posted.
        assertTrue(texts(friends.getView(), com.vd.mediaz.R.id.tvName).isEmpty());

        // MessageFragment posts this when its "friends" tab is tapped.
        EventBus.getDefault().post("FRAGMENT_CLICK_MESSAGE1");
        waitFor(() -> texts(friends.getView(), com.vd.mediaz.R.id.tvName).contains("小美"));
        assertEquals(Collections.singletonList("小美"), texts(friends.getView(), com.vd.mediaz.R.id.tvName));

        // The long press goes to the view two levels above the id label, the row itself.
        View row = friends.getView().findViewById(R.id.tvUserId);
        ((View) row.getParent().getParent()).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.tvSure));
        waitFor(() -> texts(friends.getView(), com.vd.mediaz.R.id.tvName).isEmpty());
        assertTrue(texts(friends.getView(), com.vd.mediaz.R.id.tvName).isEmpty());
        FriendEntity left = ApiClient.getService().getFriends(1, 10, "").blockingFirst();
        // A null or an empty list both count as no friends left on the server.
        assertTrue(left.getData() == null || left.getData().isEmpty());
        assertEquals("已解除好友关系并删除会话", ShadowToast.getTextOfLatestToast());
    }

    /** The intimate-friends and call-record tabs list the friend I sent a gift to and the caller who called me. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void intimateFriendsAndCallRecordsLoadOnTheirTabs() throws Exception {
        String her = account("13800000311", "小芳", 2);
        String me = account("13800000312", "阿东", 1);
        buyDiamonds();
        ApiClient.getService().followUser(her).blockingFirst();
        // The second account sends a gift, makes a call and closes it, then the first account
        // follows back. The pages are then viewed as the first account, who should see the second
        // in both.
        ApiClient.getService().giveGift(1, 2, her, "").blockingFirst();
        ApiClient.getService().callUser(3, me, her).blockingFirst();
        ApiClient.getService().closeConversation(0).blockingFirst();
        actAs("13800000311");
        ApiClient.getService().followUser(me).blockingFirst();

        CloseFriendFragment2 intimate = new CloseFriendFragment2();
        RecordListFragment records = new RecordListFragment();
        host(intimate, records);
        // Event 2 loads only the intimate page; the record page stays empty until event 3.
        EventBus.getDefault().post("FRAGMENT_CLICK_MESSAGE2");
        waitFor(() -> texts(intimate.getView(), com.vd.mediaz.R.id.tvName).contains("阿东"));
        assertEquals(Collections.singletonList("阿东"), texts(intimate.getView(), com.vd.mediaz.R.id.tvName));

        assertTrue(texts(records.getView(), com.vd.mediaz.R.id.tvName).isEmpty());
        EventBus.getDefault().post("FRAGMENT_CLICK_MESSAGE3");
        waitFor(() -> texts(records.getView(), com.vd.mediaz.R.id.tvName).contains("阿东"));
        assertEquals(Collections.singletonList("阿东"), texts(records.getView(), com.vd.mediaz.R.id.tvName));
        StartSupport.screenshot(records.getView(), "call_records");

        // Calling back by voice from the record's call icon.
        tap(records.getView().findViewById(R.id.imgMsgType));
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.layoutGroup);
        // Child 1 of the choice dialog is the voice call.
        tap(choices.getChildAt(1));
        Intent call = shadowOf(records.getActivity()).getNextStartedActivity();
        assertEquals(RongVoIPIntent.RONG_INTENT_ACTION_VOIP_SINGLEAUDIO, call.getAction());
        // The call targets the caller from the record, not the signed-in account.
        assertEquals(me, call.getStringExtra("targetId"));
    }
}
