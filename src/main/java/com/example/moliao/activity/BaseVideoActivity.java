/*
 * Base screen that hosts one looping video view shared with its subclasses. A subclass calls
 * initVideoView with a placeholder view, places the returned view itself, then calls playVideo
 * with a URL. The placeholder, the imgPause view and the loading indicator cover the video until
 * the first rendered frame, which the info listener detects. Playback pauses when the screen
 * pauses, and the view is suspended on destroy.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.log.Logger;
import app.util.VideoDownloader;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.MyVideoView;

/**
 * 视频 Activity 基类
 */
public abstract class BaseVideoActivity extends BaseAppCompatActivity {
    /**
     * Created lazily by initVideoView and reused by later calls, so its listeners are attached
     * only once.
     */
    private MyVideoView videoView;
    /**
     * The last URL given to playVideo; the pause view replays it and the error handler deletes its
     * cache entry.
     */
    private String videoUrl;//播放地址
    private View placeholderView, pauseView;

    /**
     * 设置暂停按钮的点击事件
     */
    private void setPauseClickListener() {
        // imgPause may be absent from a subclass layout, so a null view simply gets no listener.
        if (pauseView == null) return;
        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
                    playVideo(videoUrl);
                }
            }
        });
    }

    /**
     * 设置VideoView的监听
     */
    private void setVideoListeners() {
        if (videoView == null) return;

        //当整个视频播放完毕之后回调
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting from position 0 after completion makes each video loop until the
                // screen pauses or is destroyed.
                if (videoView != null) {
                    videoView.seekTo(0);
                    videoView.resume();
                    videoView.start();
                }
            }
        });

        //播放过程中出现状况的回调，如开始缓冲、缓冲结束、首帧显示等
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Logger.log("what:" + what + ",extra:" + extra);
                // Hides the overlays only on the first rendering-start event after playVideo
                // resets firstFrameShown, so later info events leave the views untouched.
                if (!videoView.firstFrameShown && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideLoading();
                    if (placeholderView != null) {
                        placeholderView.setVisibility(View.GONE);
                    }
                    if (pauseView != null) {
                        pauseView.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        //播放出错的回调
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        AppUtils.showToast(getString(R.string.aml_tip_play_err));
                        // The cache entry for the failing URL is deleted, presumably so a bad
                        // cached file is not played again.
                        VideoDownloader.deleteCache(videoUrl);
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not then call the
                // completion listener, which would restart playback.
                return true;
            }
        });
    }

    /**
     * 暂停视频播放
     */
    public void pauseVideo() {
        // Pausing only while playing avoids calling pause on a view that is idle or not yet
        // prepared.
        if (videoView != null && videoView.isPlaying()) videoView.pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Placeholder cleanup runs first, then the view is paused and suspended to release its
        // player.
        AppUtils.clearViews(placeholderView);
        if (videoView != null) {
            pauseVideo();
            videoView.suspend();
        }
    }

    /**
     * 初始化视频 View
     *
     * @param placeholderView 占位视图，首帧显示后隐藏
     */
    public MyVideoView initVideoView(View placeholderView) {
        // Before a new placeholder replaces it, the previous one is shown again so it does not
        // stay hidden after a switch.
        if (this.placeholderView != null) {
            this.placeholderView.setVisibility(View.VISIBLE);
        }
        pauseView = findViewById(R.id.imgPause);
        this.placeholderView = placeholderView;
        if (videoView == null) {
            videoView = new MyVideoView(getActivity());
            // Fills the parent's width and centers in a FrameLayout, keeping the video's own
            // height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            videoView.setLayoutParams(params);
            setVideoListeners();
            setPauseClickListener();
        }
        // Runs on every call, so the video view always refers to the current pause and placeholder
        // views.
        videoView.setViews(pauseView, this.placeholderView);
        return videoView;
    }

    /**
     * 播放视频
     *
     * @param videoUrl 视频地址
     */
    public void playVideo(String videoUrl) {
        if (videoView == null) {
            AppUtils.showParamErrorToast();
            Logger.log("VideoView == null");
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            AppUtils.showToast(getString(R.string.aml_tip_play_err));
            return;
        }
        Logger.log("videoUrl", videoUrl);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
        // Saving the URL before starting lets a later replay or cache cleanup use this address.
        this.videoUrl = videoUrl;
        // Resetting this flag re-arms the info listener to hide the overlays when this video's
        // first frame renders.
        videoView.firstFrameShown = false;
        showLoading("");
        videoView.setVideoPath(videoUrl);
        videoView.start();
    }
}
