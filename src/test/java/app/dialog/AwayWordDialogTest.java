/*
 * Shows AwayWordDialog for a peer over a bare activity and checks that the first quick-reply row
 * matches the first entry of the women's phrase array. It then taps that row and reads the peer's
 * private history from RongIMClient, expecting the phrase as the last text message.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.activity.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.session.UserSession;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** The quick replies of the chat screen: a tapped phrase is sent into the conversation. */
@RunWith(RobolectricTestRunner.class)
public class AwayWordDialogTest extends ScreenTestSupport {

    @Test
    public void tappedPhraseIsSentToThePeer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gender 2 is set before the dialog is built, and the test expects the women's phrase list
        // for it.
        UserSession.setGender(2);
        AwayWordDialog dialog = new AwayWordDialog(activity, "1001");
        dialog.show();
        // Idling the main looper lets the RecyclerView bind its rows; without it the view holder
        // lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = ((RecyclerView) dialog.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        TextView phrase = row.findViewById(R.id.tvAwayWord);
        String text = activity.getResources().getStringArray(R.array.aml_array_away_word_woman)[0];
        assertEquals(text, phrase.getText().toString());

        tap(row);
        assertFalse(dialog.isShowing());
        // Runs the queued main-thread work before the history is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "1001");
        assertEquals(text, ((TextMessage) sent.get(sent.size() - 1).getContent()).getContent());
    }
}
