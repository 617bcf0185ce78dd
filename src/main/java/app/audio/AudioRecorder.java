/*
 * Records mono AAC audio from the microphone to a file through one shared MediaRecorder, and
 * reports elapsed seconds, completion and errors to a caller-supplied callback. startRecord checks
 * its inputs, stores the config and callback, starts the recorder and then a one-second countdown.
 * The countdown's finish, or an explicit stopRecord, stops the recorder, reports the file path and
 * releases everything. The recording flag, the stored callback and the stored config are the state
 * these steps share.
 */
package app.audio;

import app.AppInitializer;
import app.log.Logger;
import app.permission.PermissionHelper;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.text.TextUtils;

import java.io.File;

public class AudioRecorder {
    /**
     * Set only after MediaRecorder.start succeeds and cleared by stopRecord; it blocks a second
     * startRecord and keeps the file of a running recording from being deleted.
     */
    private boolean recording = false;


    public static class RecordConfig {
        private String path;
        /**
         * Milliseconds, used both as the MediaRecorder limit and as the countdown length; the
         * default is 30 seconds.
         */
        private int maxDuration = 30 * 1000;

        public int getMaxDuration() {
            return maxDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public interface RecordCallback {

        void onProgress(int seconds);

        void onStopped(String path);

        void onError(String msg);

    }

    private RecordConfig config;
    private RecordCallback callback;
    private CountDownTimer timer;
    private MediaRecorder recorder;
    private static AudioRecorder instance;

    public synchronized static AudioRecorder getInstance() {
        if (instance == null)
            instance = new AudioRecorder();
        return instance;
    }

    private void notifyError(String errMsg) {
        if (callback != null)
            callback.onError(errMsg);
    }

    private void notifyStopped(String path) {
        if (callback != null)
            callback.onStopped(path);
    }

    private void notifyProgress(int second) {
        if (callback != null)
            callback.onProgress(second);
    }

    /**
     * Also drops the stored callback and config, so stopRecord must report to the callback before
     * calling this; if release throws, those fields stay set.
     */
    public void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
                callback = null;
                config = null;
                recorder = null;
            } catch (Exception e) {
                Logger.error("", e);
            }
        }
    }

    /**
     * 开始录制
     */
    public void startRecord(RecordConfig config, RecordCallback callback) {
        // The permission, null-config and empty-path failures report to the callback passed in,
        // which is not stored yet at this point.
        if(!PermissionHelper.hasPermission(AppInitializer.appContext, Manifest.permission.RECORD_AUDIO)){
            callback.onError("have not record audio permission! ");
            return;
        }
        if (config == null) {
            callback.onError("config can not be null! ");
            return;
        }
        if (TextUtils.isEmpty(config.getPath())) {
            callback.onError("音频路径不存在！");
            return;
        } else {
            Logger.info("record.path:" + config.getPath());
            // 判断之前是否有录音文件，如果有则删除（录制中的文件保留）
            File file = new File(config.getPath());
            if (file.exists() && !recording) {
                file.delete();
            }
        }

        // This rejection goes through the stored callback, which belongs to the recording already
        // in progress, not the one just passed.
        if (recording) {
            //has been recording...
            this.notifyError("");
            return;
        }

        this.config = config;
        this.callback = callback;
        try {
            // 实例化 MediaRecorder 对象
            recorder = new MediaRecorder();
            // 设置从麦克风采集声音(MIC：麦克风  CAMCORDER：相机  VIOCE_RECOGNITION:话音识别等等)
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            // 设置音频保存的格式
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            // 设置编码格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 设置采样频率
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(96000);
            recorder.setMaxDuration(config.getMaxDuration());
            // 设置录制音频的保存路径
            recorder.setOutputFile(config.getPath());
            // Runtime recorder errors are only reported with an empty message and logged; nothing
            // is stopped or released here.
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    AudioRecorder.this.notifyError("");
                    Logger.error("" + what);
                }
            });
            // Info events, including the max-duration notice, are only logged; stopping at the
            // limit is driven by the countdown timer instead.
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    Logger.info("process.what:" + what + ",extra:" + extra);
                }
            });
            // 准备与启动
            recorder.prepare();
            recorder.start();
            this.recording = true;
            // The timer length matches the recorder's own limit, so with the default the timer
            // finishes after 30 seconds and calls stopRecord.
            this.startTimer(config.getMaxDuration());
        } catch (Exception e) {
            Logger.error("startRecord.err", e);
            notifyError("开启录制失败！");
        }
    }

    public void startTimer(long max) {
        // 倒计时
        this.notifyProgress(0);
        timer = new CountDownTimer(max, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts remaining time to elapsed whole seconds: with max 30000 and 27400 ms
                // left, (30000 - 27400) / 1000 = 2.
                AudioRecorder.this.notifyProgress((int) ((max - millisUntilFinished) / 1000));
            }

            @Override
            public void onFinish() {
                AudioRecorder.this.stopRecord();
            }
        }.start();
    }

    /**
     * A second call finds recorder null, so onStopped is reported at most once per recording.
     */
    public void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Logger.error("stop.err", e);
            }
            // The recording check means a recorder that never started reports nothing; this runs
            // before releaseRecorder, which clears config and callback.
            if (recording && config != null) {
                AudioRecorder.this.notifyStopped(config.getPath());
            }

            this.releaseRecorder();
        }
        this.recording = false;
        if(timer != null) {
            timer.cancel();
        }
    }


}
