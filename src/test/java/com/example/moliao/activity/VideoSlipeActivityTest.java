/*
 * Robolectric tests of the swipe-video screen opened on a user who has a video. A helper creates
 * such users through the API with an uploaded 4096-byte clip. One test sees two pages, moves to
 * the last page and expects two more to load, then jumps to the newest. The other waits for the
 * first clip to play and checks its file size. It then checks the like count toggling, a click
 * made while a like is pending, and the portrait and gift icons.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.moliao.R;

import com.example.moliao.StartSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.dialog.GiveGiftDialog;

/** Home recommend → a user's videos: swiping to the last page loads more, and the new pages can be reached. */
@RunWith(RobolectricTestRunner.class)
public class VideoSlipeActivityTest extends ScreenTestSupport {

    /**
     * Signs in as a new account, completes the profile, uploads a 4096-byte clip and sets only
     * index 1 of the 26 profile fields to its address; returns the id from signIn and leaves that
     * account signed in.
     */
    private String userWithVideo(String mobile, String name) {
        String id = signIn(mobile);
        completeProfile(name, 2);
        String[] fields = new String[26];
        fields[1] = uploadVideo(name + ".mp4", 4096);
        ApiClient.getService().updateUserProfile(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7],
                fields[8], fields[9], fields[10], fields[11], fields[12], fields[13], fields[14], fields[15], fields[16], fields[17],
                fields[18], fields[19], fields[20], fields[21], fields[22], fields[23], fields[24], fields[25]).blockingFirst();
        return id;
    }

    @Test
    public void moreVideosAreAddedAsPages() {
        // Two users with videos give the first load two pages; only the first user's id is kept,
        // since the feed is opened on it.
        String first = userWithVideo("13800000191", "Lily");
        userWithVideo("13800000192", "Rose");
        // A third account does the viewing, so neither page belongs to the signed-in user.
        signIn("13800000193");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSlipeActivity.class).putExtra("targetId", first);
        VideoSlipeActivity screen = Robolectric.buildActivity(VideoSlipeActivity.class, intent).setup().get();
        ViewPager2 pages = screen.findViewById(R.id.viewPager2);
        // waitFor's result is ignored here; the assertion right after it is what fails if the
        // count never reaches two.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        assertEquals(2, pages.getAdapter().getItemCount());

        // Index 1 is the last of the two pages; reaching it is what should load more, taking the
        // count from 2 to 4, and index 3 is then the last new page.
        pages.setCurrentItem(1, false);
        waitFor(() -> pages.getAdapter().getItemCount() == 4);
        assertEquals(4, pages.getAdapter().getItemCount());
        pages.setCurrentItem(3, false);
        waitFor(() -> pages.getCurrentItem() == 3);
        assertEquals(3, pages.getCurrentItem());
    }

    /** Job 15: the first video is fetched and played; the heart likes and unlikes, a tap while one is pending waits; avatar and gift act. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void firstVideoPlaysAndThePageIconsAct() throws Exception {
        String her = userWithVideo("13800000194", "Mia");
        signIn("13800000195");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSlipeActivity.class).putExtra("targetId", her);
        VideoSlipeActivity screen = Robolectric.buildActivity(VideoSlipeActivity.class, intent).setup().get();
        // Waits for a VideoView as the first child of layoutVideo whose shadow holds a path; the
        // conditions are chained so each cast runs only after the check before it holds.
        waitFor(() -> screen.findViewById(R.id.layoutVideo) != null && ((ViewGroup) screen.findViewById(R.id.layoutVideo)).getChildCount() > 0
                && shadowOf((VideoView) ((ViewGroup) screen.findViewById(R.id.layoutVideo)).getChildAt(0)).getVideoPath() != null);
        String playing = shadowOf((VideoView) ((ViewGroup) screen.findViewById(R.id.layoutVideo)).getChildAt(0)).getVideoPath();
        assertNotNull(playing);
        // 4096 is the size the helper uploaded, so the played path points at a local file with the
        // full clip length.
        assertEquals(4096, new java.io.File(playing).length());

        TextView count = screen.findViewById(R.id.tvPraise);
        assertEquals("0", count.getText().toString());
        tap(screen.findViewById(R.id.imgPraise));
        waitFor(() -> "1".contentEquals(count.getText()));
        assertTrue(screen.findViewById(R.id.imgPraise).isSelected());
        StartSupport.screenshot(screen.getWindow().getDecorView(), "video_slipe");
        // This tap starts the unlike, and the performClick right after lands while that request is
        // still pending, which the screen answers with the prise tip toast.
        tap(screen.findViewById(R.id.imgPraise));
        screen.findViewById(R.id.imgPraise).performClick();
        assertEquals(screen.getString(R.string.aml_tip_prise), ShadowToast.getTextOfLatestToast());
        // The count settles back at 0, so only one of the two quick clicks changed the like.
        waitFor(() -> "0".contentEquals(count.getText()));
        assertEquals("0", count.getText().toString());

        tap(screen.findViewById(R.id.imgPortrait));
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the same targetId the feed was opened with.
        assertEquals(her, profile.getStringExtra("targetId"));
        tap(screen.findViewById(R.id.imgGift));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiveGiftDialog);
    }
}
