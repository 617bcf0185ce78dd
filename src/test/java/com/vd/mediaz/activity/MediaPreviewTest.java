/*
 * Drives three media screens from a plain host activity and replays each intent the host started
 * into a real activity. The gallery test follows the selected page dot as the pager moves. The
 * video test sets the player's duration on its shadow, with no real decoding, and checks the
 * three-second minimum before a result is returned. The voice test holds the record button in
 * simulated time and writes the recorder's output file by hand before saving.
 */
package com.vd.mediaz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.viewpager2.widget.ViewPager2;

import com.vd.mediaz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.AppInitializer;
import app.audio.AudioRecorder;

/** Previews and the voice recorder: the gallery's dots follow the page, a video is confirmed only when long enough, a held button records a voice. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewTest {
    /**
     * Plain activity the screens are started from; each test reads the intent it started through
     * its shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        Thread.currentThread().setName("main");   // AppUtils toasts only on a thread named "main", as the device main thread is
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void galleryDotFollowsThePage() {
        // Three loopback URLs opened at index 1, so nothing leaves the machine.
        PublicPageImageActivity.startWithUrls(host, new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png")), 1, null);
        // The started intent is replayed into a real gallery activity.
        PublicPageImageActivity gallery = Robolectric.buildActivity(PublicPageImageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup dots = gallery.findViewById(R.id.pointLayout);
        assertEquals(3, dots.getChildCount());
        // The dot for the starting page is selected.
        assertTrue(dots.getChildAt(1).isSelected());
        ((ViewPager2) gallery.findViewById(R.id.viewPager2)).setCurrentItem(2, false);
        // The looper is run so the page-change callback updates the dots.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dots.getChildAt(1).isSelected());
        assertTrue(dots.getChildAt(2).isSelected());
    }

    @Test
    public void recordedVideoIsConfirmedOnlyFromThreeSeconds() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // A one-byte file is enough for the path to exist; the video is never decoded.
        Files.write(clip.toPath(), new byte[]{1});
        PublicEditVideoActivity.start(host, clip.getPath(), "");
        PublicEditVideoActivity edit = Robolectric.buildActivity(PublicEditVideoActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        VideoView video = edit.findViewById(R.id.videoView);
        // 2000 ms is below the 3 s minimum, so saving must be refused with a toast.
        shadowOf(video).setDuration(2000);
        edit.findViewById(R.id.tvSave).performClick();
        assertEquals("拍摄视频过短！至少3秒哦！", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the screen open.
        assertFalse(edit.isFinishing());

        // 5000 ms passes the minimum.
        shadowOf(video).setDuration(5000);
        edit.findViewById(R.id.tvSave).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result's data URI points at the same file path.
        assertEquals(clip.getPath(), shadowOf(edit).getResultIntent().getData().getPath());
    }

    @Test
    public void heldRecordButtonRecordsAndSaveReturnsTheVoice() throws Exception {
        // The microphone permission is granted beforehand so recording starts without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PublicRecordActivity.start(host, 5);
        PublicRecordActivity record = Robolectric.buildActivity(PublicRecordActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        View button = record.findViewById(R.id.process);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Three seconds of simulated time pass while the button is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The recorder's private config is read by reflection to learn which file it writes.
        Field config = AudioRecorder.class.getDeclaredField("config");
        config.setAccessible(true);
        File voice = new File(((AudioRecorder.RecordConfig) config.get(AudioRecorder.getInstance())).getPath());
        Files.write(voice.toPath(), new byte[]{1, 2, 3});   // no microphone here: the recorder's file is put in place
        Thread.sleep(400);   // the button tells a hold from a tap by the time of day
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录制成功！", ShadowToast.getTextOfLatestToast());

        // Another second of simulated time passes before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        record.findViewById(R.id.tvSave).performClick();
        // The result code is 1, not RESULT_OK.
        assertEquals(1, shadowOf(record).getResultCode());
        assertEquals(voice.getPath(), shadowOf(record).getResultIntent().getStringExtra("voicePath"));
    }
}
