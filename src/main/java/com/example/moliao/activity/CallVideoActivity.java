/*
 * Shows a video-dial screen for a target user, with the user's name, portrait, and either a
 * looping muted preview video or a still cover, while a ringtone plays from onStart. Hanging down
 * closes the screen. Picking up places a real video call through CallUtils only after a
 * "PAY_SUCESS" message has set paySuccess; otherwise it shows a recharge dialog. A 60-second timer
 * closes the screen if neither button is used. onDestroy stops the ringtone, releases the video
 * and the timer, and starts PromoManager's video when no payment message arrived.
 */
package com.example.moliao.activity;

import app.ActivityTracker;
import app.AppUtils;
import app.audio.VoicePlayer;
import app.call.CallUtils;
import app.log.Logger;
import app.util.PromoManager;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.MyVideoView;

import io.rong.callkit.RongCallKit;

/*
 * @describe 视频拨打页面
 */

public class CallVideoActivity extends BaseAppCompatActivity {

    /**
     * All three are read from the launch intent in initViews; targetId is used again when the call
     * is placed.
     */
    private String targetId, videoUrl, coverUrl;
    private TextView nameText;
    private ImageView portraitImage;
    private ImageView coverImage;
    private MyVideoView videoView;
    /**
     * Set only by handleMessage and never cleared. It decides what the pick-up button does and
     * whether onDestroy starts the promo video.
     */
    private boolean paySuccess = false;
    /**
     * Held so that onDestroy can cancel it; a CountDownTimer keeps running after the activity is
     * gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_video;
    }

    /**
     * avn is stored under userImg, vc under url and cc under cover, which are the keys initViews
     * reads them back from.
     */
    public static void start(Activity activity, String targetId, String name, String avn, String vc, String cc) {
        Intent intent = new Intent(activity, CallVideoActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("name", name);
        intent.putExtra("userImg", avn);
        intent.putExtra("url", vc);
        intent.putExtra("cover", cc);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        String name = getIntent().getStringExtra("name");
        String avn = getIntent().getStringExtra("userImg");
        videoUrl = getIntent().getStringExtra("url");
        coverUrl = getIntent().getStringExtra("cover");

        nameText = findViewById(R.id.tvName);
        portraitImage = findViewById(R.id.imgPortrait);
        coverImage = findViewById(R.id.imgCover);
        nameText.setText(name);
        if (!TextUtils.isEmpty(avn)) {
            AppUtils.loadImage(getActivity(), portraitImage, avn);
        }

        setStatusBar(true, R.color.transparent_base);

        Logger.d("callVideoCover:",coverUrl);
        Logger.d("callVideoUrl:",videoUrl);

        // With no video, the cover fills the screen with CENTER_CROP. With a video, the cover is
        // shown whole with FIT_CENTER until rendering starts.
        coverImage.setScaleType(TextUtils.isEmpty(videoUrl) ?
                ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

        // A cover URL wins. With no cover and no video, the portrait becomes the background;
        // otherwise a bundled drawable is used. For example, an empty cover with both a video and
        // a portrait set falls through to the drawable, because the portrait branch needs an empty
        // video URL.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverImage.setVisibility(View.VISIBLE);
            AppUtils.loadImageCrossFade(getActivity(), coverImage,coverUrl);
        } else if (!TextUtils.isEmpty(avn) && TextUtils.isEmpty(videoUrl)) {
            AppUtils.loadImageCrossFade(getActivity(), coverImage,avn);
        } else {
            AppUtils.loadImageCrossFade(getActivity(), coverImage, R.drawable.glide_thrans1);
        }

        videoView = findViewById(R.id.videoView);
        // With a video URL, the front overlay is hidden and the player gets its looping, mute,
        // cover-hiding and error listeners before start is called.
        if (!TextUtils.isEmpty(videoUrl)) {
            findViewById(R.id.viewFront).setVisibility(View.GONE);
            if (videoUrl.contains("http://") || videoUrl.contains("https://")) {
                videoView.setVideoPath(videoUrl);
            } else {
                videoView.setVideoPath(videoUrl);
            }
            //播放完成后从头循环播放
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (videoView != null) {
                        videoView.seekTo(0);
                        videoView.resume();
                        videoView.start();
                    }
                }
            });
            //数据准备完成事件回调
            videoView.setOnPreparedListener(new MyVideoView.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer != null){
                        // Setting both channels to zero mutes the preview, so the ringtone started
                        // in onStart is the only sound.
                        mediaPlayer.setVolume(0, 0);
                    }
                    videoView.start();
                }
            });
            //开始渲染画面时隐藏封面
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int i1) {
                    // The cover stays up until the first video frame is drawn, so the screen is
                    // not blank while the video buffers.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        hideLoading();
                        coverImage.setVisibility(View.GONE);
                    }
                    // Returning false leaves all other info events to the default handling.
                    return false;
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Any player error hides only the video view, which leaves the cover or
                    // background visible. Returning true marks the error as handled, so
                    // MediaPlayer does not follow it with a completion callback.
                    CallVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setVisibility(View.GONE);
                        }
                    });
                    return true;
                }
            });
            videoView.start();
        }
        findViewById(R.id.imgHandown).setOnClickListener(this);
        findViewById(R.id.imgHandup).setOnClickListener(this);
        startTimeout();
    }

    private void startTimeout() {
        // Runs for sixty seconds in one-second ticks. onTick does nothing; only onFinish matters,
        // and it closes the screen as an unanswered call.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void handleMessage(String message) {
        // Only the exact string PAY_SUCESS sets the flag; every other message is ignored.
        if (message.equals("PAY_SUCESS")) {
            paySuccess = true;
        }
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        // Hanging down only finishes the activity; onDestroy then does the cleanup and starts the
        // promo video.
        if (v.getId() == R.id.imgHandown) {
            finish();
        } else if (v.getId() == R.id.imgHandup) {
            // Without a payment message the call is not placed and this screen stays open. The
            // recharge dialog is shown on whichever activity ActivityTracker reports as current.
            if (paySuccess) {
                CallUtils.startOutgoingCallActivity(getActivity(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                finish();
            } else {
                PromoManager.showNoRechargeDialog(ActivityTracker.getCurrentActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(coverImage, portraitImage);
        // This toast appears on every destroy: after hanging down, after the timeout, and after a
        // call has been placed.
        AppUtils.showToast(getString(R.string.aml_tip_hand_down));

        VoicePlayer.stop();

        // The promo video starts whenever the screen closes without a payment message, including
        // after a timeout or a hang-down.
        if (!paySuccess) {
            PromoManager.startMnVideo();
        }
        if (videoView != null) {
            videoView.suspend();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ringtone restarts every time the activity becomes visible and is stopped only in
        // onDestroy.
        VoicePlayer.playRingtone();
    }
}
