package com.webank.facelight.config;

// Stand-in for the WeBank face-verification SDK's debug settings (the SDK can't be had): no
// debug text on screen, and the tag the face models log under.

public class FaceVerifyConfig {
    private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();

    public static FaceVerifyConfig getInstance() {
        return INSTANCE;
    }

    public boolean displayInfoInUI() {
        return false;
    }

    public String getTag() {
        return "FaceVerify";
    }
}
