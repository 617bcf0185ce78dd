/*
 * Records a voice clip of up to 30 seconds with a press-and-hold control and returns the clip's
 * file path. The CircleProgressView callbacks share the recording flag. A long press claims it and
 * starts AudioRecorder, release stops the recorder and clears it, and a single tap stops
 * VoicePlayer. When recording stops, the record callback plays the clip and stores its path in
 * voicePath, which the save action requires. onActivityResult passes on OK edit results for
 * request codes 1 and 2, and the lifecycle overrides stop the recorder and clear the flag.
 */
package com.vd.mediaz.activity;

import app.audio.AudioRecorder;

import app.audio.VoicePlayer;

import app.AppUtils;

import app.log.Logger;

import aaccab.MediaFileUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.Cameraz.CircleProgressView;
import com.vd.mediaz.R;

import java.io.File;

public class PublicRecordActivity extends BaseAppCompatActivity {
    private CircleProgressView progressView;
    private String voicePath;
    /**
     * True while a gesture holds the recorder; read by tryStartRecording and onPause.
     */
    private boolean recording = false;

    private void resetRecording() {
        recording = false;
    }

    // Returns true when busy; otherwise marks as busy and returns false
    private boolean tryStartRecording() {
        if (recording) {
            AppUtils.showToast("相机忙碌中...");
            return true;
        }
        recording = true;
        return false;
    }

    public static void start(Activity mContext, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, PublicRecordActivity.class);
        mContext.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_audio;
    }

    @Override
    public void initViews(Bundle bundle) {
        progressView = findViewById(R.id.process);
        progressView.setOnCallback(new CircleProgressView.OnCaptureListener() {
            @Override
            public void onTakePhoto() {
                // A tap during an active recording is refused with a toast; otherwise it stops any
                // playback and frees the flag it just claimed.
                if (tryStartRecording()) return;
                AppUtils.showToast("单击,停止播放");
                VoicePlayer.stop();
                resetRecording();
            }

            @Override
            public void onLongPressStart() {
                if (tryStartRecording()) return;
                AppUtils.showToast("长按,录制");
                AudioRecorder.RecordConfig config = new AudioRecorder.RecordConfig();
                // 30 * 1000 = 30000 ms, the recorder's length limit for one clip.
                config.setMaxDuration(30 * 1000);
                config.setPath(MediaFileUtils.newAudioFilePath());
                AudioRecorder.getInstance().startRecord(config, new AudioRecorder.RecordCallback() {
                    @Override
                    public void onError(String err) {
                        Logger.info("record.err:" + err);
                        // On an error the recorder is stopped and the flag cleared, so a new long
                        // press can start again.
                        AudioRecorder.getInstance().stopRecord();
                        resetRecording();
                    }

                    @Override
                    public void onProgress(int seconds) {
                    }

                    @Override
                    public void onStopped(String path) {
                        Logger.info("path:", path);
                        AppUtils.showToast("录制成功！");
                        VoicePlayer.playFile(path, null);
                        // Set only here, so the save action stays refused until a recording has
                        // finished and reported its path; a later recording replaces it.
                        voicePath = path;
                    }
                });
            }

            @Override
            public void onRecordStop() {
                AppUtils.showToast("结束拍摄");
                AudioRecorder.getInstance().stopRecord();
                // Releasing the long press ends recording and frees the flag for the next gesture.
                resetRecording();
            }
        });
        findViewById(R.id.tvSave).setOnClickListener(this);
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvSave) {
            // Requires a finished recording that still exists on disk; otherwise the screen stays
            // open with a toast.
            if (TextUtils.isEmpty(voicePath) || !new File(voicePath).exists()) {
                AppUtils.showToast("你还没完成录音哦！");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("voicePath", voicePath);
            // The caller gets result code 1 and reads the path from the "voicePath" extra, not
            // from getData().
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 are the ones PublicEditImageActivity.start and
        // PublicEditVideoActivity.start use; an OK result with data is passed unchanged to this
        // screen's caller, and this screen then closes.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Logger.info("edit.result:" + data.getData().getPath());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any recording and playback still running when the screen is destroyed.
        AudioRecorder.getInstance().stopRecord();
        VoicePlayer.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A recording interrupted by a pause resets the progress ring, and the flag is cleared in
        // every case, so the next gesture is accepted after returning.
        if (progressView != null && recording) {
            progressView.resetProgress();
        }
        resetRecording();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        resetRecording();
    }

    @Override
    public void handleMessage(String error) {
    }

}
