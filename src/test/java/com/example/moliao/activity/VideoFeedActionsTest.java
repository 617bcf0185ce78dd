/*
 * Robolectric test of the video feed opened on one user's videos. It signs in as the author to put
 * a video address on that profile, then signs in as a second user and opens the feed on the
 * author. Once the pager has pages and a follow icon, it checks three things: the portrait starts
 * the user-details screen, the talk icon starts a conversation carrying the author's id, and a
 * follow tap shows the follow-success toast and hides the icon.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 26: the profile, chat and follow buttons of a video in the swipe-video feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedActionsTest extends Screens1Support {

    @Test
    public void videoButtonsOpenProfileAndChatAndFollowHidesTheIcon() {
        String author = signIn("13800000002", 2);
        // updateUserProfile takes 26 positional fields, and every one is passed as null except
        // index 1, which gets the video address under the test server's base URL.
        String[] f = new String[26];
        f[1] = server.baseUrl() + "files/author.mp4";
        api.updateUserProfile(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13], f[14], f[15],
                f[16], f[17], f[18], f[19], f[20], f[21], f[22], f[23], f[24], f[25]).blockingFirst();
        // Signing in again switches the session to the viewer, while the author id kept from the
        // first sign-in is what the feed is opened on.
        signIn("13800000001", 1);
        VideoSlipeActivity feed = Robolectric.buildActivity(VideoSlipeActivity.class, new Intent().putExtra("targetId", author)).setup().get();
        ViewPager2 pages = feed.findViewById(R.id.viewPager2);
        // Waits until the pager holds at least one page and the follow icon can be found, so the
        // taps below don't hit views that aren't there yet.
        assertTrue(waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0 && feed.findViewById(R.id.imgFollow) != null));
        tap(feed.findViewById(R.id.imgPortrait));
        assertEquals(UserDetailsActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        app.chat.ChatManager.registerRouteActivities();   // as App.initApp does at start
        tap(feed.findViewById(R.id.imgTalk));
        // getNextStartedActivity removes each intent as it returns it, so the profile intent was
        // already taken by the earlier check and this one is the chat intent.
        Intent chat = shadowOf(feed).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // toUri(0) flattens the whole intent, extras included, so this passes when the author id
        // appears anywhere in it, whatever key carries it.
        assertTrue(chat.toUri(0).contains(author));

        View follow = feed.findViewById(R.id.imgFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        tap(follow);
        // The follow request finishes asynchronously, so the test waits for the success toast
        // before checking that the icon is gone.
        assertTrue(waitFor(() -> feed.getString(R.string.aml_str_follow_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, follow.getVisibility());
    }
}
