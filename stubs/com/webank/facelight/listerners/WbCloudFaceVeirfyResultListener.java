package com.webank.facelight.listerners;

// Stand-in for the WeBank face-verification SDK's result listener (the SDK and its cloud can't be
// had); the names keep the SDK's own spelling.

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
