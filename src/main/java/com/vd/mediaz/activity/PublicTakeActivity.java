/*
 * Captures a photo or a video through a camera view and a circular capture button, then opens the
 * matching editor screen with the new file and passes the editor's result back to this screen's
 * caller. The launch flag decides which permissions are checked and is also handed to the button:
 * MODE_EDIT_ONLY checks storage and camera, MODE_DEFAULT and MODE_VIDEO_AND_PHOTO also check
 * audio. One boolean, recording, lets only one capture run at a time. tryBeginCapture sets it
 * before each photo or recording, and it is cleared on a capture failure, in onPause and in
 * onRestart, so the button works again after returning from an editor.
 */
package com.vd.mediaz.activity;

import app.camera.FileResultCallback;

import app.AppUtils;

import app.log.Logger;

import aaccab.DeviceCheckUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.Cameraz.Cameraz;
import com.vd.mediaz.Cameraz.CircleProgressView;
import com.vd.mediaz.R;

public class PublicTakeActivity extends BaseAppCompatActivity {
    private CircleProgressView progressView;
    private Cameraz camera;   //camera相机控制
    /**
     * True from the start of a capture until a capture failure, onPause or onRestart; a successful
     * capture does not clear it, so presses stay blocked while the editor opens.
     */
    private boolean recording = false;
    /**
     * Launch mode read from the "flag" extra; it is 0 (MODE_DEFAULT) when the extra is missing.
     */
    private int flag = 0;

    /**
     * Starts the screen for a result under the caller's requestCode; flag is meant to be one of
     * the MODE_ constants.
     */
    public static void launch(Activity activity, int requestCode, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, PublicTakeActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_EDIT_ONLY = 1;
    public static final int MODE_VIDEO_AND_PHOTO = 2;

    @Override
    public void initViews(Bundle savedInstanceState) {
        //获取数据
        flag = getIntent().getIntExtra("flag", 0);
        //沉浸
        setStatusBar(true, R.color.transparent_base);
        // A flag value outside the three constants matches no case, so no permission check runs
        // for it.
        switch (flag) {
            case MODE_DEFAULT:
            case MODE_VIDEO_AND_PHOTO:
                if (!DeviceCheckUtils.checkStorageCameraAndAudio(getActivity())) {
                    AppUtils.showPermissionToast();
                    finish();
                    // Returning here stops a finishing activity from binding views and listeners.
                    return;
                }
                break;
            case MODE_EDIT_ONLY:
                if (!DeviceCheckUtils.checkStorageAndCamera(getActivity())) {
                    AppUtils.showPermissionToast();
                    finish();
                    return;
                }
                break;
        }

        camera = findViewById(R.id.camera);     //相机view
        progressView = findViewById(R.id.process);  //拍摄按钮
        progressView.setFlag(flag);

        //切换摄像头
        findViewById(R.id.tvCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.switchCamera();
                // After switching lenses the flash button's selected state is re-read from the
                // camera, so it shows the light state for the new lens.
                findViewById(R.id.tvLight).setSelected(camera.getLight());
            }
        });
        //闪光灯
        findViewById(R.id.tvLight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state returned by toggleFlash becomes the button's selected state.
                findViewById(R.id.tvLight).setSelected(camera.toggleFlash());
            }
        });


        progressView.setOnCallback(new CircleProgressView.OnCaptureListener() {

            //录制结束
            @Override
            public void onRecordStop() {
                AppUtils.showToast("结束拍摄");
                // recording is not cleared here; it stays set until the capture callback fails or
                // the screen pauses or restarts.
                camera.stopRecording();
            }

            //长按拍摄
            @Override
            public void onLongPressStart() {
                // A true result means a capture is already running and the busy toast has been
                // shown; a false result means recording has just been set for this capture.
                if (tryBeginCapture()) return;
                AppUtils.showToast("拍摄");
                camera.startRecording(new FileResultCallback() {
                    @Override
                    public void onSuccess(String path) {
                        //拍摄成功跳转视频编辑
                        PublicEditVideoActivity.start(PublicTakeActivity.this.getActivity(), path, "");
                    }

                    @Override
                    public void onFailure(String error) {
                        AppUtils.showToast(error);
                        // Clearing the flag on failure lets the next press start a new capture.
                        clearRecordingFlag();
                    }
                });
            }

            //拍照
            @Override
            public void onTakePhoto() {
                if (tryBeginCapture()) return;
                AppUtils.showToast("拍照");
                camera.takePicture(new FileResultCallback() {
                    @Override
                    public void onSuccess(String path) {
                        //拍照成功跳转图片编辑
                        PublicEditImageActivity.start(PublicTakeActivity.this.getActivity(), path, null);
                    }

                    @Override
                    public void onFailure(String error) {
                        AppUtils.showToast(error);
                        clearRecordingFlag();
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_media;
    }

    @Override
    public void handleMessage(String msg) {

    }


    /**
     * 拍摄结果回调 （非拍摄界面 返回值）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request codes 1 or 2 that have RESULT_OK and non-null data are
        // forwarded; any other result keeps this screen open for another capture.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                Logger.d("edit.result:" + data.getData().getPath());
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both checks test recording, so the progress reset and stopRecording only run while a
        // capture is active. The null checks cover the case where initViews finished early before
        // binding views.
        if (progressView != null && recording) {
            progressView.resetProgress();
        }
        if (camera != null && recording) {
            camera.stopRecording();
        }
        //回退该页面标志位重置
        clearRecordingFlag();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Clearing again on restart lets the button work when the user comes back from an editor.
        clearRecordingFlag();
    }

    //-------------------------------------------编辑页面回退按钮标志需要-------------------------------------------//
    private void clearRecordingFlag() {
        recording = false;
    }

    /**
     * The return value is inverted: true means busy and the caller must not capture.
     */
    private boolean tryBeginCapture() {
        if (recording) {
            AppUtils.showToast("相机忙碌中...");
            return true;
        } else {
            recording = true;
            return false;
        }
    }
}
