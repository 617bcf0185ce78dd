package com.example.moliao.activity;

import app.util.VideoDownloader;
import app.util.PromoManager;

import app.AppUtils;

import app.log.Logger;
import app.log.DeviceUtils;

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

public class HeartPublicCacheVideoActivity extends BaseAppCompatActivity {
    private ImageView coverImage;
    private String url;
    private String cover;
    private String targetId, userStatusId;

    /**
     * The url being resolved. The poll runnable reads this field on every tick, so resolveAndPoll
     * sets it before the first poll is scheduled.
     */
    private String videoUrl = "";
    /**
     * Created on the first poll and reused by every later one; onDestroy removes all its pending
     * runnables so no poll runs after the screen is gone.
     */
    private Handler handler;
    private boolean isRetrying = false; // 标志是否正在执行轮询
    private int retryCount = 10; // 默认重试次数
    private VideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video1;
    }

    @Override
    public void handleMessage(String event) {
    }

    // 读取参数，显示封面，并按路径类型播放或先缓存视频
    @Override
    public void initViews(Bundle bundle) {
        url = getIntent().getStringExtra("url");
        cover = getIntent().getStringExtra("cover");

        // A null or empty url closes the screen before any view or playback setup.
        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast(getString(R.string.aml_tip_video_err));
            finish();
            return;
        }

        Logger.log("cover:", cover);
        Logger.log("videoUrl:", url);

        setStatusBar(true, R.color.transparent_base);


        coverImage = findViewById(R.id.imgCover);
        if (!TextUtils.isEmpty(cover)) {
            coverImage.setVisibility(View.VISIBLE);
            AppUtils.loadRectangleImage(getActivity(), coverImage, cover);
        }

        // 判断视频路径，如果为网络链接则下载并缓存
        if (url.contains("http://") || url.contains("https://")) {
            resolveAndPoll(url);
        } else {
            // 本地路径直接播放
            playVideo(url);
        }


        targetId = getIntent().getStringExtra("targetId");
        userStatusId = getIntent().getStringExtra("userStatusId");

        // The heart listener is attached only when both ids are non-empty; otherwise this method
        // sets no click handler on layoutHeart.
        if (!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(userStatusId)) {
            findViewById(R.id.layoutHeart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps repeated too quickly are dropped so the greeting is not sent twice.
                    if (DeviceUtils.isFastClick()) {
                        return;
                    }
                    PromoManager.doChatSayHello(getActivity(), targetId, userStatusId);
                }
            });
        }
    }

    // 处理点击事件，防止重复点击
    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(coverImage);
        if (videoView != null) {
            // Suspending releases the media player held by the VideoView.
            videoView.suspend();
        }

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses playback and also closes the screen, so coming back never
        // resumes this activity.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        finish();
    }


    // 播放视频方法，不进行缓存
    private void playVideo(String videoUrl) {
        // Stays visible until the first frame renders or an error occurs; both listeners below
        // hide it.
        showLoading("");

        Logger.log("videoUrl3:", videoUrl);

        videoView = findViewById(R.id.videoView);
        if (videoUrl.contains("http://") || videoUrl.contains("https://")) {
            videoView.setVideoPath(videoUrl);
        } else {
            videoView.setVideoPath(videoUrl);
        }

        // 设置视频播放完成监听器，播放完成后恢复到开头
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }

                if (videoView != null) {
                    videoView.resume();
                    videoView.seekTo(0);
                    videoView.start();
                }
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // The cover stays over the view until real frames appear; returning false leaves
                // the event unconsumed.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideLoading();
                    coverImage.setVisibility(View.GONE);
                }

                return false;
            }
        });

        // 设置错误监听器，播放出错时提示
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own and the completion listener is not called for it.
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

        // 开始播放视频
        videoView.start();
    }

    // 静态启动方法，用于启动该活动
    public static void start(Activity context, String url, String cover, String targetId,
                              String userStatusId) {
        // These extra keys must match the ones initViews reads.
        Intent intent = new Intent(context, HeartPublicCacheVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);

        intent.putExtra("targetId", targetId);
        intent.putExtra("userStatusId", userStatusId);
        context.startActivity(intent);
    }

    // 下载并播放视频
    private void resolveAndPoll(String videoUrl) {
        this.videoUrl = videoUrl;
        showLoading("");   // 开始缓存

        if (!isRetrying) {
            retryCount = 10;
            // Only the first poll is scheduled here; each later one is scheduled by the previous
            // poll's runnable.
            pollProgress();  // 首次启动轮询
        }
    }

    // 每 10 毫秒轮询一次下载结果
    private void pollProgress() {
        if (handler == null) {
            handler = new Handler();
        }

        // Each runnable schedules at most one successor, so only one poll chain is pending at a
        // time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain once the activity is finishing, so no playback starts on a
                // closing screen.
                if (HeartPublicCacheVideoActivity.this.isFinishing()) {
                    return;
                }

                String result = VideoDownloader.getVideoPath(videoUrl);

                // "process:" is tested before "false", so an in-progress result is never taken as
                // a failure.
                if (result.contains("process:")) {
                    retryCount = 200;
                    pollProgress(); // 继续执行轮询
                } else if (result.contains("false")) {
                    // On failure the loading indicator goes away but the screen stays open,
                    // showing the cover if one was given.
                    hideLoading();
                    AppUtils.showLongToast(getString(R.string.aml_tip_play_err));
                    isRetrying = false;
                } else {
                    isRetrying = false;
                    // Any other result is used as the playable path.
                    playVideo(result);
                }
            }
        }, 10);
    }
}
