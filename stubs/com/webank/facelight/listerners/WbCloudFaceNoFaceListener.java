package com.webank.facelight.listerners;

// Stand-in for the WeBank face-verification SDK's "face lost during the liveness step" listener
// (the SDK can't be had).

public interface WbCloudFaceNoFaceListener {
    void onDetectNoFaceInFaceLive();
}
