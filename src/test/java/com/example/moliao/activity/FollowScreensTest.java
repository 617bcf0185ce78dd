/*
 * Exercises the who-liked-me, visitor, fan, follow and guard screens through the shared screen
 * support. Most tests sign in as user 1, switch to user 2 to act on user 1 through the api, then
 * switch back and build the screen with Robolectric. The purchase step buy(2, 1) is used to move
 * the account into the state where the blur and the visit dialog no longer apply. Lists are read
 * through RecyclerViewz data and rows, and waitFor is used wherever loading is asynchronous.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.vd.baselibrary.base.RecyclerViewz;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.SureEditDialog;

/** Jobs 17-21: who liked me, visitors, fans, follows, guards. */
@RunWith(RobolectricTestRunner.class)
public class FollowScreensTest extends Screens1Support {

    @Test
    public void likesAreBlurredUntilVipIsBought() {
        // The first signIn returns user 1's id, which the second user then targets; signing in as
        // user 1 again makes the screen show that user's side.
        String me = signIn("13800000001", 1);
        signIn("13800000002", 2);
        api.likeUser(me).blockingFirst();
        signIn("13800000001", 1);
        LikeMeActivity screen = Robolectric.buildActivity(LikeMeActivity.class).setup().get();
        RecyclerViewz<?> list = screen.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        // Before the purchase, the open-now prompt is visible and the liker's name field is blank.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvJustOpen).getVisibility());
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());

        buy(2, 1);
        // The payment-success event is posted by hand after buying, spelled as the code stands,
        // and the screen refreshes in place: the prompt goes and the liker's name appears.
        EventBus.getDefault().post("PAY_SUCESS");
        assertTrue(waitFor(() -> screen.findViewById(R.id.tvJustOpen).getVisibility() == View.GONE));
        assertTrue(waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString().startsWith("user0002")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visitorsNeedVipToOpenTheProfile() throws Exception {
        String me = signIn("13800000001", 1);
        signIn("13800000002", 2);
        // User 2 fetching user 1's homepage is what leaves the visit that user 1 later sees.
        api.getUserHomepage(me, "", "").blockingFirst();
        signIn("13800000001", 1);
        MyVisitorActivity screen = Robolectric.buildActivity(MyVisitorActivity.class).setup().get();
        RecyclerViewz<?> list = screen.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        StartSupport.screenshot(screen.getWindow().getDecorView(), "visitor");
        tap(row(list, 0));
        // Without the purchase, tapping a visitor opens the confirmation dialog instead of the
        // profile; it is dismissed so it cannot be mistaken for a later dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SureEditDialog);
        ShadowDialog.getLatestDialog().dismiss();

        buy(2, 1);
        // A fresh screen is built after buying instead of reusing the first one; on it, the same
        // tap starts UserDetailsActivity.
        MyVisitorActivity vipScreen = Robolectric.buildActivity(MyVisitorActivity.class).setup().get();
        RecyclerViewz<?> vipList = vipScreen.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> vipList.getDataList().size() == 1));
        tap(row(vipList, 0));
        Intent next = shadowOf(vipScreen).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void followingAFanBackAndUnfollowingChangeTheButton() {
        String me = signIn("13800000001", 1);
        signIn("13800000002", 2);
        // User 2 follows user 1, so user 1's fan list holds user 2, and the fansNumber extra is
        // passed as 1.
        api.followUser(me).blockingFirst();
        signIn("13800000001", 1);
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class, new Intent().putExtra("fansNumber", 1)).setup().get();
        RecyclerViewz<?> list = fans.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        TextView follow = row(list, 0).findViewById(R.id.tvFollow);
        assertEquals(fans.getString(R.string.aml_str_follow_him), follow.getText().toString());
        tap(follow);
        // Following back flips the button to "followed" and shows the success toast.
        assertTrue(waitFor(() -> fans.getString(R.string.aml_str_followed).equals(follow.getText().toString())));
        assertEquals(fans.getString(R.string.aml_str_follow_success), ShadowToast.getTextOfLatestToast());

        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class, new Intent().putExtra("followNumber", 1)).setup().get();
        RecyclerViewz<?> followList = follows.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> followList.getDataList().size() == 1));
        // The follow list now shows the fan just followed back.
        assertEquals("user0002", ((TextView) row(followList, 0).findViewById(R.id.tvName)).getText().toString());

        // Tapping the fan screen's button again unfollows, but only after the dialog's confirm
        // view is tapped; the button then returns to "follow him".
        tap(follow);   // unfollowing asks first
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSure));
        assertTrue(waitFor(() -> fans.getString(R.string.aml_str_follow_him).equals(follow.getText().toString())));
        assertEquals(fans.getString(R.string.aml_tip_cancel_follow_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guardTabsSwitchPages() {
        signIn("13800000001", 1);
        MyGuardActivity screen = Robolectric.buildActivity(MyGuardActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewPager);
        // The first tab starts selected; tapping the second moves the pager to page 1 and moves
        // the selection with it.
        assertTrue(waitFor(() -> screen.findViewById(R.id.tv1).isSelected()));
        tap(screen.findViewById(R.id.tv2));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(screen.findViewById(R.id.tv2).isSelected());
        assertFalse(screen.findViewById(R.id.tv1).isSelected());
    }
}
