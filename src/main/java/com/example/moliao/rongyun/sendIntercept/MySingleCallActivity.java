/*
 * Extends the library's one-to-one call screen with hooks on connect, disconnect and camera
 * switch, and hands the extra work to CallUtils.
 */
package com.example.moliao.rongyun.sendIntercept;

import android.view.SurfaceView;
import android.view.View;

import app.call.CallUtils;

import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

/**
 * 单聊音视频通话页：接通时上报接听并开启美颜帧处理，挂断时上报挂断并释放帧处理。
 */
public class MySingleCallActivity extends SingleCallActivity {
    /** 当前是否为前置摄像头（切换摄像头时翻转），决定美颜纹理的旋转方向 */
    public static boolean isFrontCamera = true;

    @Override
    public void onCallConnected(RongCallSession session, SurfaceView localVideo) {
        super.onCallConnected(session, localVideo);
        // Runs after super, so the library has finished its own connect handling before acceptance
        // is reported and frame processing starts.
        CallUtils.acceptCall(session);
        CallUtils.startVideoFrameProcessing(session);
    }

    @Override
    public void onCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason reason) {
        // The disconnect is reported and frame processing released before super runs its own
        // disconnect handling.
        CallUtils.handleCallDisconnected(session, reason);
        CallUtils.releaseVideoCall();
        super.onCallDisconnected(session, reason);
    }

    @Override
    public void onSwitchCameraClick(View view) {
        super.onSwitchCameraClick(view);
        // Flips on every switch and is static, so it is not reset when a new call screen opens.
        isFrontCamera = !isFrontCamera;
    }
}
