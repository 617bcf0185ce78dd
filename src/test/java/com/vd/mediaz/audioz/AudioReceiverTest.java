/*
 * Checks how the audio receiver reacts to the system headset-plug broadcast. The test puts the
 * audio manager into call mode with the speaker on and registers the receiver on the application.
 * It then sends plug and unplug broadcasts, checking the receiver's static headsetPlugged flag and
 * the routing after each.
 */
package com.vd.mediaz.audioz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppInitializer;

/** Headset routing: plugging a headset turns the speaker off; unplugging resets the mode. */
@RunWith(RobolectricTestRunner.class)
public class AudioReceiverTest {

    @Test
    public void headsetPlugRoutesAwayFromTheSpeaker() {
        Context app = RuntimeEnvironment.getApplication();
        AppInitializer.appContext = app;
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting in call mode with the speaker on makes both changes made by plugging visible.
        audio.setMode(AudioManager.MODE_IN_CALL);
        audio.setSpeakerphoneOn(true);
        AudioReceiver.register(app);

        // The headset-plug broadcast's state extra is 1 when plugged in and 0 when unplugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        // The looper is run so the registered receiver handles the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // headsetPlugged is static, so it carries across tests in the same process.
        assertTrue(AudioReceiver.headsetPlugged);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        // Call mode is set again so the reset on unplugging can be seen.
        audio.setMode(AudioManager.MODE_IN_CALL);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioReceiver.headsetPlugged);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    }
}
