/*
 * Drives the promo incoming video call from start to finish. A woman with a profile video and a
 * man are signed up on the chat test server, and the man signs in with the guide, sign-in and fate
 * prompts marked as seen today. The main screen is then started. The test waits for a
 * CallVideoActivity start, opens that screen and checks the caller's name. It then taps imgHandup
 * and expects a PopupDialog while the call screen stays open. tearDown destroys PromoManager's
 * video pool and stops the support server.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.activity.CallVideoActivity;
import com.example.moliao.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.chat.ChatTestSupport;
import app.session.UserSession;

/** J15: the promo "incoming video call" that the main screen's daily prompts start for men. */
@RunWith(RobolectricTestRunner.class)
public class PromoVideoCallTest {
    private ChatTestSupport support;

    @Before
    public void setUp() {
        support = new ChatTestSupport();
    }

    @After
    public void tearDown() {
        PromoManager.destroyMnVideoPool();
        support.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void promoCallOpensOverTheMainScreenAndAnsweringUnpaidAsksToRecharge() throws Exception {
        ChatTestSupport.User her = support.signUp("Her", 2);
        // Her profile video points at a static file on the test server, giving the call a video to
        // play.
        support.post("api/user/update", her.token, "video", support.server.baseUrl() + "static/her.mp4");
        ChatTestSupport.User me = support.signUp("Me", 1);
        support.server.pushVideoSeconds = 1;
        support.startApp();
        support.signIn(me);
        // Gender 1 matches signUp("Me", 1); the promo call is the one started for men.
        UserSession.setGender(1);
        // seen earlier today: the guide, the sign-in and the fate list
        PromoManager.markGuideMatchSeen();
        PromoManager.markSignDay();
        PromoManager.markFateDay();

        // A plain activity is started first, because MainActivity.start takes the activity to
        // launch from.
        Activity login = ChatTestSupport.start(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        MainActivity.start(login);
        ChatTestSupport.startNext(MainActivity.class);
        Intent[] call = new Intent[1];
        // Started intents are drained one at a time until the call screen's intent shows up; any
        // other start on the way is skipped.
        assertTrue(ChatTestSupport.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(CallVideoActivity.class.getName())) call[0] = next;
            return call[0] != null;
        }));
        // The captured intent is used to build the call screen, so it carries what the main screen
        // put in it.
        CallVideoActivity screen = ChatTestSupport.start(CallVideoActivity.class, call[0]);
        StartSupport.screenshot(screen.getWindow().getDecorView(), "call_video");
        assertEquals("Her", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());

        // The tap answers the call on an unpaid account, which must show the recharge prompt
        // instead of connecting.
        ChatTestSupport.tap(screen.findViewById(R.id.imgHandup));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof app.dialog.PopupDialog && prompt.isShowing());
        // The call screen stays open behind the prompt.
        assertFalse(screen.isFinishing());
    }
}
