/*
 * Plays audio from a URI string, a local file or the default ringtone through one static
 * MediaPlayer, and reports progress to an optional callback. Every entry point ends in playUri.
 * For music-stream playback it requests audio focus, then it stops any current player and prepares
 * and starts a new one on a background thread. If a callback was given, it is stored and a
 * one-second countdown over the track duration is started on the current activity's UI thread.
 * stop cancels the timer, reports finish, releases the player and abandons focus. All state is
 * static and shared by every caller.
 */
package app.audio;

import app.ActivityTracker;
import app.AppInitializer;
import app.AppUtils;
import app.log.Logger;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件名：VoicePlayer
 * 功能：音频工具<br/>
 */
public class VoicePlayer {

    private static MediaPlayer player;
    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener focusListener;
    private static CountDownTimer timer;
    private static PlayCallback callback;

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static MediaPlayer setPlayer(MediaPlayer player) {
        VoicePlayer.player = player;
        return player;
    }

    public static PlayCallback getCallback() {
        return callback;
    }

    public static PlayCallback setCallback(PlayCallback callback) {
        VoicePlayer.callback = callback;
        return callback;
    }

    public static void startProgress(long maxDuration) {
        startProgressTimer(maxDuration);
    }

    /**
     * Duration in milliseconds, or 1 when there is no player or the query throws; with 1 the
     * finish report becomes 1 / 1000 = 0 seconds.
     */
    public static long getDuration() {
        try {
            if (player != null)
                return player.getDuration();
            else
                return 1L;
        } catch (Exception e) {
            return 1L;
        }
    }

    public static AudioManager getAudioManager() {
        return audioManager;
    }

    public static AudioManager.OnAudioFocusChangeListener getFocusListener() {
        return focusListener;
    }

    public static long getCurrentPosition() {
        try {
            if (player != null)
                return player.getCurrentPosition();
            else
                return 1L;
        } catch (Exception e) {
            return 1L;
        }
    }

    public interface PlayCallback {

        void start();

        void onTick(int seconds);

        void onFinish(int seconds);

        void onError(String errMsg);

    }

    /**
     * Returns true only when focus is granted; any exception yields false. The listener is kept in
     * a static field so the same instance can later be passed to abandonAudioFocus.
     */
    private static boolean requestAudioFocus() {
        try {
            audioManager = (AudioManager) AppInitializer.appContext.getSystemService(Context.AUDIO_SERVICE);
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Either kind of loss gives up focus; playback itself is not paused or stopped
                    // here.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Logger.info("AUDIOFOCUS_LOSS_TRANSIENT");
                            // falls through
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Logger.info("AUDIOFOCUS_LOSS");
                            if (getAudioManager() != null && getFocusListener() != null) {
                                getAudioManager().abandonAudioFocus(getFocusListener());
                            }
                            break;
                    }
                }
            };
            int result = audioManager.requestAudioFocus(VoicePlayer.focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * A zero duration starts no timer and reports nothing, not even start.
     */
    private static void startProgressTimer(long duration) {
        if (duration == 0L)
            return;

        if (callback != null)
            callback.start();
        timer = new CountDownTimer(duration, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The callback is read at each tick rather than captured, so clearing or replacing
                // it affects a running countdown. Ticks report remaining whole seconds, counting
                // down: a 5400 ms track with about 5400 ms left gives 5.
                if (VoicePlayer.getCallback() != null)
                    VoicePlayer.getCallback().onTick((int) (millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                // Finish reports the full track length, not the time played, e.g. 5400 ms gives 5;
                // with a looping player the countdown still ends after one pass.
                if (VoicePlayer.getCallback() != null)
                    VoicePlayer.getCallback().onFinish((int) (getDuration() / 1000L));
            }
        }.start();
    }

    /**
     * An empty string or a setup exception reports an empty error; the string is parsed as a URI,
     * so any form MediaPlayer accepts can be passed.
     */
    public static void play(String voice, boolean looping, PlayCallback callback) {
        if (TextUtils.isEmpty(voice)) {
            if (callback != null)
                callback.onError("");
            return;
        }
        final String uri = voice;
        try {
            playUri(Uri.parse(uri), AudioManager.STREAM_MUSIC, looping, callback);
        } catch (Exception e) {
            if (callback != null)
                callback.onError("");
        }
    }

    /**
     * Unlike play, an empty path or missing file is only logged; the callback is not told.
     */
    public static void playFile(String filePath, PlayCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            Logger.error("startVoice.err: path is null or isEmpty!");
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.error("startVoice.err: file is no exists!");
            return;
        }
        Uri uri = Uri.fromFile(new File(filePath));
        playUri(uri, AudioManager.STREAM_MUSIC, false, callback);
    }


    /**
     * Loops the default ringtone on the ring stream with no callback, so no progress timer runs
     * and only stop ends it.
     */
    public static void playRingtone() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        playUri(uri, AudioManager.STREAM_RING, true, null);
    }


    private static void playUri(Uri uri, final int streamType, final boolean looping, final PlayCallback callback) {
        if (uri == null) {
            Logger.error("startVoice.err:");
            return;
        }
        // Focus is requested only for music-stream playback, and a refusal is only logged and
        // toasted; playback still proceeds.
        if (streamType == AudioManager.STREAM_MUSIC) {
            if (!requestAudioFocus()) {
                //没有获得音频焦点
                Logger.info("");
                AppUtils.showToast("");
            }
        }
        try {
            // stop also fires the previous callback's onFinish and abandons audio focus.
            if (player != null) {
                stop();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        player = new MediaPlayer();
                        player.setDataSource(AppInitializer.appContext, uri);
                        player.setAudioStreamType(streamType);
                        player.setLooping(looping);
                        // prepare blocks until the source is ready, which is why setup runs on its
                        // own thread rather than the caller's.
                        player.prepare();
                        player.start();
                        if (callback != null) {
                            VoicePlayer.setCallback(callback);
                            // CountDownTimer needs a Looper thread, so the timer is started on the
                            // current activity's UI thread; without a callback no timer starts and
                            // stop later reports nothing.
                            ActivityTracker.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startProgress(getDuration());
                                }
                            });
                        }
                    } catch (Exception e) {
                        Logger.error("startCallVoice.err", e);
                        if (callback != null)
                            callback.onError("");
                    }
                }
            }).start();
        } catch (Exception e) {
            Logger.error("startCallVoice.err", e);
            if (callback != null)
                callback.onError("");
        }
    }


    /**
     * 停止
     */
    public static void stop() {
        // The finish report reads the duration before the player is released, so it still reflects
        // the real track length rather than the fallback of 1.
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (callback != null)
                callback.onFinish((int) (getDuration() / 1000L));

            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
            player = null;
            callback = null;
            if (audioManager != null && focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
                audioManager = null;
                focusListener = null;
            }
        } catch (Exception e) {
            Logger.error("stopCallVoice.err", e);
        }
    }


}
