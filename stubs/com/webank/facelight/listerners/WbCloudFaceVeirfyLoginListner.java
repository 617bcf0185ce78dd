package com.webank.facelight.listerners;

// Stand-in for the WeBank face-verification SDK's login listener (the SDK and its cloud can't be
// had); the names keep the SDK's own spelling.

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
