/*
 * Plays a video from a URL or a file path over a cover image, and closes the screen when playback
 * completes, fails or the screen is left. A flag of "1" (from launchForResult) shows edit and save
 * buttons. Edit opens the video editor, but only for an existing local file. Save returns the
 * video path as the result's data. The editing field links noFastClick, onPause and onResume: it
 * keeps the screen open while the editor is shown and restarts playback when the user returns.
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

public class PublicVideoActivity extends BaseAppCompatActivity {

    private String videoUrl;
    private String coverUrl;
    /**
     * String mode from the "flag" extra; only the exact value "1" shows the edit bar.
     */
    private String flag;
    private ImageView coverView;
    private VideoView videoView;
    /**
     * Set just before the editor opens, so onPause does not finish the screen; onResume clears it.
     */
    private boolean editing;

    /**
     * Always uses request code 1; isEdit is stored as the "flag" extra.
     */
    public static void launchForResult(Activity activity, String url, String cover, String isEdit) {
        Intent intent = new Intent(activity, PublicVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        intent.putExtra("flag", isEdit);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * No flag extra is added, so flag is null and the edit bar stays hidden.
     */
    public static void launch(Activity activity, String url, String cover) {
        Intent intent = new Intent(activity, PublicVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        videoUrl = getIntent().getStringExtra("url");
        coverUrl = getIntent().getStringExtra("cover");
        flag = getIntent().getStringExtra("flag");
        // A missing or empty url finishes the screen before any view is touched.
        if (TextUtils.isEmpty(videoUrl)) {
            AppUtils.showToast("视频地址错误！");
            finish();
            return;
        }
        if (!TextUtils.isEmpty(flag) && flag.equals("1")) {
            findViewById(R.id.layoutEdit).setVisibility(View.VISIBLE);
            findViewById(R.id.tvEdit).setOnClickListener(this);
            findViewById(R.id.tvSave).setOnClickListener(this);
        }
        Logger.d("videoUrl:",videoUrl);
        setStatusBar(true, R.color.transparent_base);
        coverView = findViewById(R.id.imgCover);
        // Without a cover, the image view keeps its layout visibility and gets a placeholder
        // drawable instead.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverView.setVisibility(View.VISIBLE);
            AppUtils.loadImageCrossFade(getActivity(), coverView, coverUrl);
        }else {
            AppUtils.loadImageCrossFade(getActivity(), coverView, R.drawable.glide_thrans1);
        }
        setTitleText("");
        videoView = findViewById(R.id.videoView);
        if (videoUrl.contains("http://") || videoUrl.contains("https://")) {
            videoView.setVideoPath(videoUrl);
        } else {
            videoView.setVideoPath(videoUrl);
        }
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion always finishes the screen, so playback never loops.
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }
                finish();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The cover and loading indicator stay up until the first video frame renders.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideLoading();
                    coverView.setVisibility(View.GONE);
                }

                // Returning false leaves the info event unmarked as handled.
                return false;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The toast and finish run on the UI thread; returning true marks the error as
                // handled, so the completion listener is not called for it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast("播放错误！");
                        finish();
                    }
                });
                return true;
            }
        });
        videoView.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    public void handleMessage(String msg) {

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvEdit) {
            if (!videoUrl.contains("http") && new File(videoUrl).exists()) {
                editing = true;
                PublicEditVideoActivity.start(getActivity(), videoUrl, coverUrl);
            } else {
                AppUtils.showToast("视频路径错误，不可编辑！");
            }
        } else if (v.getId() == R.id.tvSave) {
            Intent intent = new Intent();
            // The video path or URL is returned as the result intent's data Uri.
            intent.setData(Uri.parse(videoUrl));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(coverView);
        if (videoView != null) {
            videoView.suspend();
        }
    }

    /**
     * Leaving the screen pauses playback and closes it, except while the editor is open, so
     * playback never resumes in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (!editing) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a return from the editor restarts playback here; editing is reset so the next pause
        // closes the screen again.
        if (editing) {
            editing = false;
            if (videoView != null) {
                videoView.start();
            }
        }
    }
}
