/*
 * Playback runs in one chain: initViews checks the intent extras, shows the cover, and starts
 * checkPlaybackSource. That method's delayed runnable keeps rescheduling itself until
 * VideoDownloader reports a final result, then either closes the screen or calls playVideo. The
 * videoView field marks whether playback has started. It stays null until playVideo runs, which
 * makes playVideo run only once, and onPause and onDestroy touch the player only after it is set.
 * MyVideoView listeners decide when the screen ends: when the clip completes, or with a toast on a
 * player error.
 */
package com.example.moliao.activity;

import app.AppUtils;

import app.log.Logger;

import app.util.VideoDownloader;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.MyVideoView;

/**
 * Plays a video through VideoDownloader's cache, showing an optional cover image until the player
 * is prepared. Started via start with "url" and "cover" extras.
 */
public class aPublicCacheVideoActivity extends BaseAppCompatActivity {

    /**
     * Read from the "url" extra in initViews and passed to every poll of
     * VideoDownloader.getVideoPath.
     */
    private String videoUrl;
    private String coverUrl;
    private MyVideoView videoView;
    private ImageView coverView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public void handleMessage(String result) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("url");
        coverUrl = getIntent().getStringExtra("cover");
        // TextUtils.isEmpty treats a missing extra (null) and "" alike, so both close the screen
        // with a toast. The return stops the cover and polling code from running on a finishing
        // activity.
        if (TextUtils.isEmpty(videoUrl)) {
            AppUtils.showToast(getString(R.string.aml_tip_video_err));
            finish();
            return;
        }

        coverView = findViewById(R.id.imgCover);
        // The cover is made visible only when a cover URL was given; otherwise the layout's own
        // visibility is kept.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverView.setVisibility(View.VISIBLE);
            AppUtils.loadRectangleImage(getActivity(), coverView, coverUrl);
        }

        setStatusBar(true, R.color.transparent_base);
        checkPlaybackSource();
    }

    // Polls every 100 ms until the cache returns a path that is no longer in progress
    private void checkPlaybackSource() {
        // The runnable is posted on the video view, so each poll runs on the UI thread, where
        // showLoading, hideLoading and playVideo touch views. Each run posts at most one
        // successor, so there is a single chain of polls, not a growing number.
        findViewById(R.id.videoView).postDelayed(new Runnable() {
            @Override
            public void run() {
                String videoPath = VideoDownloader.getVideoPath(videoUrl);
                // A path containing "process:" is shown as loading text and polled again; "false"
                // is a failed download; anything else is handed to playVideo.
                if (videoPath.contains("process:")) {
                    showLoading(videoPath);
                    // This is the only branch that reschedules, so the chain ends as soon as a
                    // failed or final path comes back.
                    checkPlaybackSource();
                } else if (videoPath.contains("false")) {
                    hideLoading();
                    AppUtils.showLongToast(getString(R.string.aml_tip_play_err));
                    finish();
                } else {
                    hideLoading();
                    playVideo(videoPath);
                }
            }
        }, 100);
    }

    private void playVideo(String videoPath) {
        // Guard so that the player is configured and started at most once per activity instance.
        if (videoView != null) {
            return;
        }
        // Loading is shown with empty text while the player prepares and cleared in onPrepared.
        showLoading("");
        videoView = findViewById(R.id.videoView);
        if (videoPath.contains("http://") || videoPath.contains("https://")) {
            videoView.setVideoPath(videoPath);
        } else {
            videoView.setVideoPath(videoPath);
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Pauses only when the player still reports playing, then closes the screen at the
                // end of the clip.
                if (videoView != null && videoView.isPlaying())
                    videoView.pause();
                finish();

            }
        });
        videoView.setOnPreparedListener(new MyVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Logger.debug("onPrepared");
                hideLoading();
                // The cover is hidden only once the source is prepared, so it stays on screen
                // during loading instead of leaving an empty view.
                coverView.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Logger.debug("onError");
                // runOnUiThread makes the toast and finish run on the main thread whichever thread
                // delivers the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(getString(R.string.aml_tip_play_err));
                        finish();
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        videoView.start();

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(coverView);
        // videoView is still null if the screen closes before playback began, for example on an
        // empty URL or while still polling.
        if (videoView != null) {
            videoView.suspend();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses on leaving the foreground, but only after playVideo has created the player.
        if (videoView != null && videoView.isPlaying())
            videoView.pause();
    }

    /**
     * Both extras are always put; a null or empty cover makes initViews skip the cover image.
     */
    public static void start(Activity context, String url, String cover) {
        Intent intent = new Intent(context, aPublicCacheVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
    }

}
