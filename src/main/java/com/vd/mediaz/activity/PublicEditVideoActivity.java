/*
 * Plays a video in a loop over an optional cover image and returns its path when the user saves a
 * local clip that is long enough. start passes the "url" and "cover" extras and uses request code
 * 2. initViews checks the url, shows the cover, then calls playVideo, which attaches loop,
 * first-frame and error listeners to the shared videoView before starting it. The save handler
 * reads the duration from that same videoView, and the lifecycle overrides pause, restart and
 * release it.
 */
package com.vd.mediaz.activity;

import app.AppUtils;

import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.R;

import java.io.File;

public class PublicEditVideoActivity extends BaseAppCompatActivity {
    private VideoView videoView;
    private ImageView coverView;
    private String coverUrl;
    private String videoUrl;
    private boolean renderStarted = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_edit_video;
    }


    public static void start(Activity context, String s, String s1) {
        Intent intent = new Intent(context, PublicEditVideoActivity.class);
        intent.putExtra("url", s);
        intent.putExtra("cover", s1);
        context.startActivityForResult(intent, 2);
    }


    @Override
    public void initViews(Bundle bundle) {
        videoUrl = getIntent().getStringExtra("url");
        coverUrl = getIntent().getStringExtra("cover");
        // Nothing can play without a video path, so the screen closes right after the toast.
        if (TextUtils.isEmpty(videoUrl)) {
            AppUtils.showToast("视频地址错误！");
            this.finish();
            return;
        }
        Logger.info("videoUrl:", videoUrl);
        setStatusBar(true, R.color.transparent_base);
        coverView = findViewById(R.id.imgCover);
        // The cover stays visible until the first video frame renders, filling the wait before
        // playback.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverView.setVisibility(View.VISIBLE);
            AppUtils.loadRectangleImage(getActivity(), coverView, coverUrl);
        }
        playVideo(videoUrl);
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an existing local file can be returned; a remote URL fails this check and
                // closes the screen.
                if (TextUtils.isEmpty(videoUrl) || !new File(videoUrl).exists()) {
                    AppUtils.showToast("视频路径错误，保存失败");
                    PublicEditVideoActivity.this.finish();
                    return;
                }
                // VideoView reports -1 until the player is prepared, so a tap before playback
                // starts is rejected like a short clip; e.g. 2500 ms shows the toast and keeps the
                // screen open, while 3000 ms or more is accepted.
                int duration = videoView.getDuration();
                if (duration < 3000) {
                    AppUtils.showToast("拍摄视频过短！至少3秒哦！");
                    return;
                }
                Intent intent = new Intent();
                intent.setData(Uri.parse(videoUrl));
                setResult(Activity.RESULT_OK, intent);
                PublicEditVideoActivity.this.finish();
            }
        });
    }

    private void playVideo(String path) {
        // The loading indicator stays up until the first rendered frame.
        showLoading("");
        videoView = findViewById(R.id.videoView);
        if (path.contains("http://") || path.contains("https://")) {
            videoView.setVideoPath(path);
        } else {
            videoView.setVideoPath(path);
        }

        // Loop playback
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.resume();
                videoView.seekTo(0);
                videoView.start();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The first rendered frame ends the loading state and hides the cover, revealing
                // the live video.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (!renderStarted){
                        hideLoading();
                    }
                    coverView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final MediaPlayer mp, int what, int extra) {
                // Posted to the UI thread because the toast and finish act on the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast("播放错误！");
                        finish();
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, which would restart playback.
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
    public void handleMessage(String error) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the playback that onPause paused.
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // suspend releases the underlying MediaPlayer once the screen is destroyed.
            videoView.suspend();
        }
    }
}
