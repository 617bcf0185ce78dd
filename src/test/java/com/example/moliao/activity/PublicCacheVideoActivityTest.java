/*
 * Opens the video screens from an Intent with a "url" and an optional "cover" extra, and checks
 * how each one ends. A reachable URL is fetched to a local file that the VideoView plays while the
 * cover is visible, and the completion listener closes the screen. A URL the server can't serve
 * ends in the play-error toast, and a screen started with no extras closes at once. The second
 * player class is checked only on the failed-download path.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.example.moliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A video message: fetched, played under its cover and closed at the end; a URL that can't be fetched ends in the play-error toast; no URL closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class PublicCacheVideoActivityTest extends ScreenTestSupport {

    @Test
    public void videoIsFetchedPlayedAndClosedAtTheEnd() {
        signIn("13800000141");
        // The video is uploaded as 4096 bytes, the same length checked once it reaches the player.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicCacheVideoActivity.class)
                .putExtra("url", uploadVideo("message.mp4", 4096)).putExtra("cover", server.baseUrl() + "static/cover.png");
        PublicCacheVideoActivity screen = Robolectric.buildActivity(PublicCacheVideoActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgCover).getVisibility());
        VideoView video = screen.findViewById(R.id.videoView);
        waitFor(() -> shadowOf(video).getVideoPath() != null);
        // The VideoView is given a local file of the full uploaded length, so the screen downloads
        // the whole video before playing rather than passing the URL on.
        assertEquals(4096, new java.io.File(shadowOf(video).getVideoPath()).length());
        // Completion is fired by hand with a null player, so the screen's listener must close
        // without using its MediaPlayer argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void brokenOrMissingVideoIsReported() {
        // The file is absent from the server, so the download fails; the cover is an empty string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicCacheVideoActivity.class)
                .putExtra("url", server.baseUrl() + "files/missing.mp4").putExtra("cover", "");
        Robolectric.buildActivity(PublicCacheVideoActivity.class, intent).setup();
        waitFor(() -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());

        // Started with no extras at all, the screen finishes during setup with a different toast
        // from the download failure.
        assertTrue(Robolectric.buildActivity(PublicCacheVideoActivity.class).setup().get().isFinishing());
        assertEquals("视频加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOtherPlayerReportsAFailedDownloadAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), aPublicCacheVideoActivity.class)
                .putExtra("url", server.baseUrl() + "files/gone.mp4");
        aPublicCacheVideoActivity screen = Robolectric.buildActivity(aPublicCacheVideoActivity.class, intent).setup().get();
        // On this player a failed download both shows the play-error toast and finishes the
        // screen.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }
}
