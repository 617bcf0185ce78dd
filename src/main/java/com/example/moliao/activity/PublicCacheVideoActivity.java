package com.example.moliao.activity;

import app.util.VideoDownloader;

import app.AppUtils;

import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class PublicCacheVideoActivity extends BaseAppCompatActivity {
    private String videoUrl;
    private String coverUrl;
    private VideoView videoView;
    private ImageView coverImage;
    /**
     * Holds the remote URL being polled, not the local file. Each poll reads it again.
     */
    private String cachedPath = "";
    /**
     * startCaching schedules polling only while this is false, and the poll sets it back to false
     * when it ends.
     */
    private boolean isCaching = false;
    private Handler handler;
    private int pollCount = 10;

    public static void start(Activity context, String url, String coverUrl) {
        Intent intent = new Intent(context, PublicCacheVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cover", coverUrl);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("url");
        coverUrl = getIntent().getStringExtra("cover");
        // A missing or empty URL shows a toast and closes at once, before any view is bound.
        if (TextUtils.isEmpty(videoUrl)) {
            AppUtils.showToast(getString(R.string.aml_tip_video_err));
            finish();
            return;
        }
        Logger.d("cover:", coverUrl);
        Logger.d("videoUrl:", videoUrl);
        setStatusBar(true, R.color.transparent_base);
        coverImage = findViewById(R.id.imgCover);
        if (!TextUtils.isEmpty(coverUrl)) {
            coverImage.setVisibility(View.VISIBLE);
            AppUtils.loadRectangleImage(getActivity(), coverImage, coverUrl);
        }
        // A substring test: any URL that contains either scheme anywhere in it is treated as
        // remote.
        if (!videoUrl.contains("http://") && !videoUrl.contains("https://")) {
            //如果videoUrl是本地路径, 直接播放
            playVideo(videoUrl);
        } else {
            startCaching(videoUrl);
        }
    }

    private void startCaching(String requestUrl) {
        this.cachedPath = requestUrl;
        showLoading("");
        if (!isCaching) {
            pollCount = 10;
            scheduleCacheCheck();
        }
    }

    private void scheduleCacheCheck() {
        if (handler == null) {
            handler = new Handler();
        }
        // Each poll posts one delayed runnable. The result is read in order: "process:" re-posts
        // the poll, "false" reports an error, and anything else is taken as a playable path. A
        // string that holds both markers is therefore treated as still in progress.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Polling stops once the activity is finishing; onDestroy also removes any
                // callbacks still pending.
                if (isFinishing()) {
                    return;
                }
                String cachePath = VideoDownloader.getVideoPath(cachedPath);
                if (cachePath.contains("process:")) {
                    pollCount = 200;
                    scheduleCacheCheck();
                } else if (cachePath.contains("false")) {
                    hideLoading();
                    AppUtils.showLongToast(getString(R.string.aml_tip_play_err));
                    isCaching = false;
                } else {
                    isCaching = false;
                    playVideo(cachePath);
                }
            }
        }, 10L);
    }

    private void playVideo(final String videoUrl) {
        showLoading("");
        Logger.d("videoUrl3:", videoUrl);
        videoView = findViewById(R.id.videoView);

        if (videoUrl.contains("http://") || videoUrl.contains("https://")) {
            videoView.setVideoPath(videoUrl);
        } else {
            videoView.setVideoPath(videoUrl);
        }

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }
                finish();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Only the rendering-start event is acted on. At that point the loader and the
                    // cover are hidden, so the cover covers the gap until the first frame.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        hideLoading();
                        coverImage.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener. The cache for the path that failed is deleted, so a
                // later open will download it again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        AppUtils.showLongToast(getString(R.string.aml_tip_play_err));
                        VideoDownloader.deleteCache(videoUrl);
                        finish();
                    }
                });
                return true;
            }
        });

        videoView.start();
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release runs after super.onDestroy: the cover image is cleared, the video is suspended
        // and queued polls are dropped.
        AppUtils.clearViews(coverImage);
        if (videoView != null) {
            videoView.suspend();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        // Leaving the screen for any reason pauses playback and closes it, so playback never
        // resumes from the background.
        finish();
    }

    @Override
    public void handleMessage(String message) {

    }
}
