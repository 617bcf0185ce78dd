/*
 * Records a short voice clip, plays it back for review and uploads it. The state field runs a
 * small state machine: 0 idle, 1 recording, 2 playing back, 3 playback stopped and 4 recording
 * failed. applyState switches the views for each state. The record button acts according to the
 * current state, and the AudioRecorder and VoicePlayer callbacks move the state forward. A stopped
 * recording goes straight into playback, and playback reports the clip length that decides whether
 * upload is allowed. audioPath and recordSeconds carry the clip between these steps and are
 * cleared on reset.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import app.audio.AudioRecorder;
import app.audio.VoicePlayer;
import app.dialog.SureEditDialog;
import app.log.DeviceUtils;
import app.log.Logger;
import app.session.UserSession;
import app.util.PromoManager;
import app.util.WordLoader;

import aaccab.DeviceCheckUtils;
import aaccab.MediaFileUtils;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.UpdataVoiceEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AudioRecordActivity extends BaseAppCompatActivity {


    public static void startForResult(Activity activity, final int requestCode) {
        Intent it = new Intent();
        it.setClass(activity, AudioRecordActivity.class);
        activity.startActivityForResult(it, requestCode);
    }

    public static void start(Activity activity) {
        Intent it = new Intent();
        it.setClass(activity, AudioRecordActivity.class);
        activity.startActivity(it);
    }

    private TextView wordView;
    private List<String> sentences;
    private Random random;
    private TextView timeView;
    private TextView sureView;
    private TextView restView;
    private TextView recordView;

    /**
     * Current step of the state machine, as described in applyState; both finish and the record
     * button branch on it.
     */
    private int state = 0;
    private String audioPath;
    /**
     * True while the activity is in the background; a playback that starts then is stopped at
     * once.
     */
    private boolean paused = false;
    /**
     * True only while the upload request is in flight, so onDestroy skips cleanup during it.
     */
    private boolean uploading = false;
    /**
     * Clip length in whole seconds, taken from the player's duration when playback starts, not
     * from the recorder's progress ticks.
     */
    private int recordSeconds;

    /**
     * Each player callback returns early once the activity is finishing and posts its view updates
     * to the main thread.
     */
    private final VoicePlayer.PlayCallback recordCallback = new VoicePlayer.PlayCallback() {
        @Override
        public void start() {
            if (AudioRecordActivity.this.isFinishing()) return;
            AudioRecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyState(2);
                    // Integer division truncates: a duration of 4900 gives 4 seconds, which shows
                    // the too-short warning here and later makes uploadRecording refuse the clip.
                    final long mMax = VoicePlayer.getDuration();
                    recordSeconds = (int) (mMax / 1000);
                    updateTimeText(recordSeconds);
                    if (recordSeconds < 5) {
                        AppUtils.showToast("录音长度必须大于5秒哦！");
                    }
                    // Covers playback that begins while the activity is paused, such as the
                    // automatic playback after onStopped.
                    if (paused) {
                        VoicePlayer.stop();
                    }
                }
            });
        }

        @Override
        public void onTick(final int seconds) {
            if (AudioRecordActivity.this.isFinishing()) return;
            AudioRecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTimeText(seconds);
                }
            });
        }

        @Override
        public void onFinish(final int seconds) {
            if (AudioRecordActivity.this.isFinishing()) return;
            AudioRecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTimeText(seconds);
                    // When playback ends the screen moves to state 3, from which the record button
                    // replays the same file.
                    applyState(3);
                }
            });
        }

        @Override
        public void onError(String error) {
            if (AudioRecordActivity.this.isFinishing()) return;
            AudioRecordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast(error);
                }
            });
        }
    };

    /**
     * States 0 and 4 discard the clip by clearing audioPath and recordSeconds; states 2 and 3 keep
     * it and show the confirm and retake buttons.
     */
    private void applyState(int state) {
        this.state = state;
        switch (state) {
            case 0://录制
                updateTimeText(0);
                sureView.setVisibility(View.GONE);
                restView.setVisibility(View.GONE);
                DeviceUtils.setLeftDrawableWithSize(getActivity(), recordView, R.mipmap.icon_record_start, 50, 50);
                recordView.setText("点击开始录制");
                audioPath = "";
                recordSeconds = 0;
                break;
            case 1://录制中
                updateTimeText(0);
                sureView.setVisibility(View.GONE);
                restView.setVisibility(View.GONE);
                DeviceUtils.setLeftDrawableWithSize(getActivity(), recordView, R.mipmap.icon_record_recording, 50, 50);
                recordView.setText("录制中");
                break;
            case 2://播放
                sureView.setVisibility(View.VISIBLE);
                restView.setVisibility(View.VISIBLE);
                DeviceUtils.setLeftDrawableWithSize(getActivity(), recordView, R.mipmap.icon_record_pause, 50, 50);
                recordView.setText("试听中");
                break;
            case 3://暂停
                sureView.setVisibility(View.VISIBLE);
                restView.setVisibility(View.VISIBLE);
                DeviceUtils.setLeftDrawableWithSize(getActivity(), recordView, R.mipmap.icon_record_play, 50, 50);
                recordView.setText("暂停");
                updateTimeText(recordSeconds);
                break;
            case 4://录制失败
                updateTimeText(0);
                sureView.setVisibility(View.GONE);
                restView.setVisibility(View.GONE);
                DeviceUtils.setLeftDrawableWithSize(getActivity(), recordView, R.mipmap.icon_record_start, 50, 50);
                recordView.setText("录制失败");
                audioPath = "";
                recordSeconds = 0;
                break;

        }
    }

    private String randomSentence() {
        // Loads the sentences once; if none load, it returns a fixed prompt asking for the user's
        // own text, so nextInt is never called with a zero bound, which would throw.
        if (sentences == null) {
            sentences = WordLoader.loadWords();
        }
        if (sentences == null || sentences.isEmpty()) {
            return "请自定一段话录制！";
        }
        if (random == null) {
            random = new Random();
        }
        int index = random.nextInt(sentences.size());
        if (index >= sentences.size() || index < 0) {
            index = 0;
        }
        return sentences.get(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_record;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.setTitleText(getString(R.string.aml_title_audio_sign));
        this.setStatusBar(true, R.color.transparent_base);


        wordView = (TextView) findViewById(R.id.tvWord);
        timeView = (TextView) findViewById(R.id.tvTime);
        sureView = (TextView) findViewById(R.id.tvSure);
        restView = (TextView) findViewById(R.id.tvRest);
        recordView = (TextView) findViewById(R.id.tvRecord);
        findViewById(R.id.tvChange).setOnClickListener(this);
        findViewById(R.id.tvSure).setOnClickListener(this);
        findViewById(R.id.tvRest).setOnClickListener(this);
        findViewById(R.id.tvRecord).setOnClickListener(this);
        wordView.setText(randomSentence());

        // Starts in state 0 with no clip and the timer at 00:00.
        applyState(0);

    }

    /**
     * Formats seconds as zero-padded minutes and seconds: 125 gives 2 and 5, shown as "02:05".
     */
    private void updateTimeText(int second) {
        final int t = second / 60;
        final int s = second % 60;
        String timeText = (t < 10 ? "0" + t : t + "") + ":" + (s < 10 ? "0" + s : s + "");
        timeView.setText(timeText);
    }

    // Asks for confirmation while recording, playing back, or holding a usable recording.
    @Override
    public void finish() {
        // Closes without asking when not recording or playing and there is no clip, or the clip is
        // under five seconds.
        if (state != 1 && state != 2 && (TextUtils.isEmpty(audioPath) || recordSeconds < 5)) {
            super.finish();
            return;
        }
        new SureEditDialog(this.getActivity()).setTitleText("温馨提示")
                .setMessageText("您正在录制音频，确定放弃当前录制退出？")
                .setSureButton("确定退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetAndFinish();
                    }
                }).setCancelButton("点错了", null).show();
    }

    /**
     * Clearing the clip and the state first makes the overridden finish pass straight to
     * super.finish instead of showing the dialog again.
     */
    private void resetAndFinish() {
        audioPath = null;
        recordSeconds = 0;
        state = 0;
        AudioRecordActivity.this.finish();
    }

    @Override
    public void handleMessage(String message) {

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvChange:
                wordView.setText(randomSentence());
                break;
            case R.id.tvRecord:
                // The same button starts, stops, interrupts or replays depending on state; a tap
                // while recording only asks the recorder to stop, and the state moves on when
                // onStopped calls back.
                switch (state) {
                    case 0:
                    case 4:
                        startRecording();
                        break;
                    case 1:
                        stopRecording();
                        break;
                    case 2:
                        VoicePlayer.stop();
                        break;
                    case 3:
                        // Replays only if the file is still on disk.
                        if (!TextUtils.isEmpty(audioPath) && new File(audioPath).exists()) {
                            VoicePlayer.playFile(audioPath, recordCallback);
                        }
                        break;
                }
                break;
            case R.id.tvRest:
                // Retake: stops any recording or playback and goes back to state 0, discarding the
                // clip.
                stopAudio();
                applyState(0);
                break;
            case R.id.tvSure:
                uploadRecording();
                break;
        }
    }

    private void startRecording() {
        // Returns without recording when the storage and audio check fails.
        if (!DeviceCheckUtils.checkStorageAndAudio(getActivity())) return;
        AudioRecorder.RecordConfig config = new AudioRecorder.RecordConfig();
        // The cap is 1000 * 60 * 2 = 120000, two minutes when counted in milliseconds; each
        // recording gets a new file path.
        config.setMaxDuration(1000 * 60 * 2);
        config.setPath(MediaFileUtils.newAudioFilePath());
        AudioRecorder.getInstance().startRecord(config, new AudioRecorder.RecordCallback() {
            @Override
            public void onStopped(final String path) {
                AudioRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("second:done");
                        // Keeps the finished file and plays it straight back; the playback start
                        // callback then fills in recordSeconds.
                        audioPath = path;
                        applyState(2);
                        VoicePlayer.playFile(audioPath, recordCallback);
                    }
                });
            }

            @Override
            public void onProgress(final int second) {
                AudioRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first progress tick, with second 0, switches the screen into state
                        // 1; later ticks only update the timer.
                        if (second == 0) {
                            applyState(1);
                        } else {
                            updateTimeText(second);
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AudioRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(error);
                        // A recorder error moves to state 4, which clears the clip and lets the
                        // next tap record again.
                        applyState(4);
                    }
                });
            }
        });
    }

    private void stopRecording() {
        AudioRecorder.getInstance().stopRecord();
    }

    private void uploadRecording() {
        Logger.logCaller();
        // Recording and playback are stopped before the checks below run.
        stopAudio();
        if (TextUtils.isEmpty(audioPath)) {
            AppUtils.showToast("你还没有录制呢！");
            return;
        }
        Logger.logCaller();
        File file = new File(audioPath);
        if (!file.exists()) {
            Logger.log("录音文件不存在");
            AppUtils.showToastOnUiThread(this.getActivity(), "录音文件不存在！");
            return;
        }
        // Same five-second floor as the playback warning; recordSeconds stays 0 until playback has
        // started at least once.
        if (recordSeconds < 5) {
            AppUtils.showToast("上传录音长度必须大于5秒哦！");
            return;
        }
        Logger.log("second:" + recordSeconds);
        Logger.logCaller();
        // Sends the file as the multipart field "mediaFile" with a URI-encoded file name, along
        // with the clip length under "second" and the session id.
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("mediaFile", Uri.encode(file.getName()), requestFile);
        Logger.log("filename:" + Uri.encode(file.getName()));
        Map<String, Integer> params = new HashMap<>();
        params.put("second", recordSeconds);
        showLoading("上传中");
        // Set before the request, so an activity destroyed mid-upload skips cleanUpCache.
        uploading = true;
        ApiClient.request(ApiClient.getService().uploadVoice(UserSession.getSessionId(), params, body), new ApiClient.ApiCallback<UpdataVoiceEntity>(this.getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                uploading = false;
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull UpdataVoiceEntity response) {
                uploading = false;
                hideLoading();
                AppUtils.showLongToast("上传录音成功，请静待审核通过！");
                EventBus.getDefault().post("RELOAD_MY_INFO");
                // Copies the returned voice URL and status into the cached user data, only when
                // both the user data and the response payload exist.
                if (UserSession.getUserData() != null && response.getData() != null) {
                    UserSession.getUserData().setVoice(response.getData().getVoiceUrl());
                    UserSession.getUserData().setVoiceStatus(response.getData().getStatus());
                }
                // The result is set before resetAndFinish, which clears the clip so finish closes
                // without the confirmation dialog.
                Intent it = new Intent();
                setResult(RESULT_OK, it);
                resetAndFinish();

                // The reward popup uses the task name and reward from the same response and is
                // shown after finishing has started.
                if (response.getData() != null) {
                    String tastTitle = response.getData().getTaskName();
                    float taskDes = response.getData().getTaskReward();
                    PromoManager.showRedPacket(tastTitle, taskDes);
                }

            }
        });
    }


    private void stopAudio() {
        AudioRecorder.getInstance().stopRecord();
        VoicePlayer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped while an upload is still in flight.
        if (uploading == false) {
            ReleaseNewsActivity.cleanUpCache();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any recording or playback, and paused also stops a playback
        // that starts afterwards.
        paused = true;
        stopAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }
}
