/*
 * Shows a GL-rendered camera preview with lens-switch and flash buttons and a circular capture
 * button. The capture callbacks only show toasts and start no capture. Storage, camera and audio
 * permissions are requested when the views are set up, and the camera is driven by the lifecycle:
 * restartCamera in onResume and pauseCamera in onStop.
 */
package com.vd.mediaz.activity;

import app.AppUtils;

import app.permission.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.Cameraz.CameraView;
import com.vd.mediaz.Cameraz.CircleProgressView;
import com.vd.mediaz.R;

/**
 * 采用GL渲染视频
 */
public class PublicTakeGLActivity extends BaseAppCompatActivity {


    private CircleProgressView progressView;
    private CameraView cameraView;   //camera相机控制

    /**
     * Starts the screen without requesting a result, so it has no result path back to the caller.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PublicTakeGLActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        //沉浸
        setStatusBar(true, R.color.transparent_base);
        //申请存储、相机、录音权限
        PermissionHelper.checkPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        });
        // Views are bound right after checkPermissions; its outcome is not checked here.
        cameraView = findViewById(R.id.camera);     //相机view
        progressView = findViewById(R.id.process);  //拍摄按钮

        //切换摄像头
        findViewById(R.id.tvCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.switchCamera();
                // The flash button's selected state is refreshed from getLightMode after the lens
                // changes.
                findViewById(R.id.tvLight).setSelected(cameraView.getLightMode());
            }
        });
        //闪光灯
        findViewById(R.id.tvLight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.isFlashOn();
                // The button's selected state comes from getLightMode, not from the value returned
                // by the isFlashOn call above.
                findViewById(R.id.tvLight).setSelected(cameraView.getLightMode());
            }
        });


        // Each capture callback only shows a toast; nothing here records or takes a picture.
        progressView.setOnCallback(new CircleProgressView.OnCaptureListener() {

            //录制结束
            @Override
            public void onRecordStop() {
                AppUtils.showToast("结束拍摄");

            }

            //长按拍摄
            @Override
            public void onLongPressStart() {
                AppUtils.showToast("拍摄");

            }

            //拍照
            @Override
            public void onTakePhoto() {
                AppUtils.showToast("拍照");

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_glmedia;
    }

    @Override
    public void handleMessage(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // restartCamera here pairs with pauseCamera in onStop, so the camera is paused while the
        // screen is hidden and restarted when it returns.
        if (cameraView != null)
            cameraView.restartCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cameraView != null) {
            cameraView.pauseCamera();
        }
    }
}
