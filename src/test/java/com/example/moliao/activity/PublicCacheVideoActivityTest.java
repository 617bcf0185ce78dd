package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A video message: a URL that can't be fetched ends in the play-error toast; no URL closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class PublicCacheVideoActivityTest extends ScreenTestSupport {

    @Test
    public void brokenOrMissingVideoIsReported() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicCacheVideoActivity.class)
                .putExtra("url", server.baseUrl() + "files/missing.mp4").putExtra("cover", "");
        Robolectric.buildActivity(PublicCacheVideoActivity.class, intent).setup();
        waitFor(() -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());

        assertTrue(Robolectric.buildActivity(PublicCacheVideoActivity.class).setup().get().isFinishing());
        assertEquals("视频加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOtherPlayerReportsAFailedDownloadAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), aPublicCacheVideoActivity.class)
                .putExtra("url", server.baseUrl() + "files/gone.mp4");
        aPublicCacheVideoActivity screen = Robolectric.buildActivity(aPublicCacheVideoActivity.class, intent).setup().get();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }
}
