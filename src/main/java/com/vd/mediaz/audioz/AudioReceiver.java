/*
 * Tracks whether a wired headset is plugged in and switches the system audio mode to match.
 * register attaches a new receiver for headset-plug broadcasts; onReceive updates the shared
 * static headsetPlugged flag and calls setAudioMode with mode 0 on unplug or mode 3 on plug.
 * setAudioMode can also be called directly, and it reads the audio service through
 * AppInitializer.appContext, so that context must be set before any call.
 */
package com.vd.mediaz.audioz;

import app.AppInitializer;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioReceiver extends BroadcastReceiver {
    /**
     * Static, so it is shared across every receiver instance; within this class only onReceive
     * writes it, and it stays false until a plug broadcast carrying a state extra arrives.
     */
    public static boolean headsetPlugged = false;

    // 0: normal mode; 1: in-call on speaker; 2: in-call on earpiece; 3: normal mode, speaker off
    public static void setAudioMode(int mode) {
        // Any exception from the audio calls, including one from an unset appContext, is caught
        // and logged rather than passed to the caller.
        try {
            AudioManager audioManager = (AudioManager) AppInitializer.appContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) return;
            // Values outside 0 to 3 match no case and change nothing.
            switch (mode) {
                case 1:
                    Logger.debug("checkMode.1");
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);
                    break;
                case 2:
                    Logger.debug("checkMode.2");
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(false);
                    break;
                case 3:
                    Logger.debug("checkMode.3");
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(false);
                    break;
                // Unlike mode 3, this resets only the mode and leaves the speakerphone setting
                // untouched.
                case 0:
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    break;
            }
        } catch (Exception e) {
            Logger.error("切换模式失败！");
        }

    }

    public static void register(Context context) {
        AudioReceiver audioReceiver = new AudioReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);//耳机插拔
        // Each call creates and registers another receiver, so calling this twice makes every
        // headset broadcast run onReceive twice.
        context.getApplicationContext().registerReceiver(audioReceiver, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // Broadcasts without a state extra are ignored; state 0 means unplugged, 1 means
            // plugged, and any other value changes nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    headsetPlugged = false;
                    setAudioMode(0);
                    Logger.debug("audioReceiver.action:" + headsetPlugged);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                    Logger.debug("audioReceiver.action:" + headsetPlugged);
                    setAudioMode(3);
                }
            }
        }
    }
}
