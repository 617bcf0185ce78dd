/*
 * Robolectric tests of the voice-signature recorder and how the recorded voice is shown
 * afterwards. Before each test, recording and storage permissions are granted and activity
 * tracking is registered. A helper taps record twice; with no microphone, it writes a small file
 * at the recorder's configured path and registers its duration with the media player shadow. The
 * tests cover the sentence change, the five-second minimum, an upload reply without data, and the
 * review flow in the profile editor and on another user's profile, where playback changes the
 * shown seconds.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

import app.ActivityTracker;
import app.api.ApiClient;
import app.audio.AudioRecorder;
import app.pathcache.PrefsStore;

/** The voice signature: recorded, played back and uploaded with its length; then played on the profile. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordingTest extends ScreenTestSupport {

    @Before
    public void grant() {
        // Granted for every test before any screen is built, so the record taps don't depend on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityTracker.getInstance().registerLifecycleCallbacks(RuntimeEnvironment.getApplication());   // as the app's start does
    }

    /** Records on the screen for a clip of the given length (no microphone here: the file and its length are put in place). */
    private static AudioRecordActivity record(int millis) throws Exception {
        AudioRecordActivity screen = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        tap(screen.findViewById(R.id.tvRecord));
        // The recorder's config field is private, so reflection reads it to learn the path the
        // recording is written to.
        java.lang.reflect.Field config = AudioRecorder.class.getDeclaredField("config");
        config.setAccessible(true);
        File clip = new File(((AudioRecorder.RecordConfig) config.get(AudioRecorder.getInstance())).getPath());
        // Three bytes give the path a real file; the clip's duration comes only from the media
        // info registered next.
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // ShadowMediaPlayer reports this duration for that exact data source, so the screen reads
        // millis as the clip length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.fromFile(clip)), new ShadowMediaPlayer.MediaInfo(millis, 0));
        // Advancing the main looper by the clip length lets the screen's timers run as if that
        // much time passed before the stop tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        tap(screen.findViewById(R.id.tvRecord));
        // Builds the expected tvTime text: for 6000 ms, 6000 / 60000 = 0 minutes and 6000 / 1000 %
        // 60 = 6 seconds, giving 00:06.
        String shown = String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
        waitFor(() -> shown.contentEquals(((TextView) screen.findViewById(R.id.tvTime)).getText()));
        return screen;
    }

    /** The screen shows one of the app's sentences to read aloud; 换一换 shows another. */
    @Test
    public void changeShowsAnotherSentenceToRead() {
        AudioRecordActivity screen = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        TextView word = screen.findViewById(R.id.tvWord);
        String first = word.getText().toString();
        // The first sentence must be one of the app's own and not the prompt asking the user to
        // make up their own text.
        assertNotEquals("请自定一段话录制！", first);
        // Keeps tapping, at most 50 times, only while the text is unchanged, so the test does not
        // require the very first tap to show a different sentence.
        for (int i = 0; i < 50 && first.contentEquals(word.getText()); i++) tap(screen.findViewById(R.id.tvChange));
        assertNotEquals(first, word.getText().toString());
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void recordedVoiceIsUploadedWithItsLength() throws Exception {
        String me = signIn("13800000301");
        AudioRecordActivity screen = record(6000);
        tap(screen.findViewById(R.id.tvSure));
        // The screen finishes only after the upload reply arrives, so the result code is read once
        // it is finishing.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("上传录音成功，请静待审核通过！", ShadowToast.getTextOfLatestToast());
        // The stored length is in whole seconds: the 6000 ms clip reads back as 6.
        assertEquals(6, ApiClient.getService().getUserHomepage(me, "", "").blockingFirst().getData().getSecond());

        // Under review: the profile editor says so and refuses a new recording; once passed, it shows the voice.
        MyEditActivity edit = Robolectric.buildActivity(MyEditActivity.class).setup().get();
        TextView status = edit.findViewById(R.id.tvNoVoice);
        // The editor fills in the voice status after it loads, hence the wait before the text is
        // checked.
        waitFor(() -> "审核中".contentEquals(status.getText()));
        assertEquals("审核中", status.getText().toString());
        assertFalse(edit.findViewById(R.id.imgPlay).isShown());
        tap(status);
        assertEquals("资料审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        // No activity for result was started, which shows the tap on the status was refused while
        // the voice is under review.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
        // The test server passes the voice, and a fresh editor is built so it loads the new state.
        server.reviewVoice(Long.parseLong(me), true);
        MyEditActivity passed = Robolectric.buildActivity(MyEditActivity.class).setup().get();
        waitFor(() -> passed.findViewById(R.id.layoutHaveVoice).getVisibility() == View.VISIBLE);
        assertEquals("审核通过", ((TextView) passed.findViewById(R.id.tvNoVoice)).getText().toString());
        View play = passed.findViewById(R.id.imgPlay);
        assertTrue(play.isShown() && play.getParent() == passed.findViewById(R.id.layoutHaveVoice));
        assertEquals("00:06", ((TextView) passed.findViewById(R.id.tvVoiceTime)).getText().toString());
        StartSupport.screenshot(passed.getWindow().getDecorView(), "my_edit_voice");
    }

    @Test
    public void recordingUnderFiveSecondsIsNotUploaded() throws Exception {
        signIn("13800000302");
        // 3000 ms is under the five-second minimum, so the confirm tap shows the length toast and
        // the screen stays open.
        AudioRecordActivity screen = record(3000);
        tap(screen.findViewById(R.id.tvSure));
        assertEquals("上传录音长度必须大于5秒哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void uploadReplyWithoutDataStillCloses() throws Exception {
        signIn("13800000305");
        // A separate HTTP server on a free loopback port answers every path with status 200 and a
        // reply that has no data field.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", ex -> {
            byte[] body = "{\"status\":200,\"msg\":\"success\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bare.start();
        // The stored base URL is switched to that server before recording so the upload reply
        // comes from it; stop in finally frees the port even when an assertion fails.
        PrefsStore.getInstance().putString(ApiClient.KEY_BASE_URL, "http://127.0.0.1:" + bare.getAddress().getPort() + "/");
        try {
            AudioRecordActivity screen = record(6000);
            tap(screen.findViewById(R.id.tvSure));
            waitFor(screen::isFinishing);
            // Even with no data in the reply, the screen still finishes with RESULT_OK.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        } finally {
            bare.stop(0);
        }
    }

    @Test
    public void profileVoicePlaysAndCountsDown() throws Exception {
        String owner = signIn("13800000303");
        tap(record(6000).findViewById(R.id.tvSure));
        waitFor(() -> "上传录音成功，请静待审核通过！".equals(ShadowToast.getTextOfLatestToast()));
        String voice = ApiClient.getService().getUserHomepage(owner, "", "").blockingFirst().getData().getVoice();
        // The voice's address gets a 5000 ms duration for playback, while the profile shows the
        // stored 6 seconds before playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(voice)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));

        // Nobody else hears the voice before it is passed.
        signIn("13800000304");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("targetId", owner);
        UserDetailsActivity unheard = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) unheard.findViewById(R.id.tvContent)).length() > 0);
        // tvContent having text shows the profile has loaded, so the hidden play icon reflects the
        // unreviewed voice, not a load still in progress.
        assertFalse(unheard.findViewById(R.id.imgPlay).isShown());

        server.reviewVoice(Long.parseLong(owner), true);
        UserDetailsActivity profile = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        TextView time = profile.findViewById(R.id.tvVoiceTime);
        // Before playback the time shows the stored length, 6 seconds, as 6''.
        waitFor(() -> "6''".contentEquals(time.getText()));
        tap(profile.findViewById(R.id.imgPlay));
        // After the tap, the test waits for the shown time to reach 3'' during playback and then
        // for it to read 5'', the 5000 ms registered for this voice.
        waitFor(() -> "3''".contentEquals(time.getText()));
        assertEquals("3''", time.getText().toString());
        waitFor(() -> "5''".contentEquals(time.getText()));
        assertEquals("5''", time.getText().toString());
    }
}
