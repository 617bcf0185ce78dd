/*
 * Tests the user profile screen, which the open helper builds for a given target id. The tests
 * cover following and unfollowing with a confirm step, and how my own page differs from another
 * user's. They also cover the chat, call, guard and heart actions on a woman's profile, and
 * blocking her from the top menu. Most steps wait for the profile to load, shown by text appearing
 * in tvContent, because the page fills in asynchronously from the local backend.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import com.example.moliao.StartSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.chat.ChatManager;
import app.dialog.GiveGiftDialog;
import app.session.UserSession;
import io.rong.callkit.RongVoIPIntent;

/** A user's profile: another user's page offers follow, chat and call; only my own id opens my own page. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsActivityTest extends ScreenTestSupport {

    /**
     * The target user is passed as the "targetId" extra. The activity is fully set up before it is
     * returned.
     */
    private static UserDetailsActivity open(String targetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("targetId", targetId);
        return Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h1600dp")   // tall enough to show the whole page in its screenshot
    public void followThenUnfollowAfterConfirming() throws Exception {
        // The first account is the one being viewed. The second sign-in makes the viewer the
        // session user.
        String other = signIn("13800000111");
        signIn("13800000112");
        UserDetailsActivity screen = open(other);
        TextView follow = screen.findViewById(R.id.tvContent);
        // The follow label is empty until the profile loads, so the test waits for some text
        // first.
        waitFor(() -> follow.getText().length() > 0);
        assertEquals(screen.getString(R.string.aml_str_add_follow), follow.getText().toString());
        assertFalse(screen.findViewById(R.id.imgPlay).isShown());   // no voice, no play button
        StartSupport.screenshot(screen.getWindow().getDecorView(), "user_details");
        tap(follow);
        waitFor(() -> screen.getString(R.string.aml_str_followed).contentEquals(follow.getText()));
        assertEquals(screen.getString(R.string.aml_str_followed), follow.getText().toString());
        // Unfollowing does not happen on the tap alone. The confirm dialog has to be accepted.
        tap(follow);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        waitFor(() -> screen.getString(R.string.aml_str_add_follow).contentEquals(follow.getText()));
        assertEquals(screen.getString(R.string.aml_str_add_follow), follow.getText().toString());
    }

    /** Job 8, own page: the status header counts my post; coming back from the editor twice leaves my cached albums as they were. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h1600dp")   // tall enough to show the whole page in its screenshot
    public void onlyMyOwnIdIsMyPage() throws Exception {
        // Posts one status holding the text "hi" and one PNG as this user. The status header
        // should then count 1.
        String me = signIn("13800000113");
        java.util.Map<String, okhttp3.RequestBody> text = new java.util.HashMap<>();
        text.put("content", okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), "hi"));
        ApiClient.getService().releaseStatus(UserSession.getSessionId(), "0", text, new java.util.HashMap<>(), java.util.Collections.singletonList(
                okhttp3.MultipartBody.Part.createFormData("mediaFile", "a.png", okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new byte[64])))).blockingFirst();
        UserSession.setUserData(ApiClient.getService().getMyMain().blockingFirst().getData());
        // Prefixing a digit gives an id that is not mine. That page shows the bottom action bar.
        assertEquals(View.VISIBLE, open("9" + me).findViewById(R.id.layoutBottom).getVisibility());
        UserDetailsActivity mine = open(me);
        // On my own page the bottom bar is gone and the right-hand edit button is shown instead.
        assertEquals(View.GONE, mine.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tvRight).getVisibility());
        RecyclerView statuses = mine.findViewById(R.id.recyclerStatus);
        // More than one child means the header row and at least one status have been laid out.
        waitFor(() -> statuses.getChildCount() > 1);
        assertEquals("1", ((TextView) statuses.getChildAt(0).findViewById(R.id.tvStatusCount)).getText().toString());
        StartSupport.screenshot(mine.getWindow().getDecorView(), "user_details_mine");
        StartSupport.screenshot(statuses, "user_statuses");

        // The album count from the session is taken before the editor round trip, for comparison
        // afterwards.
        int albums = UserSession.getUserData().getAlbums().size();
        tap(mine.findViewById(R.id.tvRight));
        Intent edit = shadowOf(mine).getNextStartedActivity();
        // The editor's result is delivered twice, with request code 10 and no data. Neither
        // delivery may change the albums in the session.
        shadowOf(mine).receiveResult(edit, 10, null);
        shadowOf(mine).receiveResult(edit, 10, null);
        assertEquals(albums, UserSession.getUserData().getAlbums().size());
    }

    /** Job 10: chat under her name, call by video or voice, an open guard slot leads to the gifts, more guards, the heart greets her. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void profileActionsChatCallGuardAndHeart() throws Exception {
        // Her account gets a woman's profile named Lily. That name should show up as the title for
        // chat and guards.
        String her = signIn("13800000114");
        completeProfile("Lily", 2);
        signIn("13800000115");
        // Routes are registered before the chat tap, which starts ConversationActivity.
        ChatManager.registerRouteActivities();
        UserDetailsActivity screen = open(her);
        waitFor(() -> ((TextView) screen.findViewById(R.id.tvContent)).length() > 0);

        tap(screen.findViewById(R.id.tvChat));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Lily", chat.getStringExtra("title"));

        tap(screen.findViewById(R.id.tvCall));
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.layoutGroup);
        // The call dialog offers two choices. The first one starts a single video call to her id.
        assertEquals(2, choices.getChildCount());
        tap(choices.getChildAt(0));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(RongVoIPIntent.RONG_INTENT_ACTION_VOIP_SINGLEVIDEO, call.getAction());
        assertEquals(her, call.getStringExtra("targetId"));

        // A new account has no guards, so the first slot in the guard list is an open one.
        tap(((RecyclerView) screen.findViewById(R.id.recyclerGuardUser)).getChildAt(0));
        TextView guardHer = ShadowDialog.getLatestDialog().findViewById(R.id.tvGuardTA);
        StartSupport.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "guard_dialog");
        // The label is the guard format string filled with the word for "she", which matches her
        // gender of 2.
        assertEquals(screen.getString(R.string.aml_str_format_guard, screen.getString(R.string.aml_str_she)), guardHer.getText().toString());
        tap(guardHer);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiveGiftDialog);
        tap(screen.findViewById(R.id.imgGuardMore));
        Intent guards = shadowOf(screen).getNextStartedActivity();
        assertEquals(GuardActivity.class.getName(), guards.getComponent().getClassName());
        assertEquals("Lily", guards.getStringExtra("title"));

        tap(screen.findViewById(R.id.layoutHeart));
        // The heart is sent asynchronously. The test polls the intimacy data until the count is
        // above zero, then expects exactly 1.
        waitFor(() -> ApiClient.getService().getIntimacy(her).blockingFirst().getData().getBeckoning() > 0);
        assertEquals(1, ApiClient.getService().getIntimacy(her).blockingFirst().getData().getBeckoning());
    }

    /** Job 11: menu → 拉黑 → confirm closes the profile, and the user is on my blacklist. */
    @Test
    public void blockingFromTheMenuClosesTheProfile() {
        String other = signIn("13800000116");
        completeProfile("Rose", 2);
        signIn("13800000117");
        UserDetailsActivity screen = open(other);
        waitFor(() -> ((TextView) screen.findViewById(R.id.tvContent)).length() > 0);
        tap(screen.findViewById(R.id.imgRight));
        // The second entry in the menu dialog is the block action. It is followed by a confirm
        // dialog.
        tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layoutGroup)).getChildAt(1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.aml_str_set_black_success), ShadowToast.getTextOfLatestToast());
        // The first page of 20 blacklist entries holds only the one user blocked here.
        assertEquals(1, ApiClient.getService().getBlackList(1, 20).blockingFirst().getData().size());
    }
}
