/*
 * Drives the community screens against the local server. publish builds the multipart upload the
 * app sends, a text part under content plus one file part per picture, posts it with the current
 * session, and reads back the new post's id; clickText finds a dialog entry by its shown text.
 * Tests switch accounts by signing in again, so posts, praises and hearts come from one account
 * and are seen by the other. Screens are chained by taking the intent each tap starts.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.UserSession;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Jobs 22-25: one user's posts, a post's detail screen, who praised my posts, a post's video. */
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest extends Screens1Support {

    /** Publishes a post of the signed-in account with this text and this many pictures; returns its id. */
    private String publish(String text, int pictures) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), text));
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            // Each picture is a mediaFile part named p0.png, p1.png and so on, holding only the
            // first four bytes of the PNG signature, not a whole image.
            parts.add(MultipartBody.Part.createFormData("mediaFile", "p" + i + ".png",
                    RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'})));
        }
        Object data = api.releaseStatus(UserSession.getSessionId(), "0", params, new HashMap<>(), parts).blockingFirst().getData();
        // The reply's data is read as a generic map whose number need not be a Long; longValue
        // followed by String gives a plain id, so 12.0 becomes "12".
        return String.valueOf(((Number) ((Map<?, ?>) data).get("userStatusId")).longValue());
    }

    /** Clicks the view showing this text inside a dialog. */
    private static void clickText(View root, String text) {
        // The search does not stop at the first match: every TextView under root whose text equals
        // this one is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void myPostsListAndRefreshAfterPublishing() {
        String me = signIn("13800000001", 1);
        publish("first", 0);
        MyStatusActivity screen = Robolectric.buildActivity(MyStatusActivity.class,
                new Intent().putExtra("targetId", me).putExtra("title", "me")).setup().get();
        RecyclerViewz<?> list = screen.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        // With targetId being the signed-in account, the title bar's extra button is expected to
        // show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nav_right_img1).getVisibility());
        publish("second", 0);
        // Posting this event string makes the open screen reload, so the second post appears
        // without rebuilding it.
        EventBus.getDefault().post("REFRESH_STATUS_NEWS");
        assertTrue(waitFor(() -> list.getDataList().size() == 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postDetailPagesBulletsAvatarAndDelete() throws Exception {
        String me = signIn("13800000001", 1);
        String post = publish("two pictures", 2);
        Intent intent = new Intent().putExtra("targetId", me).putExtra("userStatusId", post).putExtra("position", 0);
        CommunityDetailActivity screen = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        ViewPager2 pager = screen.findViewById(R.id.viewPager2);
        // The pager fills once the detail answer arrives; a post with two pictures gives at least
        // two pages.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() >= 2));
        assertEquals("two pictures", ((TextView) screen.findViewById(R.id.layoutCtrl).findViewById(R.id.tvContent)).getText().toString());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "community_detail");

        // the author's avatar opens the profile (it was registered under imgPortrait but handled as imgPortrait1)
        tap(screen.findViewById(R.id.layoutCtrl).findViewById(R.id.imgPortrait));
        assertEquals(UserDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // bullets off, and still off on the next detail screen
        tap(screen.findViewById(R.id.tvBullet));
        assertEquals(View.GONE, screen.findViewById(R.id.bulletView).getVisibility());
        // A new screen built from the same intent starts with bullets off, so the choice outlives
        // the screen that made it.
        CommunityDetailActivity again = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        assertFalse(again.findViewById(R.id.tvBullet).isSelected());

        tap(screen.findViewById(R.id.tvMore));
        // The more dialog's delete entry is found by its text and opens a second dialog, which
        // becomes the latest one.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.aml_str_delete_status));
        Dialog sure = ShadowDialog.getLatestDialog();
        tap(sure.findViewById(R.id.tvSure));
        // Confirming deletes the post and closes the screen; afterwards the server has no posts
        // for the user, returned either as null data or as an empty list.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(screen.getString(R.string.aml_str_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(api.getStatusesByUser(me, 1, 10).blockingFirst().getData() == null
                || api.getStatusesByUser(me, 1, 10).blockingFirst().getData().isEmpty());
    }

    @Test
    public void praiseListOpensThePraisedPost() {
        String me = signIn("13800000001", 1);
        String post = publish("like me", 1);
        // The second account praises the post, then the first signs in again to see who praised
        // it.
        signIn("13800000002", 2);
        api.likeStatus(post).blockingFirst();
        signIn("13800000001", 1);
        CommunityPraiseActivity screen = Robolectric.buildActivity(CommunityPraiseActivity.class).setup().get();
        RecyclerViewz<?> list = screen.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        View row = row(list, 0);
        assertEquals("user0002", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        tap(row.findViewById(R.id.imgCover));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row opens the detail of the praised post, with its author, the signed-in account, as
        // targetId.
        assertEquals(post, next.getStringExtra("userStatusId"));
        assertEquals(me, next.getStringExtra("targetId"));
    }
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postVideoFromTheFeedPlaysTakesAHeartAndClosesWhenLeft() throws Exception {
        String author = signIn("13800000002", 2);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), "video"));
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The video part is 2048 zero bytes, so the player's local file is later expected to hold
        // exactly that many bytes, the whole upload.
        parts.add(MultipartBody.Part.createFormData("videoFile", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[2048])));
        api.releaseStatus(UserSession.getSessionId(), "0", params, new HashMap<>(), parts).blockingFirst();
        signIn("13800000001", 1);
        MyStatusActivity posts = Robolectric.buildActivity(MyStatusActivity.class,
                new Intent().putExtra("targetId", author).putExtra("title", "her")).setup().get();
        RecyclerViewz<?> list = posts.findViewById(R.id.recyclerViewz);
        assertTrue(waitFor(() -> list.getDataList().size() == 1));
        StartSupport.screenshot(posts.getWindow().getDecorView(), "my_status_video");
        // The video's cover sits inside the row's nested layouts, so the portrait view is reached
        // through them.
        tap(row(list, 0).findViewById(R.id.layoutNice).findViewById(R.id.layout0).findViewById(R.id.imgPortrait));
        Intent intent = shadowOf(posts).getNextStartedActivity();

        // The controller is kept so that the screen can be paused later.
        org.robolectric.android.controller.ActivityController<HeartPublicCacheVideoActivity> controller =
                Robolectric.buildActivity(HeartPublicCacheVideoActivity.class, intent).setup();
        android.widget.VideoView video = controller.get().findViewById(R.id.videoView);
        assertTrue(waitFor(() -> shadowOf(video).getVideoPath() != null));
        assertTrue(new java.io.File(shadowOf(video).getVideoPath()).length() == 2048);
        StartSupport.screenshot(controller.get().getWindow().getDecorView(), "heart_video");
        tap(controller.get().findViewById(R.id.layoutHeart));
        // A heart tap from the viewer must raise beckoning with the author to 1 on the server.
        assertTrue(waitFor(() -> api.getIntimacy(author).blockingFirst().getData().getBeckoning() == 1));
        // Pausing, as when the user leaves the screen, is expected to finish it.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
